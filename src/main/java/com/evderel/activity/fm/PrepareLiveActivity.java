/*
 * Lets a user set up an FM live broadcast with a title (prefilled from the stored username), a
 * topic, a save-audio switch and a cover image. Tapping the cover runs a chain of activity
 * results: a camera shot or album pick, then a crop request, then the cropped bitmap is written to
 * a JPEG on external storage and uploaded. The URL the server returns is kept in mCoverUrl and
 * shown in the preview. Tapping start checks the title and topic, stores the save flag and asks
 * the server for a push URL, passing mCoverUrl. On success it opens FMLiveActivity and finishes.
 * photoUri and picPath carry state between these steps and are overwritten at each one.
 */
package com.evderel.activity.fm;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.http.Http;
import com.evderel.http.api.LiveAPI;
import com.evderel.http.api.MineAPI;
import com.evderel.javabean.mine.UploadImageBean;
import com.evderel.javabean.push.GetPushUrlBean;
import com.evderel.util.CommonUtil;
import com.evderel.util.SharedPrefUtil;
import com.evderel.util.ToastUtils;
import com.evderel.widget.dialog.SelectUserIconDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PrepareLiveActivity extends AppCompatActivity implements View.OnClickListener{

    private TextView mTvStartLive;//发起直播
    private ImageView mIvUpCover;//上传封面图片
    private ImageView mIvFMLiveCover;//展示封面图片
    private ImageView mIvSaveAudio;
    private EditText mEtTitle;//节目标题
    private EditText mEtTopic;//直播话题
    /**
     * Starts false and flips on each tap of the switch. It is sent as "yes" or "no" both to shared
     * preferences and to the push-URL request.
     */
    private boolean ifSaveAudio = false;//是否保存音频
    private ProgressDialog progressDialog;
    /**
     * Set by takePhoto to a fresh MediaStore row, or replaced by the album pick's URI. Before
     * cropping it is replaced again with a file URI built from the resolved path. It must survive
     * until the camera result arrives, because that branch reads it instead of the result intent.
     */
    private Uri photoUri;//原图的uri地址
    /**
     * Holds the resolved source path first, then the external storage directory, and finally the
     * path of the saved crop file that uploadUserIcon reads.
     */
    private String picPath = null;//切图后返回来的图片路径,最终用来上传封面图片的路径
    /**
     * Set to 9 when the cover is tapped and passed unchanged as the type argument of the image
     * upload.
     */
    private int type;
    private String carrier;//手机厂商
    private int selectflag;
    private int userid;
    private static final int MY_PERMISSIONS_REQUEST_SELECTPHOTO_PHONE = 123;//android6.0动态申请权限
    private static final int MY_PERMISSIONS_REQUEST_TAKEPHOTO_PHONE = 124;
    /**
     * These request codes route results in onActivityResult. Both pickers share code 1, and
     * cropImg uses code 3 so that its result reaches doPhoto.
     */
    private final int SELECT_PIC_BY_TACK_PHOTO = 0;
    private final int SELECT_PIC_BY_PICK_PHOTO = 1;
    private final int RESULT_CAMERA_CROP_PATH_RESULT = 3;
    /**
     * Stays null until an upload succeeds. getPushUrl sends it as fm_pic and passes it to the live
     * screen as the "pic" extra.
     */
    private String mCoverUrl;
    private ImageView mIvBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //修改状态栏颜色为沉侵式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19为Build.VERSION_CODES.KITKAT
            // The translucent status flag exists from API 19 on, which is why the helper carries
            // TargetApi(19) and is only called on those versions.
            setTranslucentStatus(true);//setTranslucentStatus自定义方法
        }
        setContentView(R.layout.activity_prepare_live);
        // The order matters: initView must run first, because initData and setEvent both use the
        // views it finds.
        initView();
        initData();
        setEvent();
    }

    /**
     * 设置状态栏沉侵式
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Only the translucent bit is set or cleared, so the window's other flags are kept.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void initView() {
        mTvStartLive = (TextView) findViewById(R.id.tv_start_live);
        mIvUpCover = (ImageView) findViewById(R.id.iv_upload_pic);
        mIvFMLiveCover = (ImageView) findViewById(R.id.iv_fm_live_cover);
        mIvSaveAudio = (ImageView) findViewById(R.id.iv_save_audio);
        mEtTitle = (EditText) findViewById(R.id.et_program_title);
        mEtTopic = (EditText) findViewById(R.id.et_live_topic);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
    }

    private void initData() {
        // The stored username is concatenated into the text as it is. If none is stored, the
        // default null turns into the text "null" followed by the suffix.
        mEtTitle.setText(SharedPrefUtil.getString(this, "username", null) + "的直播");
    }

    private void setEvent(){
        mTvStartLive.setOnClickListener(this);
        mIvSaveAudio.setOnClickListener(this);
        mIvUpCover.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_upload_pic://上传封面图片
                // The type is set here, before the picker opens, because the upload runs several
                // activity results later and reads the field then.
                type = 9;
                upPicture();
                break;
            case R.id.iv_save_audio://是否保存音频
                // Each tap swaps the icon and inverts the flag. Going from false to true shows
                // switchx, and going from true to false shows switch_selectedx.
                if (!ifSaveAudio) {
                    mIvSaveAudio.setImageResource(R.mipmap.switchx);
                    ifSaveAudio = !ifSaveAudio;
                } else {
                    mIvSaveAudio.setImageResource(R.mipmap.switch_selectedx);
                    ifSaveAudio = !ifSaveAudio;
                }
                break;
            case R.id.tv_start_live:
                //先加流，再把推流地址返回，跳转到直播
                if (TextUtils.isEmpty(mEtTitle.getText())) {
                    ToastUtils.showShort(this, "请填写节目标题！");
                    return;
                }
                if (TextUtils.isEmpty(mEtTopic.getText())) {
                    ToastUtils.showShort(this, "请填写直播话题！");
                    return;
                }
                // The flag is written before the request is sent, so it is stored even when the
                // request fails.
                SharedPrefUtil.putString(this, "isSaveFMLive", ifSaveAudio ? "yes" : "no");
                getPushUrl();
                break;

        }
    }

    /**
     * 获取推流地址
     */
    private void getPushUrl() {
        // The map carries the user id, the fixed values if_open 1 and livetype 4, and the cover
        // URL. fm_pic is null when no cover has been uploaded.
        HashMap<String,Object> map=new HashMap<>();
        map.put("userid",EvdeRelApp.getUserId());
        map.put("if_open",1);
        map.put("livetype",4);
        map.put("fm_pic",mCoverUrl);

        LiveAPI liveAPI = Http.getInstance().create(LiveAPI.class);
        // The title, topic and save flag go as separate arguments beside the map, after a fixed
        // "utf-8" value.
        Call<GetPushUrlBean> call = liveAPI.getPushUrl(  "utf-8",
                mEtTitle.getText().toString(),
                mEtTopic.getText().toString(),
                (ifSaveAudio? "yes" : "no"),map);
        call.enqueue(new Callback<GetPushUrlBean>() {
            @Override
            public void onResponse(Call<GetPushUrlBean> call, Response<GetPushUrlBean> response) {
                // Retrofit gives a null body for non-2xx responses or an empty reply; a toast is
                // shown and nothing else happens.
                if (response.body() == null) {
                    Toast.makeText(PrepareLiveActivity.this, "网络数据异常", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Success is the string "true" in returnvalue. Any other value shows the server's
                // msg after a fixed prefix.
                if (response.body().getReturnvalue().equals("true")) {
                    GetPushUrlBean pushUrlBean = response.body();
                    String push_url = pushUrlBean.getPush_url();
                    String vid = pushUrlBean.getVid();
                    // The live screen gets the push URL, vid, cover URL, the returned group id
                    // under the key "userId", and chatType 3.
                    Intent intent = new Intent(PrepareLiveActivity.this, FMLiveActivity.class);
                    intent.putExtra("push_url",push_url);
                    intent.putExtra("vid",vid);
                    intent.putExtra("pic",mCoverUrl);
                    intent.putExtra("userId", pushUrlBean.getGroupid());
                    intent.putExtra("chatType", 3);
                    startActivity(intent);
                    // Finishing removes this screen, so going back from the live screen does not
                    // return here.
                    finish();
                } else {
                    Toast.makeText(PrepareLiveActivity.this, "啦啦啦" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<GetPushUrlBean> call, Throwable t) {
                // Runs on network errors or a response that cannot be converted; only a toast is
                // shown.
                Toast.makeText(PrepareLiveActivity.this, "请添加直播封面图片", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 上传图片，选择头像
     */
    private void upPicture() {
        // From API 23 on, each choice checks its permission first and, if it is missing, waits for
        // onRequestPermissionsResult; below that, the choices act at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//android6.0拍照和访问相册需要动态申请权限
            final SelectUserIconDialog selectUserIconDialog = new SelectUserIconDialog(PrepareLiveActivity.this, 1);
            selectUserIconDialog.show();
            selectUserIconDialog.setDialogCameraListener(new SelectUserIconDialog.DialogCameraListener() {
                @Override
                public void camera() {
                    // Only CAMERA is checked, but three permissions are requested. The grant
                    // arrives with code 124, which leads on to takePhoto.
                    if (ContextCompat.checkSelfPermission(PrepareLiveActivity.this, Manifest.permission.CAMERA) !=
                            PackageManager.PERMISSION_GRANTED) {//先判断有无权限
                        ActivityCompat.requestPermissions(PrepareLiveActivity.this,
                                new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.MANAGE_DOCUMENTS},
                                MY_PERMISSIONS_REQUEST_TAKEPHOTO_PHONE);//申请权限时回调onRequestPermissionsResult(int requestCode.string[]permisson,int[]grantResult)
                    } else {
                        takePhoto();
                    }
                }
            });
            selectUserIconDialog.setDialogAlbumListener(new SelectUserIconDialog.DialogAlbumListener() {
                @Override
                public void album() {
                    // The album path checks WRITE_EXTERNAL_STORAGE, and its grant arrives with
                    // code 123, which leads on to pickPhoto24.
                    if (ContextCompat.checkSelfPermission(PrepareLiveActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                            PackageManager.PERMISSION_GRANTED) {//先判断有无权限
                        ActivityCompat.requestPermissions(PrepareLiveActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.MANAGE_DOCUMENTS},
                                MY_PERMISSIONS_REQUEST_SELECTPHOTO_PHONE);//申请权限时回调onRequestPermissionsResult(int requestCode.string[]permisson,int[]grantResult)
                    } else {
                        pickPhoto24();
                    }
                }
            });
        } else {//android6.0以下
            // Below API 23 the album uses pickPhoto23 (ACTION_GET_CONTENT) instead of
            // ACTION_OPEN_DOCUMENT.
            final SelectUserIconDialog selectUserIconDialog = new SelectUserIconDialog(this, 1);
            selectUserIconDialog.show();
            selectUserIconDialog.setDialogCameraListener(new SelectUserIconDialog.DialogCameraListener() {
                @Override
                public void camera() {
                    takePhoto();
                }
            });
            selectUserIconDialog.setDialogAlbumListener(new SelectUserIconDialog.DialogAlbumListener() {
                @Override
                public void album() {
                    pickPhoto23();
                }
            });
        }
    }

    private void takePhoto() {
        //执行拍照前，应该先判断SD卡是否存在   Environment.getExternalStorageState()获取sd卡状态
        String SDState = Environment.getExternalStorageState();
        // The camera is only launched when external storage is mounted; otherwise a toast is shown
        // and photoUri is left unchanged.
        if (SDState.equals(Environment.MEDIA_MOUNTED)) {
            //通过ContentResolver生成拍照图片的uri
            Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            ContentValues values = new ContentValues();
            // An empty image row is inserted first, and its URI goes in EXTRA_OUTPUT, so the
            // camera writes the full-size picture there rather than returning it in the result
            // intent.
            photoUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intentCamera, SELECT_PIC_BY_TACK_PHOTO);
        } else {
            Toast.makeText(this, "内存卡不存在", Toast.LENGTH_LONG).show();
        }
    }

    private void pickPhoto23() {//android6.0以下从相册选择图片
        Intent intentPic = new Intent();
        intentPic.setType("image/*");
        intentPic.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intentPic, SELECT_PIC_BY_PICK_PHOTO);
    }

    private void pickPhoto24() {       //android6.0以上从相册选择
        Intent photoIntent = new Intent();
        photoIntent.setType("image/*");
        // ACTION_OPEN_DOCUMENT returns a document URI, which CommonUtil.getPath later turns into a
        // file path, the same as the older picker's result.
        photoIntent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        startActivityForResult(photoIntent, SELECT_PIC_BY_PICK_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a cancelled pick, photo or crop is dropped. Any other result code goes on to the
        // switch.
        if (resultCode != RESULT_CANCELED) {//判断是否选择了图片
            switch (requestCode) {
                // The result intent is not read here, because the photo was written to photoUri.
                // Both version branches do the same thing: resolve a path, build a file URI and
                // crop.
                case SELECT_PIC_BY_TACK_PHOTO:
                    selectflag = 0;
                    carrier = android.os.Build.MANUFACTURER;//获取手机厂商
                    Log.e("phonecarrier", carrier + "");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {                               //6.0以上情况，拍照时没有path，需要转成绝对路径
                        picPath = CommonUtil.getPath(this, photoUri);
                        File usericon24 = new File(picPath);
                        photoUri = Uri.fromFile(usericon24);
                        Log.e("takephotoUri24", photoUri + "");
                        cropImg(photoUri, true);
                    } else {//6.0以下情况
                        picPath = CommonUtil.getPath(this, photoUri);
                        File usericon23 = new File(picPath);
                        photoUri = Uri.fromFile(usericon23);
                        Log.e("takephotoUri23", photoUri + "");
                        cropImg(photoUri, true);
                    }
                    break;
                case SELECT_PIC_BY_PICK_PHOTO:
                    selectflag = 1;
                    // Unlike the camera branch, the album branch takes its URI from the returned
                    // intent.
                    photoUri = data.getData();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {                                 //6.0以上情况，从图库(相册)读取的图片没有path，需要转成绝对路径
                        picPath = CommonUtil.getPath(this, photoUri);
                        File usericon24 = new File(picPath);
                        photoUri = Uri.fromFile(usericon24);
                        cropImg(photoUri, true);
                        Log.e("pickphotoUri24", photoUri + "");
                    } else {//6.0以下情况
                        picPath = CommonUtil.getPath(this, photoUri);
                        File usericon23 = new File(picPath);
                        photoUri = Uri.fromFile(usericon23);
                        Log.e("pickphotoUri23", photoUri + "");
                        cropImg(photoUri, true);
                    }
                    break;
                case RESULT_CAMERA_CROP_PATH_RESULT:
                    // Only the crop result reaches doPhoto, which reads the bitmap from the
                    // intent.
                    doPhoto(requestCode, data);
                    break;
            }
            // super is only called for results that were not cancelled, since it sits inside the
            // check.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /*startActivityForResult(intent,3)方法中，向第二个参数传入大于等于0的参数后，系统会返回结果*/
    public void cropImg(Uri uri, boolean hasdata) {

        Intent intent;

            intent = new Intent("com.android.camera.action.CROP");

        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", true);
        // The aspect 144:100 equals the output 288:200, so the cropper yields a 288x200 image at a
        // ratio of 1.44.
        intent.putExtra("aspectX", 144);
        intent.putExtra("aspectY", 100);
        intent.putExtra("outputX", 288);
        intent.putExtra("outputY", 200);
        // Every call in this class passes true, which asks the cropper to return the bitmap in the
        // "data" extra that doPhoto reads.
        if (hasdata) {
            intent.putExtra("return-data", true);
        } else {
            intent.putExtra("return-data", false);
        }
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", false); // face detection
        //如果RETURN_DATA等于false的话，就不会返回缩略图，然后我们就必须调用onActivityResult来获得完整的图片， MediaStore.EXTRA_OUTPUT = filePath
        startActivityForResult(intent, RESULT_CAMERA_CROP_PATH_RESULT);
    }

    /*切图之后的方法*/
    private void doPhoto(int requestCode, Intent data) {
        // A null result leaves no bitmap to read, so a toast is shown and no upload starts.
        if (data == null) {
            Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
            return;
        } else if (data != null) {//6.0以上的方法
            // Both version branches are identical: the crop is saved as usericon.jpg in the root
            // of external storage, overwriting any earlier one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                picPath = Environment.getExternalStorageDirectory().getPath();
                File usericon = new File(picPath, "usericon.jpg");/*内存卡sd目录，新建一个usericon文件保存裁切后的图片*/
                // If the cropper returns no "data" extra, photo is null and compress throws, and
                // the catch below turns that into the same error toast.
                Bitmap photo = data.getParcelableExtra("data");/*获取裁切后的图片*/
                FileOutputStream fos = null;
                try {
                    /*把裁切后的新文件保存到本地*/
                    fos = new FileOutputStream(usericon);
                    // The image is compressed as JPEG at quality 100. A false return becomes an
                    // IOException, so it takes the same catch path as a write error.
                    if (!photo.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                        throw new IOException("compress failed");
                    }
                    fos.flush();
                } catch (Exception e2) {
                    e2.printStackTrace();
                    Toast.makeText(this, "图片读取错误", Toast.LENGTH_SHORT).show();
                    return;
                } finally {
                    // The stream goes to closeQuietly on every path, including the early return in
                    // the catch.
                    CommonUtil.closeQuietly(fos);
                }
                // From here on, picPath names the saved file, which uploadUserIcon reads.
                picPath = usericon.getPath();
                Log.e("userIcon", picPath);

                if (picPath.equals("") || picPath.equals(null)) {//判断图片文件路径
                    Toast.makeText(this, "图片读取错误", Toast.LENGTH_SHORT).show();
                } else {
                    // The progress dialog is shown before the upload, and every callback branch in
                    // uploadUserIcon dismisses it.
                    progressDialog = ProgressDialog.show(this, null, "正在上传图片，请稍候...");
                    uploadUserIcon();
                }
            } else {//6.0以下的方法
                picPath = Environment.getExternalStorageDirectory().getPath();
                File usericon = new File(picPath, "usericon.jpg");/*内存卡sd目录，新建一个usericon文件保存裁切后的图片*/
                Bitmap photo = data.getParcelableExtra("data");/*获取裁切后的图片*/
                FileOutputStream fos = null;
                try {
                    /*把裁切后的新文件保存到本地*/
                    fos = new FileOutputStream(usericon);
                    if (!photo.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                        throw new IOException("compress failed");
                    }
                    fos.flush();
                } catch (Exception e2) {
                    e2.printStackTrace();
                    Toast.makeText(this, "图片读取错误", Toast.LENGTH_SHORT).show();
                    return;
                } finally {
                    CommonUtil.closeQuietly(fos);
                }
                picPath = usericon.getPath();
                Log.e("userIcon", picPath);

                if (picPath.equals("") || picPath.equals(null)) {//判断图片文件路径
                    Toast.makeText(this, "图片读取错误", Toast.LENGTH_SHORT).show();
                } else {
                    progressDialog = ProgressDialog.show(this, null, "正在上传图片，请稍候...");
                    uploadUserIcon();
                }
            }
        }
    }

    /**
     * 上传图片
     */
    private void uploadUserIcon() {
        // The user id comes from the app, and type is the value set when the cover was tapped; the
        // two zeros are passed as they are.
        userid = EvdeRelApp.getUserId();
        final File file = new File(picPath);
        // The whole file becomes the request body, with the media type multipart/form-data.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MineAPI mineAPI = Http.getInstance().create(MineAPI.class);
        Log.e("filename", file.getName());
        Call<UploadImageBean> call = mineAPI.uploadImage(userid, type, 0, 0, requestBody);
        call.enqueue(new Callback<UploadImageBean>() {
            @Override
            public void onResponse(Call<UploadImageBean> call, Response<UploadImageBean> response) {
                UploadImageBean uqResponseBody = response.body();
                if (uqResponseBody == null) {
                    Toast.makeText(PrepareLiveActivity.this, "网络数据异常", Toast.LENGTH_SHORT).show();
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    return;
                }
                // On success the returned picurl becomes mCoverUrl, which the next getPushUrl
                // sends, and Glide shows it in the cover preview.
                if (uqResponseBody.getReturnvalue().equals("true")) {
                    Toast.makeText(PrepareLiveActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                    mCoverUrl = uqResponseBody.getPicurl();
                    Glide.with(PrepareLiveActivity .this).load(mCoverUrl).into(mIvFMLiveCover);
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                } else {
                    // On a non-"true" reply mCoverUrl keeps its earlier value, so a previously
                    // uploaded cover is still used.
                    Toast.makeText(PrepareLiveActivity.this, uqResponseBody.getMsg(), Toast.LENGTH_SHORT).show();
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<UploadImageBean> call, Throwable t) {
                Toast.makeText(PrepareLiveActivity.this, "网络数据异常", Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Once granted, the camera or the album opens as the tap asked.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Only the first grant is checked, which is CAMERA for code 124 and
            // WRITE_EXTERNAL_STORAGE for code 123. A denial does nothing.
            if (requestCode == MY_PERMISSIONS_REQUEST_TAKEPHOTO_PHONE) {
                takePhoto();
            } else if (requestCode == MY_PERMISSIONS_REQUEST_SELECTPHOTO_PHONE) {
                pickPhoto24();
            }
        }
    }
}
