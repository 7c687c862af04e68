/*
 * Collects a title, introduction, sponsor and up to two uploaded images, then submits them as an
 * event-live application through LiveAPI. On creation it asks the server whether the user has
 * already passed, and hides the company-info block when the answer is "yes". Tapping an image view
 * sets the shared field type (7 for the cover, 8 for mIvAddYyzz) and opens a camera/album dialog.
 * onActivityResult then either sends a type 7 image through a crop, which doPhoto saves as a JPEG
 * before upload, or uploads a type 8 image directly. uploadUserIcon posts the file and keeps the
 * returned picture URL in mCoverUrl or mYyzzUrl, which the submit button later sends.
 */
package com.evderel.activity.live.event;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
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
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.http.Http;
import com.evderel.http.api.LiveAPI;
import com.evderel.http.api.MineAPI;
import com.evderel.javabean.live.ApplyEventLiveBean;
import com.evderel.javabean.live.IfHavePassedEventLiveBean;
import com.evderel.javabean.mine.UploadImageBean;
import com.evderel.util.CommonUtil;
import com.evderel.widget.dialog.SelectUserIconDialog;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 大事件直播申请界面
 */

public class ApplyEventLiveActivity extends Activity implements View.OnClickListener {
    /**
     * Request codes for the runtime permission prompts; onRequestPermissionsResult matches them to
     * reopen the album or the camera once access is granted.
     */
    private static final int MY_PERMISSIONS_REQUEST_SELECTPHOTO_PHONE = 123;
    private static final int MY_PERMISSIONS_REQUEST_TAKEPHOTO_PHONE = 124;

    private EditText mEtEventTitle;
    private EditText mEtEventIntroduction;
    private EditText mEtEventSponsor;
    private ImageView mIvCancel;
    private ImageView mIvAddCover;
    private ImageView mIvAddYyzz;
    private LinearLayout mLlCompanyInfo;
    private Button mBtnSubmitApply;
    /**
     * Set by the tap that started the pick (7 or 8) and read again by onActivityResult, cropImg,
     * uploadUserIcon and the upload callback. The value held when the upload response arrives
     * decides which URL field and image view receive the result.
     */
    private int type;
    /**
     * Filesystem path of the image to upload; for a cropped image it ends up pointing to
     * usericon.jpg in the external storage root.
     */
    private String picPath;
    /**
     * Starts as the MediaStore content URI the camera writes into, or the picked URI, and is
     * replaced by a file URI once its path has been resolved.
     */
    private Uri photoUri;
    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on these three
     * values.
     */
    private final int SELECT_PIC_BY_TACK_PHOTO = 0;
    private final int SELECT_PIC_BY_PICK_PHOTO = 1;
    private final int RESULT_CAMERA_CROP_PATH_RESULT = 3;
    private int selectflag;
    private String carrier;
    private int userid;
    /**
     * Shared between doPhoto and uploadUserIcon, so whichever of them showed the dialog, each
     * branch of the upload callback dismisses it.
     */
    private ProgressDialog progressDialog;

    /**
     * Picture URLs returned by the upload endpoint; both stay null until an upload of that type
     * succeeds, and are sent as they are when the application is submitted.
     */
    private String mCoverUrl;
    private String mYyzzUrl;

