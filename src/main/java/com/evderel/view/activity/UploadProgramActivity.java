/*
 * Lets a user assemble a program from a cover image, a name, an audio file and an album, then
 * submit it. The "type" extra picks the mode: "1" offers the user's albums, "2" fixes the album
 * passed in, and "3" resubmits a draft shown from intent data. A cover goes from camera or gallery
 * through the system crop to a JPEG file, then to a direct MineAPI upload. Audio goes through
 * UploadAudioFilePresenter, and commit goes through DraftPresenter. Each finished upload leaves a
 * server value in a field that the interface getters return, so for types 1 and 2 both uploads
 * must succeed before commit accepts.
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
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.adapter.AlbumListAdapter;
import com.evderel.bean.AlbumInfoBean;
import com.evderel.bean.AlbumListBean;
import com.evderel.bean.DraftBean;
import com.evderel.bean.PodcastPermissionsBean;
import com.evderel.bean.ResultBean;
import com.evderel.bean.UploadAudioFileBean;
import com.evderel.core.BaseAppCompatActivity;
import com.evderel.widget.MyListView;
import com.evderel.http.Http;
import com.evderel.http.api.MineAPI;
import com.evderel.iviews.IDraftView;
import com.evderel.iviews.IRadioView;
import com.evderel.iviews.IUploadAudioFileView;
import com.evderel.iviews.IUploadImageView;
import com.evderel.javabean.mine.UploadImageBean;
import com.evderel.presenter.DraftPresenter;
import com.evderel.presenter.RadioPresenter;
import com.evderel.presenter.UpLoadImagePresenter;
import com.evderel.presenter.UploadAudioFilePresenter;
import com.evderel.util.CommonUtil;
import com.evderel.util.ConstantUtils;
import com.evderel.util.L;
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
 * 上传节目页面
 */

