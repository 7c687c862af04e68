/*
 * Collects a podcast application: a cover image, a name, an introduction, one of three category
 * buttons and an agreement tick, then submits it through RadioPresenter, which reads the values
 * back through the IRadioView getters. The cover goes through a chain of activity results: tapping
 * it opens a camera/album chooser, the chosen image goes to the system crop screen, the cropped
 * bitmap is written to a file on external storage and uploaded with Retrofit, and the returned URL
 * is kept in podcastPictureUrl. commit refuses to submit until that URL exists. photoUri, picPath,
 * selectflag and carrier carry state between these steps.
 */
package com.evderel.view.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.bean.AlbumInfoBean;
import com.evderel.bean.AlbumListBean;
import com.evderel.bean.PodcastPermissionsBean;
import com.evderel.bean.ResultBean;
import com.evderel.core.BaseAppCompatActivity;
import com.evderel.http.Http;
import com.evderel.http.api.MineAPI;
import com.evderel.iviews.IRadioView;
import com.evderel.iviews.IUploadImageView;
import com.evderel.javabean.mine.UploadImageBean;
import com.evderel.presenter.RadioPresenter;
import com.evderel.presenter.UpLoadImagePresenter;
import com.evderel.util.CommonUtil;
import com.evderel.util.SharedPrefUtil;
import com.evderel.util.ToastUtils;
import com.evderel.widget.LoadingDialog;
import com.evderel.widget.dialog.SelectUserIconDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 申请播客
 */

public class ApplicationPodcastActivity extends BaseAppCompatActivity implements IUploadImageView, IRadioView {