    /**
     * Sets or clears only the FLAG_TRANSLUCENT_STATUS bit and leaves the other window flags
     * untouched; onCreate calls it only on API 19 and up, which matches the annotation.
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to run before setContentView, because the framework rejects feature
        // requests once content has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        setContentView(R.layout.activity_apply_event_live);
        // initView must come first, because it looks up mLlCompanyInfo, which the passed-check
        // callback started inside it shows or hides, and initListener needs the views it finds.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mEtEventTitle = (EditText) findViewById(R.id.et_event_title);
        mEtEventIntroduction = (EditText) findViewById(R.id.et_event_introduction);
        mEtEventSponsor = (EditText) findViewById(R.id.et_event_sponsor);
        mIvCancel = (ImageView) findViewById(R.id.iv_cancel);
        mIvAddCover = (ImageView) findViewById(R.id.iv_add_cover);
        mIvAddYyzz = (ImageView) findViewById(R.id.iv_add_yyzz);
        mBtnSubmitApply = (Button) findViewById(R.id.btn_submit_apply);
        mLlCompanyInfo = (LinearLayout) findViewById(R.id.ll_comnapy_info);

        // Sent asynchronously while the screen is built; until its response arrives, the
        // company-info block keeps its layout visibility.
        getIfHavePassedEventLive();
    }

    private void initData() {

    }

    private void initListener() {
        mIvCancel.setOnClickListener(this);
        mIvAddCover.setOnClickListener(this);
        mIvAddYyzz.setOnClickListener(this);
        mBtnSubmitApply.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancel:
                finish();
                break;
            case R.id.iv_add_cover:
                // Type 7 is the cover: onActivityResult sends it through cropImg before uploading.
                type = 7;
                upPicture();
                break;
            case R.id.iv_add_yyzz:
                // Type 8 skips cropping and is uploaded straight from the picked or captured file.
                type = 8;
                upPicture();
                break;
            case R.id.btn_submit_apply:
                // The texts are read as they stand at tap time and sent with whatever URLs earlier
                // uploads stored, null if none succeeded.
                String title = mEtEventTitle.getText().toString();
                String introduction = mEtEventIntroduction.getText().toString();
                String sponsor = mEtEventSponsor.getText().toString();
                Http.getInstance().create(LiveAPI.class)
                        .applyEventLive(EvdeRelApp.getUserId(),mCoverUrl,title,introduction,sponsor,mYyzzUrl)
                        .enqueue(new Callback<ApplyEventLiveBean>() {
                            @Override
                            public void onResponse(Call<ApplyEventLiveBean> call, Response<ApplyEventLiveBean> response) {
                                ApplyEventLiveBean bean = response.body();
                                // Success needs both a parsed body and returnvalue "true"; only
                                // then does the screen close, otherwise it stays open with the
                                // error toast so the user can retry.
                                if(bean != null && bean.getReturnvalue().equals("true")){
                                    Toast.makeText(ApplyEventLiveActivity.this,"提交成功！",Toast.LENGTH_SHORT).show();
                                    finish();
                                } else {
                                    Toast.makeText(ApplyEventLiveActivity.this,"数据错误",Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<ApplyEventLiveBean> call, Throwable t) {
                                Toast.makeText(ApplyEventLiveActivity.this, "网络数据异常", Toast.LENGTH_SHORT).show();
                            }
                        });
                break;
            default:
                break;
        }
    }

    /**
     * 是否需要提交营业执照
     */
    private void getIfHavePassedEventLive(){
        Http.getInstance().create(LiveAPI.class)
                .ifHavePassed(EvdeRelApp.getUserId())
                .enqueue(new Callback<IfHavePassedEventLiveBean>() {
                    @Override
                    public void onResponse(Call<IfHavePassedEventLiveBean> call, Response<IfHavePassedEventLiveBean> response) {
                        IfHavePassedEventLiveBean bean = response.body();
                        if(bean != null && bean.getReturnvalue().equals("true")){
                            if(bean.getIf_exist().equals("yes")){
                                mLlCompanyInfo.setVisibility(View.GONE);
                            } else {
                                mLlCompanyInfo.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<IfHavePassedEventLiveBean> call, Throwable t) {

                    }
                });
    }

    /**
     * 上传图片
     */
    private void upPicture() {
        // From Android 6.0 on, camera and album access are runtime permissions. If CAMERA (for the
        // camera) or WRITE_EXTERNAL_STORAGE (for the album) is missing, the request is made and
        // onRequestPermissionsResult continues the action. Older versions go straight to takePhoto
        // or the ACTION_GET_CONTENT picker.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            SelectUserIconDialog selectUserIconDialog = new SelectUserIconDialog(this, 1);
            selectUserIconDialog.show();
            selectUserIconDialog.setDialogCameraListener(new SelectUserIconDialog.DialogCameraListener() {
                @Override
                public void camera() {
                    if (ContextCompat.checkSelfPermission(ApplyEventLiveActivity.this, Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(ApplyEventLiveActivity.this,
                                new String[]{android.Manifest.permission.CAMERA,
                                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        android.Manifest.permission.MANAGE_DOCUMENTS},
                                MY_PERMISSIONS_REQUEST_TAKEPHOTO_PHONE);
                    } else {
                        takePhoto();
                    }

                }
            });
            selectUserIconDialog.setDialogAlbumListener(new SelectUserIconDialog.DialogAlbumListener() {
                @Override
                public void album() {
                    if (ContextCompat.checkSelfPermission(ApplyEventLiveActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(ApplyEventLiveActivity.this,
                                new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                        android.Manifest.permission.MANAGE_DOCUMENTS},
                                MY_PERMISSIONS_REQUEST_SELECTPHOTO_PHONE);
                    } else {
                        pickPhoto24();
                    }
                }
            });
        } else {
            SelectUserIconDialog selectUserIconDialog = new SelectUserIconDialog(this, 1);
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

    /**
     * 拍照上传
     */
    private void takePhoto() {
        // The capture target is created in external media storage, so the camera is only started
        // when that storage is mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//如果内存卡存在
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            ContentValues values = new ContentValues();
            // Inserting an empty MediaStore row yields the content URI the camera app writes the
            // full image into; photoUri keeps it for onActivityResult, because the result intent
            // is not read for this request.
            photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);//将拍摄的图片保存到指定的Uri
            startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);//启动摄像头
        } else {
            Toast.makeText(ApplyEventLiveActivity.this, "内存卡不存在", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 选择图片上传6.0以前
     */
    private void pickPhoto23() {
        Intent intent = new Intent();
        /* 开启Pictures画面Type设定为image */
        intent.setType("image/*");
        /* 使用Intent.ACTION_GET_CONTENT这个Action */
        intent.setAction(Intent.ACTION_GET_CONTENT);
        /* 取得相片后返回本画面 */
        startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
    }

    /**
     * 选择图片上传6.0以后
     */
    private void pickPhoto24() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction("android.intent.action.OPEN_DOCUMENT");
        startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Backing out of the camera, picker or crop changes nothing.
        if (resultCode == RESULT_CANCELED)
            return;
        switch (requestCode) {
            case SELECT_PIC_BY_TACK_PHOTO:
                selectflag = 0;
                carrier = Build.MANUFACTURER;
                Log.e("phonecarrier", "" + carrier);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The content URI is turned into a filesystem path by CommonUtil.getPath and
                    // wrapped as a file URI, so both the crop intent and the type 8 upload work
                    // from a plain file.
                    picPath = CommonUtil.getPath(this, photoUri);
                    File userIcon = new File(picPath);
                    photoUri = Uri.fromFile(userIcon);
                    Log.e("takephotoUri24", "" + photoUri);
                    if (type == 7){
                        cropImg(photoUri,true);
                    } else {
                        uploadUserIcon();
                    }
                } else {
                    picPath = CommonUtil.getPath(this, photoUri);
                    File userIcon = new File(picPath);
                    photoUri = Uri.fromFile(userIcon);
                    Log.e("takephotoUri23", "" + photoUri);
                    if (type == 7){
                        cropImg(photoUri,true);
                    } else {
                        uploadUserIcon();
                    }
                }
                break;
            case SELECT_PIC_BY_PICK_PHOTO:
                selectflag = 1;
                // For a pick, the chosen image URI comes from the result intent rather than from a
                // URI prepared in advance.
                photoUri = data.getData();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    picPath = CommonUtil.getPath(this, photoUri);
                    File userIcon = new File(picPath);
                    photoUri = Uri.fromFile(userIcon);
                    if (type == 7){
                        cropImg(photoUri,true);
                    } else {
                        uploadUserIcon();
                    }
                    Log.e("pickphotoUri24", "" + photoUri);
                } else {
                    picPath = CommonUtil.getPath(this, photoUri);
                    File userIcon = new File(picPath);
                    photoUri = Uri.fromFile(userIcon);
                    Log.e("pickphotoUri23", "" + photoUri);
                    if (type == 7){
                        cropImg(photoUri,true);
                    } else {
                        uploadUserIcon();
                    }
                }
                break;
            // The crop result carries the bitmap in its "data" extra, because cropImg asks for
            // return-data; doPhoto saves and uploads it.
            case RESULT_CAMERA_CROP_PATH_RESULT:
                //在这里进行了封装
                doPhoto(requestCode, data);
                break;
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Builds a crop intent whose aspect ratio and output size depend on type. Type 7 asks for
     * 100:59 and 340x200 (340/200 = 1.70, 100/59 ≈ 1.69), and type 8 asks for 100:71 and 280x200
     * (1.40 against ≈ 1.41). hasdata controls whether the crop app returns the bitmap inside the
     * result intent, which doPhoto relies on.
     */
    public void cropImg(Uri uri, boolean hasdata) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", true);
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 100);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputY", 200);
        if (type == 7) {
            intent.putExtra("aspectY", 59);
            intent.putExtra("outputX", 340);
        }
        if (type == 8) {
            intent.putExtra("aspectY", 71);
            intent.putExtra("outputX", 280);
        }
        if (hasdata) {
            intent.putExtra("return-data", true);
        } else {
            intent.putExtra("return-data", false);
        }
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", false); // no face detection
        startActivityForResult(intent, RESULT_CAMERA_CROP_PATH_RESULT);
    }


    /**
     * Writes the bitmap returned by the crop to usericon.jpg in the external storage root at JPEG
     * quality 100, replacing any earlier file of that name, then points picPath at it and uploads.
     * A missing result intent or a failed write shows a toast and returns before any upload
     * starts.
     */
    private void doPhoto(int requestCode, Intent data) {

        if (data == null) {
            Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
            return;
        } else {
            if (data != null) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    picPath = Environment.getExternalStorageDirectory().getPath();
                    File userIcon = new File(picPath, "usericon.jpg");
                    Bitmap bitmap = data.getParcelableExtra("data");
                    //创建 FileOutputStream 对象
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(userIcon);
                        //将 bitmap 压缩成 JPEG 编码，质量为 100%存储
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        //将编码数据写入文件
                        fos.flush();
                        fos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, "图片读取错误", Toast.LENGTH_SHORT).show();
                        return;
                    } finally {
                        // closeQuietly in finally also releases the stream when compress or flush
                        // throws before the explicit close.
                        CommonUtil.closeQuietly(fos);
                    }
                    // From here on picPath names the saved JPEG, which is the file uploadUserIcon
                    // reads for type 7.
                    picPath = userIcon.getPath();
                    Log.e("userIcon", picPath);
                    if (!picPath.equals("") && !picPath.equals(null)) {
                        // Cropped images get their progress dialog here; uploadUserIcon opens its
                        // own dialog only for type 8.
                        progressDialog = ProgressDialog.show(this, null, "正在上传图片，请稍候...");
                        uploadUserIcon();
                    } else {
                        Toast.makeText(this, "图片读取错误", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    picPath = Environment.getExternalStorageDirectory().getPath();
                    File userIcon = new File(picPath, "usericon.jpg");
                    Bitmap bitmap = data.getParcelableExtra("data");
                    //创建 FileOutputStream 对象
                    FileOutputStream fos = null;

                    try {
                        fos = new FileOutputStream(userIcon);
                        //将 bitmap 压缩成 JPEG 编码，质量为 100%存储
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        //将编码数据写入文件
                        fos.flush();
                        fos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, "图片读取错误", Toast.LENGTH_SHORT).show();
                        return;
                    } finally {
                        CommonUtil.closeQuietly(fos);
                    }
                    picPath = userIcon.getPath();
                    Log.e("userIcon", picPath);
                    if (!picPath.equals("") && !picPath.equals(null)) {
                        progressDialog = ProgressDialog.show(this, null, "正在上传图片，请稍候...");
                        uploadUserIcon();
                    } else {
                        Toast.makeText(this, "图片读取错误", Toast.LENGTH_SHORT).show();
                    }

                }

            }

        }
    }


    /**
     * Picks the file to send by type: type 7 uses picPath (the cropped JPEG written by doPhoto),
     * and any other type resolves photoUri again, which is a file URI by this point. The file is
     * posted as multipart/form-data along with the user id and type, and the callback stores the
     * returned URL and shows the image.
     */
    private void uploadUserIcon() {
        userid = EvdeRelApp.getUserId();
        File userIcon;
        if (type == 7) {
            userIcon = new File(picPath);
        } else {
            userIcon = new File(CommonUtil.getPath(this, photoUri));
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), userIcon);
        MineAPI  mineAPI = Http.getInstance().create(MineAPI.class);
        Log.e("filename", userIcon.getName());
        // Type 8 never passes through doPhoto, so this is the only place its progress dialog is
        // shown.
        if(type==8){
            progressDialog = ProgressDialog.show(this, null, "正在上传图片，请稍候...");
        }
        mineAPI.uploadImage(userid, type, 0, 0,requestBody).enqueue(new Callback<UploadImageBean>() {
            @Override
            public void onResponse(Call<UploadImageBean> call, Response<UploadImageBean> response) {
                UploadImageBean body = response.body();
                if (body == null) {
                    Toast.makeText(ApplyEventLiveActivity.this, "网络数据异常", Toast.LENGTH_SHORT).show();
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    return;
                }
                // On "true" the picture URL goes into the field chosen by the current type and
                // Glide loads it into the tapped view, so the uploaded image replaces the add
                // placeholder.
                if (body.getReturnvalue().equals("true")) {
                    Toast.makeText(ApplyEventLiveActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                    if (type == 7) {
                        mCoverUrl = body.getPicurl();
                        Glide.with(ApplyEventLiveActivity.this)
                                .load(mCoverUrl)
                                .into(mIvAddCover);
                    }
                    if (type == 8) {
                        mYyzzUrl = body.getPicurl();
                        Glide.with(ApplyEventLiveActivity.this)
                                .load(mYyzzUrl)
                                .into(mIvAddYyzz);
                    }
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                } else {
                    // Any other returnvalue shows the server's own msg text, and the stored URLs
                    // stay as they were.
                    Toast.makeText(ApplyEventLiveActivity.this, body.getMsg(), Toast.LENGTH_SHORT).show();
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<UploadImageBean> call, Throwable t) {
                Toast.makeText(ApplyEventLiveActivity.this, "网络数据异常", Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked: CAMERA for the camera request and
        // WRITE_EXTERNAL_STORAGE for the album request. A denial does nothing, so the user has to
        // tap again.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Once granted, the camera or the album opens as the tap asked.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == MY_PERMISSIONS_REQUEST_TAKEPHOTO_PHONE) {
                takePhoto();
            } else if (requestCode == MY_PERMISSIONS_REQUEST_SELECTPHOTO_PHONE) {
                // The album request is only made on Android 6.0 and up, so the OPEN_DOCUMENT
                // picker is the one reopened here.
                pickPhoto24();
            }
        }
    }
}