public class UploadProgramActivity extends BaseAppCompatActivity implements IDraftView,IRadioView,IUploadAudioFileView,IUploadImageView {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.iv_right)
    ImageView ivRight;
    @Bind(R.id.et_program_name)
    EditText etProgramName;
    @Bind(R.id.tv_not_create_album)
    TextView tvNotCreateAlbum;
    @Bind(R.id.iv_arrow_down)
    ImageView ivArrowDown;
    @Bind(R.id.btn_create_album)
    Button btnCreateAlbum;
    @Bind(R.id.iv_arrow_up)
    ImageView ivArrowUp;
    @Bind(R.id.lv_album)
    MyListView lvAlbum;
    @Bind(R.id.tv_new_album)
    TextView tvNewAlbum;
    @Bind(R.id.ll_album)
    LinearLayout llAlbum;
    @Bind(R.id.btn_commit)
    Button btnCommit;
    @Bind(R.id.rlt_no_album)
    RelativeLayout rltNoAlbum;
    @Bind(R.id.iv_upload_cover)
    ImageView ivUploadCover;
    @Bind(R.id.tv_file_name)
    TextView tvFileName;
    @Bind(R.id.btn_upload_file)
    Button btnUploadFile;
    @Bind(R.id.tv_program_name)
    TextView tvProgramName;
    @Bind(R.id.scrollView)
    ScrollView scrollView;
    @Bind(R.id.tv)
    TextView tv;
    @Bind(R.id.rlt_audio)
    RelativeLayout rltAudio;
    /**
     * The four presenters are created and attached in initData; the getters and ...Success
     * callbacks below are the interface methods they work against.
     */
    private DraftPresenter mPresenter;
    private RadioPresenter mRadioPresenter;
    private UploadAudioFilePresenter mUploadAudioFilePresenter;
    private UpLoadImagePresenter mUpLoadImagePresenter;
    /**
     * Album rows from the latest album-list response; a list position indexes into it to find the
     * selected albumId.
     */
    private List<AlbumListBean.ListBean> mData;
    private AlbumListAdapter mAdapter;
    private LoadingDialog mLoadingDialog;
    private String userId;
    /**
     * Mode from the "type" extra, read in initData and checked again in onResume and commit; "1",
     * "2" and "3" are the values compared.
     */
    private String type;
    /**
     * Album to submit into. For type 2 it comes from the intent; otherwise it is the list
     * selection, which albumListSuccess and both tap handlers keep current.
     */
    private String albumId;
    /**
     * Server URL of the uploaded audio, set only when the audio upload reports success; it is also
     * shown in tvFileName, which commit checks.
     */
    private String audioUrl;
    /**
     * Duration as hh:mm:ss here, and size as "x.yyMB" on the next line. Both are computed from the
     * picked audio file before its upload starts.
     */
    private String time;
    private String size;
    /**
     * Server URL of the uploaded cover. commit refuses types 1 and 2 while it is empty, and only a
     * successful image upload fills it.
     */
    private String albumPictureUrl;
    private String draftId;
    private int userid;                                  //用户id
    /**
     * First holds the MediaStore row the camera writes into, then the file Uri of the captured or
     * picked image handed to the crop step.
     */
    private Uri photoUri;
    private String picPath;                             //图片的路径
    private ProgressDialog progressDialog;
    private String carrier;
    private int selectflag;                             // 判断选择的是图片还是拍照，0,拍照，1,选择图片
    private static final int MY_PERMISSIONS_REQUEST_SELECTPHOTO_PHONE = 123;        //相册权限
    private static final int MY_PERMISSIONS_REQUEST_TAKEPHOTO_PHONE = 124;        //拍照权限
    private List<String> images = new ArrayList<String>(1);;
    private String photoPath;
    /**
     * Local path of the picked audio file; getAudioFile returns it for the audio upload.
     */
    private String audioPath;


    private final int SELECT_PIC_BY_TACK_PHOTO = 0;// 拍照
    private final int SELECT_PIC_BY_PICK_PHOTO = 1;// 从相册选择
    /**
     * Request code of the crop activity, whose result goes to doPhoto. onActivityResult tells
     * apart these codes and the literal 32 used for the audio picker.
     */
    private final int RESULT_CAMERA_CROP_PATH_RESULT = 3;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_upload_program;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {


    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    protected void initListeners() {

        lvAlbum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row marks it in the adapter, redraws the list and switches albumId to
                // that row's id. These are the same steps as the adapter's check callback set in
                // albumListSuccess.
                mAdapter.setSelectId(position);
                mAdapter.notifyDataSetChanged();
                albumId = mData.get(position).getId();

            }
        });

        lvAlbum.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    protected void initData() {

        tvTitle.setText(R.string.upload_program);
        mPresenter=new DraftPresenter(this);
        mPresenter.attachView(UploadProgramActivity.this);
        mUpLoadImagePresenter=new UpLoadImagePresenter(this);
        mUpLoadImagePresenter.attachView(UploadProgramActivity.this);
        mRadioPresenter=new RadioPresenter(this);
        mRadioPresenter.attachView(UploadProgramActivity.this);
        mUploadAudioFilePresenter=new UploadAudioFilePresenter(this);
        mUploadAudioFilePresenter.attachView(UploadProgramActivity.this);

        userId = SharedPrefUtil.getString(getApplicationContext(), "user_id", "");
        type = getIntent().getStringExtra("type");
        // Type "1" keeps the layout as inflated, and the album list loaded in onResume decides
        // albumId.
        if (type.equals("1")) {        //类型1无需额外处理


        } else if (type.equals("2")) {       //使用传入的专辑

            // The album is fixed, so the list and the create button are hidden, and the
            // rlt_no_album row shows the album name from the intent instead.
            rltNoAlbum.setVisibility(View.VISIBLE);
            llAlbum.setVisibility(View.GONE);
            btnCreateAlbum.setVisibility(View.GONE);
            albumId = getIntent().getStringExtra("album_id");
            tvNotCreateAlbum.setText(getIntent().getStringExtra("album"));


        } else if (type.equals("3")) {     //草稿列表


            // Draft mode: the cover is only shown from program_url and cannot be tapped. The name
            // becomes a read-only label and the audio row is hidden.
            String program_url = getIntent().getStringExtra("program_url");
            String program_name = getIntent().getStringExtra("program_name");
            draftId = getIntent().getStringExtra("draft_id");
            L.i("prince", "UploadProgramActivity   programName=" + program_name);
            Glide.with(UploadProgramActivity.this).load(program_url)
                    .thumbnail(1.0f)
                    .centerCrop()
                    .error(R.mipmap.ic_appicon)
                    .into(ivUploadCover);

            etProgramName.setVisibility(View.GONE);
            tvProgramName.setVisibility(View.VISIBLE);
            tvProgramName.setText(program_name);
            tv.setVisibility(View.GONE);
            rltAudio.setVisibility(View.GONE);
            ivUploadCover.setEnabled(false);



        }




    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads albums on every return to this page. An album made in CreateNewAlbumActivity,
        // opened by either create button, therefore shows up without restarting. Type "2" keeps
        // the album it was given.
        if (!type.equals("2")) {
            // PAGENO is reset so getPageNo asks for page 1, with getPageSize giving 10 rows per
            // page.
            ConstantUtils.PAGENO = 1;
            mRadioPresenter.albumList();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         // Binding runs after super.onCreate returns; the generated ViewBinder fills the @Bind
         // fields and wires the @OnClick methods here.
         ButterKnife.bind(UploadProgramActivity.this);
    }


    @OnClick(R.id.iv_back)
    public void back() {

        finish();
    }


    /**
     * 创建专辑
     */
    @OnClick(R.id.btn_create_album)
    public void album() {

        Intent intent = new Intent(UploadProgramActivity.this, CreateNewAlbumActivity.class);
        startActivity(intent);

    }

    /**
     * 创建专辑
     */
    @OnClick(R.id.tv_new_album)
    public void albums() {

        Intent intent = new Intent(UploadProgramActivity.this, CreateNewAlbumActivity.class);
        startActivity(intent);

    }

    @OnClick(R.id.iv_upload_cover)
    public void uploadCover() {
       upPicture();


    }

    /**
     * 上传音频文件
     */
   @OnClick(R.id.btn_upload_file)
    public void uploadFile(){

       // Asks any app offering audio content for one file; the choice comes back to
       // onActivityResult under request code 32.
       Intent intent = new Intent();
       intent.setType("audio/*");
       intent.setAction(Intent.ACTION_GET_CONTENT);
       startActivityForResult(intent, 32);

   }


    /**
     * 提交
     */
    @OnClick(R.id.btn_commit)
    public void commit() {

        // Types 1 and 2 check in a fixed order: cover, name, audio, album. The first gap stops
        // with a toast, and only when all four are set does the loading dialog open and the direct
        // upload start.
        if (type.equals("1") || type.equals("2")) {

            if (TextUtils.isEmpty(albumPictureUrl)) {

                ToastUtils.showShort(UploadProgramActivity.this, "请上传封面图！");
            } else if (TextUtils.isEmpty(etProgramName.getText().toString().trim())) {

                ToastUtils.showShort(UploadProgramActivity.this, "请填写节目名称！");
            } else if (TextUtils.isEmpty(tvFileName.getText().toString().trim())) {

                ToastUtils.showShort(UploadProgramActivity.this, "请上传音频文件！");
            } else if (TextUtils.isEmpty(albumId)) {

                ToastUtils.showShort(UploadProgramActivity.this, "请选择专辑！");
            } else {

                loadingDialog();
                mPresenter.programUploadDirect();      //直接上传节目
            }

        } else if (type.equals("3")) {      //草稿上传
            // Drafts skip these checks; the request is identified by draftId from the intent.
            loadingDialog();
            mPresenter.programUpload();

        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, camera or crop returns without touching any state.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_PIC_BY_TACK_PHOTO:                 // 拍照
                    selectflag = 0;
                    carrier = Build.MANUFACTURER;               //手机制造商
                    Log.e("phonecarrier", "" + carrier);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The camera wrote into the MediaStore row inserted by takePhoto.
                        // CommonUtil.getPath turns that content Uri into a file path, and a file
                        // Uri for it goes to the crop step.
                        picPath = CommonUtil.getPath(UploadProgramActivity.this, photoUri);
                        File userIcon = new File(picPath);      //创建新的file
                        photoUri = Uri.fromFile(userIcon);
                        Log.e("takephotoUri24", "" + photoUri);
                        cropImg(photoUri, true);
                    } else {             //6.0以下版本
                        picPath = CommonUtil.getPath(UploadProgramActivity.this, photoUri);
                        File userIcon = new File(picPath);      //创建新的file
                        photoUri = Uri.fromFile(userIcon);
                        Log.e("takephotoUri23", "" + photoUri);
                        cropImg(photoUri, true);
                    }
                    break;

                case SELECT_PIC_BY_PICK_PHOTO:                   // 从相册选择
                    selectflag = 1;
                    // The gallery returns a content Uri in data. It is converted to a file path
                    // and a file Uri the same way before cropping.
                    photoUri = data.getData();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {     //6.0及以上版本
                        picPath = CommonUtil.getPath(UploadProgramActivity.this, photoUri);
                        File userIcon = new File(picPath);      //创建新的file
                        photoUri = Uri.fromFile(userIcon);
                        cropImg(photoUri, true);
                        Log.e("pickphotoUri24", "" + photoUri);

                    } else {             //6.0以下版本
                        picPath = CommonUtil.getPath(UploadProgramActivity.this, photoUri);
                        File userIcon = new File(picPath);      //创建新的file
                        photoUri = Uri.fromFile(userIcon);
                        Log.e("pickphotoUri23", "" + photoUri);
                        cropImg(photoUri, true);
                    }
                    break;


                case RESULT_CAMERA_CROP_PATH_RESULT:                //裁剪压缩图片回调
                    // The crop result carries the cropped bitmap in its extras, because cropImg
                    // asks for return-data.
                    doPhoto(requestCode, data);
                    break;



                case 32:  //选择音频文件

                    Uri uri=data.getData();
                    audioPath=CommonUtil.getPath(UploadProgramActivity.this,uri);
                    L.e("audioPath="+audioPath);
                    // Only paths ending in .m4a or .mp3 are accepted; anything else, including
                    // other audio types, gets a toast and no upload.
                    if (audioPath.endsWith(".m4a")||audioPath.endsWith(".mp3")){

                        //获得时长并格式化
                        MediaPlayer mp =MediaPlayer.create(UploadProgramActivity.this, Uri.fromFile(new File(audioPath)));
                        // Duration in milliseconds from a MediaPlayer opened on the file and
                        // released at once; for example, 3725000 becomes "01:02:05".
                        long currentTime = mp.getDuration();
                        mp.release();
                        time=formatLongToTimeStr(currentTime);

                        //换算成MB单位，保留两位小数
                        File f=new File(audioPath);
                        long l = f.length();
                        // Bytes to MB rounded to two places: 1,500,000 bytes is 1.4305 MB, times
                        // 100 is 143.05, which rounds to 143 and divides back to 1.43, giving
                        // "1.43MB". Trailing zeros drop, so 5,767,168 bytes gives "5.5MB".
                        double sizes = (double)Math.round(l/1024.0/1024.0*100)/100;
                        size=String.valueOf(sizes)+"MB";

                        //调用上传音频文件接口
                        loadingDialog();
                        // time and size are already set here, ready for when commit later reads
                        // getTime and getFileSize.
                        mUploadAudioFilePresenter.uploadAudioFile();

                    }else{

                        ToastUtils.showShort(UploadProgramActivity.this,"请选择音频文件！");
                    }

                    break;


                default:
                    break;
            }


        }


    }

    /**
     * 格式化时长为00:00:00格式
     *
     * @param time(毫秒)
     */
    private static String formatLongToTimeStr(Long time) {
        // Splits whole seconds into hours, minutes and seconds. For 3725000 ms, 3725 s gives 62
        // min 5 s, then 1 h 2 min, printed as 01:02:05. Sub-second remainders are dropped, and
        // hours do not wrap, so 100 hours prints as 100.
        int hour = 0;
        int minute = 0;
        int second = 0;
        second = time.intValue() / 1000;
        if (second >= 60) {
            minute = second / 60;         //取整
            second = second % 60;         //取余
        }
        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
        }
        return (getTwoLength(hour) + ":" + getTwoLength(minute) + ":" + getTwoLength(second));
    }

    private static String getTwoLength(final int data) {
        // Pads single digits with one zero: 7 gives "07", while 12 stays "12".
        return data < 10 ? "0" + data : "" + data;
    }

    // 加载进度条
    private void loadingDialog() {

        // A new dialog is built on each call, and the field points at the latest one, which the
        // success and failure callbacks dismiss.
        mLoadingDialog = new LoadingDialog(UploadProgramActivity.this);
        mLoadingDialog.setText(R.string.loading);
        mLoadingDialog.setCancelEnable(true);
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.show();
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
    public String getPodcastType() {
        return null;
    }

    @Override
    public String getPodcastName() {
        return null;
    }

    @Override
    public String getPodcastInfo() {
        return null;
    }

    @Override
    public String getPodcastPicture() {
        return null;
    }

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
    public String getPageSize() {
        // Album-list paging: 10 rows per page, with the page number taken from
        // ConstantUtils.PAGENO, which onResume resets to 1.
        return String.valueOf(10);
    }

    @Override
    public String getPageNo() {
        return String.valueOf(ConstantUtils.PAGENO);
    }

    @Override
    public String getProgramId() {
        return null;
    }

    @Override
    public void deleteProgramSuccess(ResultBean resultBean) {

    }

    @Override
    public void deleteAlbumSuccess(ResultBean resultBean) {

    }

    @Override
    public String getAlbumId() {
        return albumId;
    }

    @Override
    public String getDraftId() {
        return draftId;
    }

    @Override
    public String getFmPic() {
        return albumPictureUrl;
    }

    @Override
    public String getProgramName() {
        // Read from the edit field at call time without trimming, while commit's emptiness check
        // trims it.
        return etProgramName.getText().toString();
    }

    @Override
    public String getAudioUrl() {
        return audioUrl;
    }

    @Override
    public String getTime() {
        return time;
    }

    @Override
    public String getFileSize() {
        return size;
    }

    @Override
    public void programDirectUploadSuccess(ResultBean resultBean) {
        L.e("直接上传mp3文件成功");

        // The success callbacks share one pattern: close the loading dialog, show the server
        // message, and leave the screen only when returnvalue is "true"; otherwise the user stays
        // on the form.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }

        ToastUtils.showShort(UploadProgramActivity.this, resultBean.getMsg());

        if (resultBean.getReturnvalue().equals("true")) {
            finish();
        }
    }

    @Override
    public void albumListSuccess(AlbumListBean albumListBean) {

        // A response whose returnvalue is not "true" leaves the list and the row visibility as
        // they were.
        if (albumListBean.getReturnvalue().equals("true")) {
            mData = albumListBean.getList();

            if (mData!=null&&mData.size()>0){
                // The album chosen before stays selected while it is listed; otherwise the first
                // album is preselected, so commit has an albumId even if the user never taps the
                // list.
                int selected = 0;
                // The loop does not stop at a match, so with repeated ids the last one wins. For
                // example, albumId "b" over ids a, b, c selects 1, while a null albumId matches
                // none and keeps 0.
                for (int i = 0; i < mData.size(); i++) {
                    if (TextUtils.equals(albumId, mData.get(i).getId())) {
                        selected = i;
                    }
                }
                albumId=mData.get(selected).getId();
                rltNoAlbum.setVisibility(View.GONE);
                llAlbum.setVisibility(View.VISIBLE);
                // A new adapter is built on each reload, so the selection is set on it again right
                // after.
                mAdapter = new AlbumListAdapter(UploadProgramActivity.this, mData, R.layout.album_list_item);
                lvAlbum.setAdapter(mAdapter);
                mAdapter.setSelectId(selected);
                mAdapter.setmCheckChange(new AlbumListAdapter.OnMyCheckChangedListener() {
                    @Override
                    public void setSelectedId(int position) {
                        mAdapter.setSelectId(position);
                        mAdapter.notifyDataSetChanged();
                        albumId = mData.get(position).getId();
                    }
                });



            }else{

                // An empty or missing list shows the no-album row, and albumId keeps its earlier
                // value.
                rltNoAlbum.setVisibility(View.VISIBLE);
                llAlbum.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void albumInfoSuccess(AlbumInfoBean albumInfoBean) {

    }

    @Override
    public void podcastPermissionsSuccess(PodcastPermissionsBean podcastPermissionsBean) {

    }

    @Override
    public void applyPodcastSuccess(ResultBean resultBean) {

    }

    @Override
    public void createNewAlbumSuccess(ResultBean resultBean) {

    }

    @Override
    public void draftSuccess(DraftBean draftBean) {

        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }

        ToastUtils.showShort(UploadProgramActivity.this, draftBean.getMsg());

        if (draftBean.getReturnvalue().equals("true")) {
            finish();
        }

    }

    @Override
    public void programUploadSuccess(ResultBean resultBean) {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }

        ToastUtils.showShort(UploadProgramActivity.this, resultBean.getMsg());

        if (resultBean.getReturnvalue().equals("true")) {
            finish();
        }
    }

    @Override
    public String getUpFlag() {
        return "10";
    }

    @Override
    public String getImgWidth() {
        return "160";
    }

    @Override
    public String getImgHeight() {
        return "90";
    }

    @Override
    public void uploadImageSuccess(UploadImageBean uploadImageBean) {
        L.e("图片上传成功");

        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        ToastUtils.showShort(UploadProgramActivity.this, uploadImageBean.getMsg());

        // Only a "true" upload fills albumPictureUrl and shows the cover loaded from that URL.
        if (uploadImageBean.getReturnvalue().equals("true")) {
            albumPictureUrl = uploadImageBean.getPicurl();
            Glide.with(UploadProgramActivity.this).load(albumPictureUrl).thumbnail(1.0f).error(R.mipmap.ic_appicon).into(ivUploadCover);
        }
    }


    @Override
    public void onFailure(String message) {
        // The only failure hook here: it closes the loading dialog and logs the message without
        // telling the user.
        L.e("mp3文件上传失败");
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        L.e(message);

    }

    @Override
    public String getAudioFile() {
        return audioPath;
    }

    @Override
    public void uploadAudioFileSuccess(UploadAudioFileBean uploadAudioFileBean) {
        L.e("mp3文件上传成功");

        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }

        ToastUtils.showShort(UploadProgramActivity.this, uploadAudioFileBean.getMsg());

        if (uploadAudioFileBean.getReturnvalue().equals("true")) {
            // The returned file URL is both stored for getAudioUrl and written into tvFileName,
            // whose text commit checks.
            audioUrl=uploadAudioFileBean.getFileurl();
            tvFileName.setText(audioUrl);
        }

    }

    private void upPicture() {
        // On 6.0 and above, each choice checks its permission at tap time and requests it if
        // missing; onRequestPermissionsResult then opens the camera or the gallery. Below 6.0 the
        // choice opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {             //6.0及以上
            //选择封面图
            SelectUserIconDialog selectUserIconDialog;
            selectUserIconDialog = new SelectUserIconDialog(UploadProgramActivity.this, 1);
            selectUserIconDialog.show();
            selectUserIconDialog.setDialogCameraListener(new SelectUserIconDialog.DialogCameraListener() {
                @Override
                public void camera() {
                    // The request lists CAMERA first, and onRequestPermissionsResult reads only
                    // the first result, so the camera opens once CAMERA is granted.
                    if (ContextCompat.checkSelfPermission(UploadProgramActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        //如果没有权限，请求权限
                        ActivityCompat.requestPermissions(UploadProgramActivity.this,
                                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MANAGE_DOCUMENTS},
                                MY_PERMISSIONS_REQUEST_TAKEPHOTO_PHONE);
                    } else {
                        takePhoto();            //跳转相机
                    }
                }
            });
            selectUserIconDialog.setDialogAlbumListener(new SelectUserIconDialog.DialogAlbumListener() {
                @Override
                public void album() {
                    // WRITE_EXTERNAL_STORAGE is both the permission checked here and the first one
                    // requested, so its grant alone opens the gallery afterwards.
                    if (ContextCompat.checkSelfPermission(UploadProgramActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        //如果没有权限，请求权限
                        ActivityCompat.requestPermissions(UploadProgramActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.MANAGE_DOCUMENTS},
                                MY_PERMISSIONS_REQUEST_SELECTPHOTO_PHONE);
                    } else {
                        pickPhoto24();           //进入相册
                    }
                }
            });

        } else {            //6.0以下
            //选择封面图
            SelectUserIconDialog selectUserIconDialog;
            selectUserIconDialog = new SelectUserIconDialog(UploadProgramActivity.this, 1);
            selectUserIconDialog.show();
            selectUserIconDialog.setDialogCameraListener(new SelectUserIconDialog.DialogCameraListener() {
                @Override
                public void camera() {
                    takePhoto();                 //相机
                }
            });
            selectUserIconDialog.setDialogAlbumListener(new SelectUserIconDialog.DialogAlbumListener() {
                @Override
                public void album() {
                    pickPhoto23();                  //照片
                }
            });
        }

    }


    /**
     * 调用系统相册浏览功能
     */
    private void pickPhoto23() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Below 6.0 this uses ACTION_GET_CONTENT, while pickPhoto24 uses ACTION_OPEN_DOCUMENT;
        // both answer under SELECT_PIC_BY_PICK_PHOTO.
        startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
    }


    private void pickPhoto24() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
    }

    /**
     * 调用系统相机
     */
    private void takePhoto() {
        // Needs mounted external storage. An empty MediaStore row is inserted first and passed as
        // EXTRA_OUTPUT, so the camera writes the full photo to that Uri, kept in photoUri for
        // onActivityResult.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            ContentValues values = new ContentValues();
            photoUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Log.e("takephotouri", "" + photoUri);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);          //指定拍摄输出到全局变量photoUri
            startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);
        } else
            Toast.makeText(UploadProgramActivity.this, "内存卡不存在", Toast.LENGTH_LONG).show();
    }

    public void cropImg(Uri imgUri, boolean hasdata) {
        // Asks the system crop activity for a 7:5 crop scaled to 175×125 (25 times 7 by 25 times
        // 5). With hasdata true the bitmap comes back in the "data" extra that doPhoto reads, and
        // every caller here passes true.
        Intent intent = new Intent();
        intent.setAction("com.android.camera.action.CROP");
        intent.setDataAndType(imgUri, "image/*");
        //是否裁剪
        intent.putExtra("crop", true);
        //X方向上的比例
        intent.putExtra("aspectX", 7);
        //Y方向上的比例
        intent.putExtra("aspectY", 5);
        //裁剪区的宽
        intent.putExtra("outputX", 175);
        //裁剪区的高
        intent.putExtra("outputY", 125);
        if (hasdata) {
            //是否保留返回值
            intent.putExtra("return-data", true);
        } else {
            intent.putExtra("return-data", false);
        }
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDfetection", true);  //no face detection
        startActivityForResult(intent, RESULT_CAMERA_CROP_PATH_RESULT);
    }

    private void doPhoto(int requestCode, Intent data) {
        // A crop that returns no Intent ends here with a toast.
        if (data == null) {
            Toast.makeText(UploadProgramActivity.this, "选择图片文件出错", Toast.LENGTH_LONG).show();
            return;
        }
        if (data != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {         //6.0及以上
                // The cropped bitmap is written as a quality-100 JPEG to usericon.jpg in the
                // external storage root, replacing any earlier file of that name, and picPath then
                // points at that file.
                this.picPath = Environment.getExternalStorageDirectory().getPath();
                File userIcon = new File(picPath, "usericon.jpg");   //保存图片的名字(自己定义)
                Bitmap bitmap = data.getParcelableExtra("data");
                //创建文件输出流将拍照后的图像保存到userIcon中
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(userIcon);
                    //写入数据
                    if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                        throw new IOException("compress failed");
                    }
                    //关闭流
                    fos.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShort(UploadProgramActivity.this, "图片读取错误");
                    return;
                } finally {
                    CommonUtil.closeQuietly(fos);
                }
                picPath = userIcon.getPath();
                Log.e("userIcon", picPath);

                if (!picPath.equals("") && !picPath.equals(null)) {
                    // The progress dialog opened here is closed by uploadUserIcon on each of its
                    // outcomes.
                    progressDialog = ProgressDialog.show(UploadProgramActivity.this, null, "正在上传图片，请稍候...");
                    uploadUserIcon();
                } else {
                    ToastUtils.showShort(UploadProgramActivity.this, "图片读取错误");

                }
            } else {
                // Same steps as the 6.0-and-above branch: the bitmap goes to usericon.jpg and is
                // then uploaded.
                this.picPath = Environment.getExternalStorageDirectory().getPath();
                File userIcon = new File(picPath, "usericon.jpg");   //保存图片的名字(自己定义)
                Bitmap bitmap = data.getParcelableExtra("data");
                //创建文件输出流将拍照后的图像保存到userIcon中
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(userIcon);
                    //写入数据
                    if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                        throw new IOException("compress failed");
                    }
                    //关闭流
                    fos.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShort(UploadProgramActivity.this, "图片读取错误");
                    return;
                } finally {
                    CommonUtil.closeQuietly(fos);
                }
                picPath = userIcon.getPath();
                Log.e("userIcon", picPath);

                if (!picPath.equals("") && !picPath.equals(null)) {
                    progressDialog = ProgressDialog.show(UploadProgramActivity.this, null, "正在上传图片，请稍候...");
                    uploadUserIcon();
                } else {
                    ToastUtils.showShort(UploadProgramActivity.this, "图片读取错误");

                }
            }
        }
    }


    /**
     * Uploads the cropped cover with Retrofit directly instead of through UpLoadImagePresenter, so
     * its result lands in the callback below rather than in uploadImageSuccess.
     */
    private void uploadUserIcon() {
        //上传图片 请求参数
        userid = EvdeRelApp.getUserId();
        File userIcon = new File(picPath);

        //三星手机拍照的图片在上传前旋转90度
        if (selectflag == 0 && carrier.trim().equals("samsung")) {
            // selectflag is tested first, so carrier, which is set only on the camera path, is
            // read only after a capture. The cropped photo is decoded from the file at picPath,
            // turned 90 degrees and written over it before the upload.
            FileOutputStream fos = null;
            try {
                Bitmap bitmap = null;
                bitmap = BitmapFactory.decodeFile(userIcon.getPath());
                bitmap = rotateBitmapByDegree(bitmap, 90);
                fos = new FileOutputStream(userIcon);
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                    throw new IOException("compress failed");
                }
                //关闭流
                fos.flush();

            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showShort(UploadProgramActivity.this, "图片读取错误");
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                return;
            } finally {
                CommonUtil.closeQuietly(fos);
            }
        }

        // The whole JPEG file at picPath, possibly just rotated, becomes the request body, typed
        // multipart/form-data.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), userIcon);
        MineAPI mineAPI = Http.getInstance().create(MineAPI.class);

        Log.e("filename", userIcon.getName());
        // Sends the user id from EvdeRelApp, flag 10 and the 175×125 size used by cropImg. The
        // presenter upload instead gets 10, 160 and 90 from getUpFlag, getImgWidth and
        // getImgHeight.
        mineAPI.uploadImage(userid, 10, 175, 125, requestBody).enqueue(new Callback<UploadImageBean>() {
            @Override
            public void onResponse(Call<UploadImageBean> call, Response<UploadImageBean> response) {
                UploadImageBean bean = response.body();
                // Retrofit gives a null body for non-success status codes as well, so those
                // responses also end here as a network error.
                if (bean == null) {
                    ToastUtils.showShort(UploadProgramActivity.this, "网络数据异常");
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    return;
                }
                if (bean.getReturnvalue().equals("true")) {

                    // On success the local file is shown at once as the cover, and the server
                    // picurl goes to albumPictureUrl, the value that commit and getFmPic depend
                    // on.
                    photoUri = Uri.fromFile(new File(picPath));
                    Bitmap bitmap = BitmapFactory.decodeFile(picPath);
                    //  将Bitmap显示在控件上
                    ivUploadCover.setImageBitmap(bitmap);
                    ToastUtils.showShort(UploadProgramActivity.this, "上传成功");
                    albumPictureUrl=bean.getPicurl();
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }

                } else {
                    ToastUtils.showShort(UploadProgramActivity.this, bean.getMsg());
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }

            }

            @Override
            public void onFailure(Call<UploadImageBean> call, Throwable t) {
                ToastUtils.showShort(UploadProgramActivity.this, "网络数据异常");
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    // 旋转图片
    public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
        // Returns a rotated copy and recycles the input. If createBitmap runs out of memory, the
        // input comes back unrotated and is not recycled. For 90 degrees, a 175×125 crop comes
        // back as 125×175.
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
        // The input is recycled only when a new bitmap replaced it, so the caller must use the
        // returned bitmap, not bm, afterwards.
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
            // Only grantResults[0] is checked, which is the first permission in each request:
            // CAMERA for 124 and WRITE_EXTERNAL_STORAGE for 123. A denial leaves the screen as it
            // was.
            if (requestCode == MY_PERMISSIONS_REQUEST_TAKEPHOTO_PHONE) {
                takePhoto();
            } else if (requestCode == MY_PERMISSIONS_REQUEST_SELECTPHOTO_PHONE) {
                pickPhoto24();
            }
        }
    }
}