    /**
     * These fields are filled by the generated ViewBinder when onCreate calls ButterKnife.bind and
     * stay null before that.
     */
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.iv_right)
    ImageView ivRight;
    @Bind(R.id.iv_upload_cover)
    ImageView ivUploadCover;
    @Bind(R.id.et_padcast_name)
    EditText etPadcastName;
    @Bind(R.id.et_podcast_introduce)
    EditText etPodcastIntroduce;
    @Bind(R.id.cb_agreement)
    CheckBox cbAgreement;
    @Bind(R.id.ll)
    LinearLayout ll;
    @Bind(R.id.btn_commit)
    Button btnCommit;
    @Bind(R.id.tv)
    TextView tv;
    @Bind(R.id.rb_podcast_love)
    RadioButton rbPodcastLove;
    @Bind(R.id.rb_podcast_psychology)
    RadioButton rbPodcastPsychology;
    @Bind(R.id.rb_podcast_bisexual)
    RadioButton rbPodcastBisexual;
    @Bind(R.id.rg_podcast)
    RadioGroup rgPodcast;
    @Bind(R.id.tv_agreement)
    TextView tvAgreement;

    private List<String> images;
    /**
     * Category code sent with the application; it stays "1" until the radio group reports a newly
     * checked button.
     */
    private String podcastType;
    /**
     * Read from shared preferences in initData and handed to the upload presenter through
     * getUserId_2; it is an empty string when no id is stored.
     */
    private String userId;

    public ApplicationPodcastActivity() {
        images = new ArrayList<>(1);
        podcastType = "1";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_application_podcast;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    protected void initListeners() {
        // Maps each category button to the code getPodcastType returns: love gives "1", psychology
        // "2", bisexual "3"; any other id leaves podcastType unchanged.
        rgPodcast.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_podcast_love:
                        podcastType = "1";
                        break;
                    case R.id.rb_podcast_psychology:
                        podcastType = "2";
                        break;
                    case R.id.rb_podcast_bisexual:
                        podcastType = "3";
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {
        tvTitle.setText("申请播客");

        // Two presenters share this activity as their view: the upload one reports through
        // uploadImageSuccess, the radio one through applyPodcastSuccess and the other IRadioView
        // callbacks, and both can call onFailure.
        mUpLoadImagePresenter = new UpLoadImagePresenter(this);
        mUpLoadImagePresenter.attachView(this);

        mPresenter = new RadioPresenter(this);
        mPresenter.attachView(this);
        userId = SharedPrefUtil.getString(this.getApplicationContext(),"user_id","");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Bind fields and click handlers through the generated binder; code that
        // touches those views must not run before this call.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.iv_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.iv_upload_cover)
    public void uploadCover() {
        upPicture();
    }

    @OnClick(R.id.tv_agreement)
    public void agreement() {
        ToastUtils.showShort(this, "跳转到规则页面");
    }

    @OnClick(R.id.btn_commit)
    public void commit() {
        // The checks run in order and stop at the first failure, each with its own toast: cover
        // uploaded, name and introduction non-blank after trimming, agreement ticked. Only then is
        // the loading dialog shown and the request started; applyPodcastSuccess or onFailure
        // closes that dialog again.
        if (TextUtils.isEmpty(podcastPictureUrl)) {
            ToastUtils.showShort(this, "请上传播客封面！");
            return;
        }
        if (TextUtils.isEmpty(etPadcastName.getText().toString().trim())) {
            ToastUtils.showShort(this, "请输入播客名！");
            return;
        }
        if (TextUtils.isEmpty(etPodcastIntroduce.getText().toString().trim())) {
            ToastUtils.showShort(this, "请输入播客介绍！");
            return;
        }
        if (!cbAgreement.isChecked()) {
            ToastUtils.showShort(this, "请阅读鹊桥之恋信息存储空间服务协议！");
            return;
        }
        loadingDialog();
        mPresenter.applyPodcast();
    }

    /**
     * Request codes for the three results handled in onActivityResult; the crop result uses 3, so
     * it is distinct from both picker codes.
     */
    private final int SELECT_PIC_BY_TACK_PHOTO = 0;
    private final int SELECT_PIC_BY_PICK_PHOTO = 1;
    private final int RESULT_CAMERA_CROP_PATH_RESULT = 3;
    /**
     * photoUri first holds the MediaStore row the camera writes into, then the file Uri handed to
     * the crop screen. picPath holds the resolved source path, and later the path of the saved
     * crop file.
     */
    private Uri photoUri;
    private String picPath;
    private static final int MY_PERMISSIONS_REQUEST_SELECTPHOTO_PHONE = 123;
    private static final int MY_PERMISSIONS_REQUEST_TAKEPHOTO_PHONE = 124;
    private ProgressDialog progressDialog;
    /**
     * selectflag is 0 after a camera result and 1 after an album pick; uploadUserIcon tests it
     * before it reads carrier.
     */
    private int selectflag;
    private String carrier;
    private int userid;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result is ignored, so the previous cover and all saved state stay
        // as they were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_PIC_BY_TACK_PHOTO:
                    selectflag = 0;
                    // Recorded only on the camera path; uploadUserIcon compares it when deciding
                    // whether to rotate the cropped image.
                    carrier = android.os.Build.MANUFACTURER;
                    Log.e("phonecarrier", carrier + "");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // CommonUtil.getPath turns the MediaStore content Uri into a file path,
                        // which is wrapped again as a file Uri for the crop intent. Both SDK
                        // branches here perform the same steps.
                        picPath = CommonUtil.getPath(ApplicationPodcastActivity.this, photoUri);
                        File userIcon = new File(picPath);
                        photoUri = Uri.fromFile(userIcon);
                        Log.e("takephotoUri24", photoUri + "");
                        cropImg(photoUri, true);
                    } else {
                        picPath = CommonUtil.getPath(ApplicationPodcastActivity.this, photoUri);
                        File userIcon = new File(picPath);
                        photoUri = Uri.fromFile(userIcon);
                        Log.e("takephotoUri23", photoUri + "");
                        cropImg(photoUri, true);
                    }
                    break;
                case SELECT_PIC_BY_PICK_PHOTO:
                    selectflag = 1;
                    // The picker returns its own content Uri in data, and this replaces whatever
                    // photoUri held from an earlier camera run.
                    photoUri = data.getData();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        picPath = CommonUtil.getPath(ApplicationPodcastActivity.this, photoUri);
                        File userIcon = new File(picPath);
                        photoUri = Uri.fromFile(userIcon);
                        cropImg(photoUri, true);
                        Log.e("pickphotoUri24", photoUri + "");
                    } else {
                        picPath = CommonUtil.getPath(ApplicationPodcastActivity.this, photoUri);
                        File userIcon = new File(picPath);
                        photoUri = Uri.fromFile(userIcon);
                        Log.e("pickphotoUri23", photoUri + "");
                        cropImg(photoUri, true);
                    }
                    break;
                case RESULT_CAMERA_CROP_PATH_RESULT:
                    // The crop screen's result carries the cropped bitmap in the intent, because
                    // every cropImg call in this activity asks for return-data.
                    doPhoto(requestCode, data);

                    break;
                default:
                    break;
            }
        }
    }

    private LoadingDialog mLoadingDialog;
    private String photoPath;
    private UpLoadImagePresenter mUpLoadImagePresenter;
    private RadioPresenter mPresenter;

    /**
     * Each call creates a fresh dialog and keeps only the newest one in mLoadingDialog;
     * setCancelable(false) stops the back key from closing it.
     */
    private void loadingDialog() {
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.setText(R.string.loading);
        mLoadingDialog.setCancelEnable(true);
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.show();
    }

    @Override
    public String getPodcastType() {
        return podcastType;
    }

    @Override
    public String getPodcastName() {
        // The name and introduction are trimmed the same way commit validates them, so the
        // presenter never receives text made only of spaces.
        return etPadcastName.getText().toString().trim();
    }

    @Override
    public String getPodcastInfo() {
        return etPodcastIntroduce.getText().toString().trim();
    }


    @Override
    public String getPodcastPicture() {
        return podcastPictureUrl;
    }

    /**
     * Album, paging and program values are null, because the only RadioPresenter request this
     * activity starts is applyPodcast.
     */
    @Override
    public String getAlbumName() {
        return null;
    }

    @Override
    public String getAlbumInfo() {
        return null;
    }

    @Override
    public String getAlbumPicture() {
        return null;
    }

    @Override
    public String getAlbumId() {
        return null;
    }

    @Override
    public String getPageSize() {
        return null;
    }

    @Override
    public String getPageNo() {
        return null;
    }

    @Override
    public String getProgramId() {
        return null;
    }

    /**
     * These callbacks do nothing; applyPodcastSuccess is the only IRadioView result this screen
     * acts on.
     */
    @Override
    public void deleteProgramSuccess(ResultBean result) {

    }

    @Override
    public void deleteAlbumSuccess(ResultBean result) {

    }

    @Override
    public void albumListSuccess(AlbumListBean result) {

    }

    @Override
    public void albumInfoSuccess(AlbumInfoBean result) {

    }

    @Override
    public void podcastPermissionsSuccess(PodcastPermissionsBean result) {

    }

    @Override
    public void applyPodcastSuccess(ResultBean result) {
        // Closes the dialog opened by commit and shows the server message. The screen closes only
        // when returnvalue is the string "true"; any other value keeps the form open for another
        // try.
        if (null != mLoadingDialog) {
            mLoadingDialog.dismiss();
        }
        ToastUtils.showShort(this, result.getMsg());
        if (result.getReturnvalue().equals("true")) {
            finish();
        }
    }

    @Override
    public void createNewAlbumSuccess(ResultBean result) {

    }

    @Override
    public List<String> getImageFile() {
        images.add(photoPath);
        return images;
    }

    @Override
    public String getUserId_2() {
        return userId;
    }

    @Override
    public String getUpFlag() {
        return "5";
    }

    /**
     * These fixed sizes match the 200 by 200 crop output that cropImg requests.
     */
    @Override
    public String getImgWidth() {
        return "200";
    }

    @Override
    public String getImgHeight() {
        return "200";
    }

    private String podcastPictureUrl;

    @Override
    public void uploadImageSuccess(UploadImageBean result) {
        // Presenter-side upload result: on "true" it stores the returned URL, which lets commit
        // proceed, and loads it into the cover view with Glide, falling back to the app icon if
        // loading fails.
        if (null != mLoadingDialog) {
            mLoadingDialog.dismiss();
        }
        ToastUtils.showShort(this, result.getMsg());
        if (result.getReturnvalue().equals("true")) {
            podcastPictureUrl = result.getPicurl();
            Glide.with(this).load(podcastPictureUrl).thumbnail(1.0f).error(R.mipmap.ic_appicon).into(ivUploadCover);
        }
    }

    @Override
    public void onFailure(String failedMessage) {
        // Shared failure callback of both presenters. It only closes the loading dialog, shows no
        // message, and does not touch progressDialog, which belongs to the direct upload.
        if (null != mLoadingDialog) {
            mLoadingDialog.dismiss();
        }
    }

    private void upPicture() {
        // From API 23 (M) each action first checks its runtime permission; if it is missing, the
        // permission is requested and onRequestPermissionsResult resumes the action once it is
        // granted. Below M both actions start directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final SelectUserIconDialog selectUserIconDialog = new SelectUserIconDialog(ApplicationPodcastActivity.this, 1);
            selectUserIconDialog.show();
            selectUserIconDialog.setDialogCameraListener(new SelectUserIconDialog.DialogCameraListener() {
                @Override
                public void camera() {
                    // Only CAMERA is checked here, but the request also asks for storage write and
                    // document access.
                    if (ContextCompat.checkSelfPermission(ApplicationPodcastActivity.this, Manifest.permission.CAMERA) !=
                            PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(ApplicationPodcastActivity.this, new String[]{Manifest.permission.CAMERA,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        "android.permission.MANAGE_DOCUMENTS"},
                                MY_PERMISSIONS_REQUEST_TAKEPHOTO_PHONE);
                    } else {
                        takePhoto();
                    }
                }
            });
            selectUserIconDialog.setDialogAlbumListener(new SelectUserIconDialog.DialogAlbumListener() {
                @Override
                public void album() {
                    if (ContextCompat.checkSelfPermission(ApplicationPodcastActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                            PackageManager.PERMISSION_GRANTED) {
                        //申请WRITE_EXTERNAL_STORAGE权限
                        ActivityCompat.requestPermissions(ApplicationPodcastActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        "android.permission.MANAGE_DOCUMENTS"},
                                MY_PERMISSIONS_REQUEST_SELECTPHOTO_PHONE);
                    } else {
                        pickPhoto24();
                    }
                }
            });
        } else {
            final SelectUserIconDialog selectUserIconDialog = new SelectUserIconDialog(ApplicationPodcastActivity.this, 1);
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
     * Below M the picker uses ACTION_GET_CONTENT, while from M pickPhoto24 uses
     * ACTION_OPEN_DOCUMENT; both report under SELECT_PIC_BY_PICK_PHOTO, so onActivityResult treats
     * them alike.
     */
    private void pickPhoto23() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
    }

    private void pickPhoto24() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
    }

    /**
     * 拍照获取相机图片
     */
    private void takePhoto() {
        //判断内存卡是否可用，可用的话就进行储存
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // An empty MediaStore row is inserted first so the camera has a content Uri to write
            // the full photo into. onActivityResult reads the shot back through photoUri, not
            // through the returned intent.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            ContentValues values = new ContentValues();
            photoUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Log.e("takephotouri", photoUri + "");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);
        } else {
            Toast.makeText(this, "内存卡不存在", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 调用系统裁剪图片
     */
    public void cropImg(Uri uri, boolean hasdata) {

        // Starts the crop screen for uri; its result arrives under RESULT_CAMERA_CROP_PATH_RESULT
        // and is handled by doPhoto.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true 是设置在开启的Intent中设置显示的VIEW可裁剪
        intent.putExtra("crop", true);

        // aspectX aspectY 是宽高的比例 这里设置的是正方形（长宽比为1:1）
        intent.putExtra("aspectX", 1000000);
        intent.putExtra("aspectY", 999999);

        // outputX,outputYＸ是剪裁图片的宽高
        int cropImgWidth = 200;
        // The crop is scaled to 200 by 200 pixels, the same size that getImgWidth and getImgHeight
        // report.
        int cropImgHeight = 200;
        intent.putExtra("outputX", cropImgWidth);
        intent.putExtra("outputY", cropImgHeight);
        //设置为true 表示直接返回bitmap格式的数据
        if (hasdata) {
            // With return-data true, the cropped bitmap comes back in the result intent's "data"
            // extra, which doPhoto reads; every caller in this activity passes true.
            intent.putExtra("return-data", true);
        } else {
            intent.putExtra("return-data", false);
        }

        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());//定义输出的类型
        intent.putExtra("noFaceDfetection", true); //取消人脸识别功能

        startActivityForResult(intent, RESULT_CAMERA_CROP_PATH_RESULT);
    }

    /**
     * 上传图片
     *
     * @param requestCode
     * @param data
     */
    private void doPhoto(int requestCode, Intent data) {
        // A missing intent means no bitmap came back, so the user is told and nothing is written
        // or uploaded.
        if (data == null) {
            Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
            return;
        }
        if (data != null) {
            // Both branches run the same steps: write the returned bitmap as full-quality JPEG to
            // usericon.jpg in the external storage root, overwriting any earlier file, then start
            // the upload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                picPath = Environment.getExternalStorageDirectory().getPath();
                File userIcon = new File(picPath, "usericon.jpg");
                Bitmap bitmap = data.getParcelableExtra("data");
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(userIcon);
                    // A false return from compress is turned into an exception so it takes the
                    // same toast-and-return path as a write error; the stream is closed in every
                    // case.
                    if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                        throw new IOException("compress failed");
                    }
                    fos.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShort(this, "图片读取错误");
                    return;
                } finally {
                    CommonUtil.closeQuietly(fos);
                }
                picPath = userIcon.getPath();
                Log.e("userIcon", picPath);
                if (picPath.equals("") || picPath.equals(null)) {
                    ToastUtils.showShort(this, "图片读取错误");
                    return;
                } else {
                    // This progress dialog is closed by every outcome of uploadUserIcon: a
                    // rotation error, an empty body, a server reply or a network failure.
                    progressDialog = ProgressDialog.show(this, null, "正在上传图片，请稍候...");
                    uploadUserIcon();
                }
            } else {
                picPath = Environment.getExternalStorageDirectory().getPath();
                File userIcon = new File(picPath, "usericon.jpg");
                Bitmap bitmap = data.getParcelableExtra("data");
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(userIcon);
                    if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                        throw new IOException("compress failed");
                    }
                    fos.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShort(this, "图片读取错误");
                    return;
                } finally {
                    CommonUtil.closeQuietly(fos);
                }
                picPath = userIcon.getPath();
                Log.e("userIcon", picPath);
                if (picPath.equals("") || picPath.equals(null)) {
                    ToastUtils.showShort(this, "图片读取错误");
                    return;
                } else {
                    progressDialog = ProgressDialog.show(this, null, "正在上传图片，请稍候...");
                    uploadUserIcon();
                }
            }
        }
    }

    /**
     * 上传封面图片
     */
    private void uploadUserIcon() {
        // The file at picPath is uploaded; by this point doPhoto has set picPath to the saved crop
        // file.
        userid = EvdeRelApp.getUserId();
        File userIcon = new File(picPath);
        // selectflag is tested first, so carrier, which is set only on the camera path, is read
        // only after a camera result. On that path the cropped shot is decoded from the upload
        // file, turned 90 degrees and written over it.
        if (selectflag == 0 && carrier.trim().equals("samsung")) {
            Bitmap bitmap;
            FileOutputStream fos = null;
            try {
                bitmap = BitmapFactory.decodeFile(userIcon.getPath());
                // Turning a 200 by 200 crop by 90 degrees keeps it 200 by 200, while a 200 by 300
                // bitmap would come out 300 by 200.
                bitmap = rotateBitmapByDegree(bitmap, 90);
                fos = new FileOutputStream(userIcon);
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                    throw new IOException("compress failed");
                }
                fos.flush();
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showShort(this, "图片读取错误");
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                return;
            } finally {
                CommonUtil.closeQuietly(fos);
            }
        }
        // The whole file becomes the request body with a multipart/form-data media type; MineAPI
        // decides how it is framed.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), userIcon);
        MineAPI mineAPI = Http.getInstance().create(MineAPI.class);
        Log.e("filename", userIcon.getName());
        // enqueue runs the call off the main thread, and Retrofit delivers these callbacks on the
        // Android main thread, so they may update views and dismiss dialogs directly.
        Call<UploadImageBean> call = mineAPI.uploadImage(userid, 5, 160, 90, requestBody);
        call.enqueue(new Callback<UploadImageBean>() {
            @Override
            public void onResponse(Call<UploadImageBean> call, Response<UploadImageBean> response) {
                UploadImageBean body = response.body();
                // A null body, for example after a non-2xx reply, is reported as a data error and
                // the dialog is closed.
                if (body == null) {
                    ToastUtils.showShort(ApplicationPodcastActivity.this, "网络数据异常");
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    return;
                }
                // On success the cover shows the local file rather than the server image, and
                // podcastPictureUrl is set, which lets commit proceed.
                if (body.getReturnvalue().equals("true")) {
                    photoUri = Uri.fromFile(new File(picPath));
                    Bitmap bitmap = BitmapFactory.decodeFile(picPath);
                    ivUploadCover.setImageBitmap(bitmap);
                    podcastPictureUrl = body.getPicurl();
                    ToastUtils.showShort(ApplicationPodcastActivity.this, "上传成功");
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                } else {
                    ToastUtils.showShort(ApplicationPodcastActivity.this, body.getMsg());
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<UploadImageBean> call, Throwable t) {
                ToastUtils.showShort(ApplicationPodcastActivity.this, "网络数据异常");
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * 旋转图片
     *
     * @param bm
     * @param degree
     * @return
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
        // Returns a rotated copy, or bm itself when createBitmap throws OutOfMemoryError. The
        // input is recycled only when a new bitmap replaced it, so callers must use the return
        // value and stop using bm.
        Bitmap returnBm = null;
        // 根据旋转角度，生成旋转矩阵
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        try {
            // 将原始图片按照旋转矩阵进行旋转，并得到新的图片
            returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {

        }
        if (returnBm == null) {
            returnBm = bm;
        }
        if (bm != returnBm) {
            bm.recycle();
        }
        return returnBm;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Once granted, the camera or the album opens as the tap asked.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Only the first grant result is checked: CAMERA for the camera request and
            // WRITE_EXTERNAL_STORAGE for the album one. The other permissions in those arrays are
            // not consulted, and a denial does nothing further.
            if (requestCode == MY_PERMISSIONS_REQUEST_TAKEPHOTO_PHONE) {
                takePhoto();
            } else if (requestCode == MY_PERMISSIONS_REQUEST_SELECTPHOTO_PHONE) {
                pickPhoto24();
            }
        }
    }
}
