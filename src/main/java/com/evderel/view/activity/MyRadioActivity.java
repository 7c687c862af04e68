/*
 * Shows the station screen for the user id taken from EvdeRelApp. On every resume it asks
 * RadioPresenter for the podcast state. When the reply's state is "1", it fills in the station
 * name, background, album grid and draft list. The stored state gates recording, going live and
 * creating an album, and other taps open other screens. A long press on an album confirms, then
 * deletes through the presenter and reloads the state. Tapping the header frame runs a picture
 * chain: camera or picker, system crop, JPEG written to external storage, optional 90° rotation,
 * then a multipart upload through MineAPI that sets the background.
 */
package com.evderel.view.activity;

import android.Manifest;
import android.app.AlertDialog;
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
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.activity.fm.PrepareLiveActivity;
import com.evderel.adapter.DraftAdapter;
import com.evderel.adapter.MyAlbumAdapter;
import com.evderel.bean.AlbumInfoBean;
import com.evderel.bean.AlbumListBean;
import com.evderel.bean.PodcastPermissionsBean;
import com.evderel.bean.ResultBean;
import com.evderel.core.BaseAppCompatActivity;
import com.evderel.customview.PullScrollView;
import com.evderel.http.Http;
import com.evderel.http.api.MineAPI;
import com.evderel.iviews.IRadioView;
import com.evderel.iviews.IUploadImageView;
import com.evderel.javabean.mine.UploadImageBean;
import com.evderel.presenter.RadioPresenter;
import com.evderel.presenter.UpLoadImagePresenter;
import com.evderel.util.CommonUtil;
import com.evderel.util.L;
import com.evderel.util.ToastUtils;
import com.evderel.widget.LoadingDialog;
import com.evderel.widget.MyGridView;
import com.evderel.widget.MyListView;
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
 * Acts as the view for both presenters, which read request fields through its getters and report
 * results through its callbacks. The scroll view's turn callback, onTurn, does nothing.
 */
public class MyRadioActivity extends BaseAppCompatActivity implements IRadioView,IUploadImageView,PullScrollView.OnTurnListener {

    @Bind(R.id.iv_background)
    ImageView ivBackground;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_radio_name)
    TextView tvRadioName;
    @Bind(R.id.btn_application_podcast)
    Button btnApplicationPodcast;
    @Bind(R.id.ll_no_podcast)
    LinearLayout llNoPodcast;
    @Bind({R.id.flt})
    FrameLayout flt;
    @Bind(R.id.btn_recording_program)
    Button btnRecordingProgram;
    @Bind(R.id.btn_start_live)
    Button btnStartLive;
    @Bind(R.id.ll)
    LinearLayout ll;
    @Bind(R.id.tv_my_album)
    TextView tvMyAlbum;
    @Bind(R.id.btn_new_albums)
    Button btnNewAlbums;
    @Bind(R.id.rlt2)
    RelativeLayout rlt2;
    @Bind(R.id.gv_album)
    MyGridView gvAlbum;
    @Bind(R.id.btn_new_album)
    Button btnNewAlbum;
    @Bind(R.id.ll_new_album)
    LinearLayout llNewAlbum;
    @Bind({R.id.rlt1})
    RelativeLayout rlt1;
    @Bind(R.id.tv_drafts)
    TextView tvDrafts;
    @Bind(R.id.lv_drafts)
    MyListView lvDrafts;
    @Bind({R.id.rlt})
    RelativeLayout rlt;
    @Bind(R.id.scroll_view)
    PullScrollView scrollView;
    /**
     * Holds the most recently shown loading dialog. Each loadingDialog() call creates a new one
     * and replaces this reference, so the dismiss calls reach only the latest.
     */
    private LoadingDialog mLoadingDialog;
    private RadioPresenter mPresenter;
    private MyAlbumAdapter mAdapter;
    private DraftAdapter draftAdapter;
    /**
     * Album list from the last successful state reply. It is the same list object handed to
     * MyAlbumAdapter, so grid positions index directly into it for clicks and long presses.
     */
    private List<PodcastPermissionsBean.AlbumlistBean> mData;
    private List<PodcastPermissionsBean.DraftlistBean> mDrafts;
    private String userId;
    /**
     * Set by a long press just before the delete dialog opens. getAlbumId returns it when the
     * presenter deletes.
     */
    private String albumId;
    private AlertDialog mDialog;


    /**
     * The same user id kept in two forms. The int goes straight into the upload call in
     * uploadUserIcon, and the string form userId is returned by getUserId_2 to the presenters.
     */
    private int userid;
    /**
     * First the MediaStore URI the camera writes to, or the picker's URI. It is then replaced by a
     * file URI of the resolved path before cropping.
     */
    private Uri photoUri;
    /**
     * Reused through the picture chain. It holds the resolved source path, then the storage
     * directory, then the saved crop file that uploadUserIcon reads.
     */
    private String picPath;
    private ProgressDialog progressDialog;
    /**
     * Request codes 0, 1 and 3 tell onActivityResult which step returned. Codes 123 and 124 tell
     * permission results apart.
     */
    private final int SELECT_PIC_BY_TACK_PHOTO = 0;//拍照条目标识符
    private final int SELECT_PIC_BY_PICK_PHOTO = 1;//从手机中选择条目标识符
    private static final int MY_PERMISSIONS_REQUEST_SELECTPHOTO_PHONE = 123;
    private static final int MY_PERMISSIONS_REQUEST_TAKEPHOTO_PHONE = 124;
    /**
     * 0 after a camera shot, 1 after a pick. uploadUserIcon considers rotation only when it is 0.
     */
    private int selectflag;
    /**
     * Assigned only in the camera branch of onActivityResult, the same branch that sets selectflag
     * to 0. So it is set whenever uploadUserIcon reads it.
     */
    private String carrier;
    private final int RESULT_CAMERA_CROP_PATH_RESULT = 3;//裁剪
    private String photoPath;
    private UpLoadImagePresenter mUpLoadImagePresenter;
    private List<String> images = new ArrayList<>(1);
    /**
     * Podcast state from the last successful reply. album(), recordingProgram() and startLive()
     * refuse with a toast while it is null (no reply yet) or "10".
     */
    private String nState;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_radio;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // ivBackground becomes the scroll view's header, and this activity receives its turn
        // events.
        scrollView.setHeader(ivBackground);
        scrollView.setOnTurnListener(this);

    }


    @Override
    protected void initListeners() {

        // A tap opens AlbumInfoActivity, passing the id of the album at that grid position as
        // "album_id".
        gvAlbum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyRadioActivity.this, AlbumInfoActivity.class);
                intent.putExtra("album_id", mData.get(position).getId());
                startActivity(intent);
            }
        });

        gvAlbum.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // albumId is stored before the dialog appears, so it is already set when the
                // confirm tap calls deleteAlbum.
                albumId = mData.get(position).getId();
                mDialog = new AlertDialog.Builder(MyRadioActivity.this, R.style.DialogStyle).create();
                // show() comes first so that setContentView below replaces the dialog's own layout
                // with dialog_delete.
                mDialog.show();
                Window window = mDialog.getWindow();
                window.setContentView(R.layout.dialog_delete);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                View view1 = window.findViewById(R.id.buttonLayout);
                TextView tv_message = (TextView) window.findViewById(R.id.message);
                // The view with id tv_cancel gets the confirm text and the delete action. The view
                // with id tv_confirm gets the cancel text and only dismisses.
                TextView tvConfirm = (TextView) view1.findViewById(R.id.tv_cancel);
                TextView tvCancel = (TextView) view1.findViewById(R.id.tv_confirm);
                tv_message.setText("确定要删除该专辑吗？");
                tvConfirm.setText("确定");
                tvCancel.setText("取消");
                tvConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This loading dialog is closed by podcastPermissionsSuccess after a
                        // successful delete triggers a refresh, by deleteAlbumSuccess when the
                        // delete is refused, or by onFailure.
                        loadingDialog();
                        mPresenter.deleteAlbum();
                        mDialog.dismiss();
                    }
                });
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                    }
                });
                // Returning true consumes the long press, so the item-click listener does not also
                // open the album.
                return true;
            }
        });
    }

    @Override
    protected void initData() {
        // mPresenter must exist before onResume calls podcastPermissions. Both presenters get this
        // activity as their view.
        mPresenter = new RadioPresenter(this);
        mPresenter.attachView(this);
        mUpLoadImagePresenter = new UpLoadImagePresenter(this);
        mUpLoadImagePresenter.attachView(this);
        userid = EvdeRelApp.getUserId();
        userId = String.valueOf(userid);
        // The grid and list are made non-focusable so they do not take focus inside the scroll
        // view.
        gvAlbum.setFocusable(false);
        lvDrafts.setFocusable(false);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind( this );
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The state is reloaded on every resume, so albums or drafts changed on other screens show
        // up here. The loading dialog is closed by podcastPermissionsSuccess or onFailure.
        loadingDialog();
        mPresenter.podcastPermissions();
    }

    private void loadingDialog() {
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.setText(R.string.loading);
        // Cancelable, so the user can back out while a request is pending.
        mLoadingDialog.setCancelEnable(true);
        mLoadingDialog.show();
    }

    @OnClick(R.id.iv_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.btn_application_podcast)
    public void applicationPodcast() {
        Intent intent = new Intent(this, ApplicationPodcastActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.btn_new_album)
    public void album() {
        // The comparison is written so a null state is tested first. For example, nState "10"
        // shows the toast and opens nothing.
        if (nState == null || nState.equals("10")){
            ToastUtils.showShort(MyRadioActivity.this,"添加专辑前请先申请播客！");
        }else {
            Intent intent = new Intent(this, CreateNewAlbumActivity.class);
            startActivity(intent);
        }

    }

    @OnClick(R.id.btn_new_albums)
    public void albums() {
        // No state check here. This button is made visible only in the state-"1" branch of
        // podcastPermissionsSuccess.
        Intent intent = new Intent(this, CreateNewAlbumActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.rlt)
    public void draft() {
        Intent intent = new Intent(this, DraftsActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.btn_recording_program)
    public void recordingProgram() {
        if (nState == null || nState.equals("10")){
            ToastUtils.showShort(MyRadioActivity.this,"上传节目前请先开通播客！");
        }else {
            Intent intent = new Intent(this, UploadProgramActivity.class);
            // Type "1" opens UploadProgramActivity for a new program. Draft rows pass type "3"
            // instead.
            intent.putExtra("type", "1");
            startActivity(intent);
        }

    }

    @OnClick(R.id.btn_start_live)
    public void startLive() {
        if (nState == null || nState.equals("10")){
            ToastUtils.showShort(MyRadioActivity.this,"直播前请先开通播客！");
        }else {
            Intent intent = new Intent(this, PrepareLiveActivity.class);
            startActivity(intent);
        }

    }

    @OnClick(R.id.tv_my_album)
    public void myAlbum() {
        Intent intent = new Intent(this, MyAlbumActivity.class);
        startActivity(intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled camera, crop or picker, ends the
        // chain at that step.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case SELECT_PIC_BY_TACK_PHOTO://拍照
                    selectflag = 0;
                    // The manufacturer is recorded here so uploadUserIcon can decide on rotation
                    // for camera shots.
                    carrier = Build.MANUFACTURER;
                    Log.e("phonecarrier", carrier + "");
                    // Both branches run the same steps. They resolve the content URI to a file
                    // path with CommonUtil.getPath and crop a file URI of that path.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        //二次处理用户想要的图片
                        picPath = CommonUtil.getPath(MyRadioActivity.this, photoUri);
                        File userIcon = new File(picPath);
                        photoUri = Uri.fromFile(userIcon);
                        Log.e("takephotoUri24", photoUri + "");
                        cropImg(photoUri, true);
                    } else {
                        //二次处理用户想要的图片
                        picPath = CommonUtil.getPath(MyRadioActivity.this, photoUri);
                        File userIcon = new File(picPath);
                        photoUri = Uri.fromFile(userIcon);
                        Log.e("takephotoUri23", photoUri + "");
                        cropImg(photoUri, true);
                    }
                    break;

                case SELECT_PIC_BY_PICK_PHOTO://从手机中选
                    selectflag = 1;
                    // The picker reports its choice in the result intent. The camera, by contrast,
                    // writes to the photoUri set in takePhoto.
                    photoUri = data.getData();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        //二次处理用户想要的图片
                        picPath = CommonUtil.getPath(MyRadioActivity.this, photoUri);
                        File userIcon = new File(picPath);
                        photoUri = Uri.fromFile(userIcon);
                        cropImg(photoUri, true);
                        Log.e("pickphotoUri24", photoUri + "");
                    } else {
                        //二次处理用户想要的图片
                        picPath = CommonUtil.getPath(MyRadioActivity.this, photoUri);
                        File userIcon = new File(picPath);
                        photoUri = Uri.fromFile(userIcon);
                        Log.e("pickphotoUri23", photoUri + "");
                        cropImg(photoUri, true);
                    }
                    break;

                case RESULT_CAMERA_CROP_PATH_RESULT://裁剪
                    // cropImg asks for the cropped bitmap back in the result, which doPhoto reads
                    // from the "data" extra.
                    doPhoto(requestCode, data);

                    break;
                default:
                    break;
            }
        }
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

    /**
     * These constants match the arguments uploadUserIcon passes directly: flag 11 and a 200 by 200
     * size.
     */
    @Override
    public String getUpFlag() {
        return "11";
    }

    @Override
    public String getImgWidth() {
        return "200";
    }

    @Override
    public String getImgHeight() {
        return "200";
    }

    /**
     * On "true", loads the returned picurl into the background, falling back to the app icon if
     * loading fails. It dismisses the loading dialog, not the upload's progressDialog.
     */
    @Override
    public void uploadImageSuccess(UploadImageBean result) {
        L.e(result.getMsg());
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        ToastUtils.showShort(this, result.getMsg());
        if (result.getReturnvalue().equals("true")) {
            Glide.with(this).load(result.getPicurl()).centerCrop().thumbnail(1.0f).error(R.mipmap.ic_appicon).into(ivBackground);
        }
    }

    /**
     * This screen supplies only the user id and album id to the presenters. The other request
     * fields return null.
     */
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
    public String getAlbumId() {
        return albumId;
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

    @Override
    public void deleteProgramSuccess(ResultBean result) {

    }

    @Override
    public void deleteAlbumSuccess(ResultBean result) {
        // The server message is shown either way. On "true", the loading dialog stays up through
        // the refresh that podcastPermissionsSuccess closes.
        ToastUtils.showShort(this, result.getMsg());
        if (result.getReturnvalue().equals("true")) {
            mPresenter.podcastPermissions();
        } else if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void albumListSuccess(AlbumListBean result) {

    }

    @Override
    public void albumInfoSuccess(AlbumInfoBean result) {

    }

    /**
     * Closes the loading dialog, then rebuilds the screen from the reply. For example, state "1",
     * album_count "3" and draft_count "0" shows the name and background, hides the new-album
     * placeholder and shows the grid with three albums, and empties the draft list. For a
     * successful reply whose state is neither "1" nor "10", only nState changes, which unlocks the
     * gated buttons.
     */
    @Override
    public void podcastPermissionsSuccess(PodcastPermissionsBean result) {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        if (result.getReturnvalue().equals("true")) {

            nState = result.getNstate();
            if (nState.equals("1")) {
                llNoPodcast.setVisibility(View.GONE);
                tvRadioName.setVisibility(View.VISIBLE);
                tvRadioName.setText(result.getBkname());
                Glide.with(this).load(result.getPic()).thumbnail(1.0f).centerCrop().error(R.mipmap.radio_background).into(ivBackground);

                // Set again on every refresh, replacing the previous listener on the header frame.
                flt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        upPicture();
                    }
                });

                tvMyAlbum.setText("我的专辑（" + result.getAlbum_count() + ")");
                //如果专辑数量不为0
                if (!result.getAlbum_count().equals("0")) {
                    llNewAlbum.setVisibility(View.GONE);
                    btnNewAlbums.setVisibility(View.VISIBLE);
                    gvAlbum.setVisibility(View.VISIBLE);
                    mData = result.getAlbumlist();
                    // A new adapter is built on each refresh around the same list kept in mData.
                    mAdapter = new MyAlbumAdapter(this, mData, R.layout.my_album_item);
                    gvAlbum.setAdapter(mAdapter);

                } else {
                    llNewAlbum.setVisibility(View.VISIBLE);
                    btnNewAlbums.setVisibility(View.GONE);
                    gvAlbum.setVisibility(View.GONE);
                }

                tvDrafts.setText("草稿箱（" + result.getDraft_count() + ")");
                // With a draft count of "0", the list and its click handler are cleared.
                if (!result.getDraft_count().equals("0")) {
                    mDrafts = result.getDraftlist();
                    draftAdapter = new DraftAdapter(MyRadioActivity.this, mDrafts, R.layout.draft_item);
                    lvDrafts.setAdapter(draftAdapter);
                    // A draft tap reopens UploadProgramActivity with type "3", passing the draft's
                    // pic, albname and id as extras.
                    lvDrafts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(MyRadioActivity.this, UploadProgramActivity.class);
                            intent.putExtra("type", "3");
                            intent.putExtra("program_url", mDrafts.get(position).getPic());
                            intent.putExtra("program_name", mDrafts.get(position).getAlbname());
                            intent.putExtra("draft_id", mDrafts.get(position).getId());
                            startActivity(intent);
                        }
                    });
                } else {
                    lvDrafts.setAdapter(null);
                    lvDrafts.setOnItemClickListener(null);
                }

            }

        } else {
            // On a failed reply only a toast appears. nState and the views keep their previous
            // values.
            ToastUtils.showShort(this, result.getMsg());

        }
    }

    @Override
    public void applyPodcastSuccess(ResultBean result) {

    }

    @Override
    public void createNewAlbumSuccess(ResultBean result) {

    }

    @Override
    public void onFailure(String failedMessage) {
        // Network failures close the loading dialog and are only logged. No toast is shown.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        L.e(failedMessage);
    }

    @Override
    public void onTurn() {

    }

    /**
     * On API 23 and up, each choice checks its runtime permission first and asks for it if
     * missing. The result comes back through onRequestPermissionsResult. Below 23, permissions are
     * granted at install, so both choices act at once.
     */
    private void upPicture() {
        //版本大于等于23时先检查权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            SelectUserIconDialog selectUserIconDialog = new SelectUserIconDialog(this, 1);
            selectUserIconDialog.show();
            //拍照
            selectUserIconDialog.setDialogCameraListener(new SelectUserIconDialog.DialogCameraListener() {
                @Override
                public void camera() {
                    //检测是否有权限
                    if (ContextCompat.checkSelfPermission(MyRadioActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(MyRadioActivity.this,
                                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, "android.permission.MANAGE_DOCUMENTS"}, MY_PERMISSIONS_REQUEST_TAKEPHOTO_PHONE);
                    } else {
                        takePhoto();
                    }
                }
            });
            //从手机选择
            selectUserIconDialog.setDialogAlbumListener(new SelectUserIconDialog.DialogAlbumListener() {
                @Override
                public void album() {
                    if (ContextCompat.checkSelfPermission(MyRadioActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                        ActivityCompat.requestPermissions(MyRadioActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, "android.permission.MANAGE_DOCUMENTS"}, MY_PERMISSIONS_REQUEST_SELECTPHOTO_PHONE);
                    } else {
                        pickPhoto24();
                    }
                }
            });
        } else {
            SelectUserIconDialog selectUserIconDialog = new SelectUserIconDialog(this, 1);
            selectUserIconDialog.show();
            //拍照
            selectUserIconDialog.setDialogCameraListener(new SelectUserIconDialog.DialogCameraListener() {
                @Override
                public void camera() {
                    takePhoto();
                }
            });
            //从手机中选择
            selectUserIconDialog.setDialogAlbumListener(new SelectUserIconDialog.DialogAlbumListener() {
                @Override
                public void album() {
                    pickPhoto23();
                }
            });
        }
    }

    //=====================================小于23==================================
    // 选择照片
    private void pickPhoto23() {
        // Below API 23 the picker uses ACTION_GET_CONTENT. Both pickers return with request code
        // SELECT_PIC_BY_PICK_PHOTO.
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
    }

    // 选择照片（版本大于等于23）
    private void pickPhoto24() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction("android.intent.action.OPEN_DOCUMENT");
        startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
    }

    // 拍照
    private void takePhoto() {
        // An empty MediaStore row is inserted to get a content URI for the camera to write the
        // full image to. Because EXTRA_OUTPUT is given, the result intent may carry no data, so
        // the URI is kept in photoUri.
        if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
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

    //裁剪方法
    public void cropImg(Uri uri, boolean hasdata) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        //设置裁剪属性
        intent.putExtra("crop", true);
        //设置宽高属性
        intent.putExtra("aspectX", 1000000);
        intent.putExtra("aspectY", 999999);
        //设置裁剪的大小
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        if (hasdata) {
            intent.putExtra("return-data", true);
        } else {
            intent.putExtra("return-data", false);
        }
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDfetection", true);

        startActivityForResult(intent, RESULT_CAMERA_CROP_PATH_RESULT);
    }

    /**
     * Writes the returned bitmap at quality 100 to usericon.jpg in the external storage root,
     * overwriting any earlier file, then starts the upload. The two SDK branches run the same
     * steps.
     */
    private void doPhoto(int requestCode, Intent data) {
        //检测是否有图片
        if (data == null) {
            Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
            return;
        }
        if (data != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                picPath = Environment.getExternalStorageDirectory().getPath();
                File userIcon = new File(picPath, "usericon.jpg");//将要保存图片的路径
                Bitmap bitmap = data.getParcelableExtra("data");
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(userIcon);
                    // A false result from compress is turned into an IOException, so the single
                    // catch shows the error toast and returns without uploading. The finally block
                    // closes the stream in both cases.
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
                if (!picPath.equals("") && !picPath.equals(null)) {
                    // This progress dialog is dismissed on every outcome of uploadUserIcon:
                    // rotation failure, null body, refused upload, accepted upload and network
                    // failure.
                    progressDialog = ProgressDialog.show(this, null, "正在上传图片，请稍候...");
                    uploadUserIcon();
                } else {
                    ToastUtils.showShort(this, "图片读取错误");
                }
            } else {
                picPath = Environment.getExternalStorageDirectory().getPath();
                File userIcon = new File(picPath, "usericon.jpg");//将要保存图片的路径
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
                if (!picPath.equals("") && !picPath.equals(null)) {
                    progressDialog = ProgressDialog.show(this, null, "正在上传图片，请稍候...");
                    uploadUserIcon();
                } else {
                    ToastUtils.showShort(this, "图片读取错误");
                }
            }
        }

    }

    private void uploadUserIcon() {
        //创建file
        File userIcon = new File(picPath);
        if (selectflag == 0) {//如果是拍照
            // The manufacturer string is trimmed and compared case-sensitively with "samsung".
            // Only camera shots from such devices are turned 90 degrees.
            if (carrier.trim().equals("samsung")) {//三星手机拍照需旋转90度
                FileOutputStream fos = null;
                try {
                    // The rotated image is decoded from the cropped file, and it overwrites that
                    // file before upload.
                    Bitmap bitmap = rotateBitmapByDegree(BitmapFactory.decodeFile(userIcon.getPath()), 90);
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
        }
        // The whole file becomes the request body. It is sent with userid and the same 11, 200 and
        // 200 values the getters report.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), userIcon);
        //创建一个网络请求接口对象
        MineAPI mineAPI = Http.getInstance().create(MineAPI.class);
        Log.e("filename", userIcon.getName());
        //调用上传方法
        mineAPI.uploadImage(userid, 11, 200, 200, requestBody).enqueue(new Callback<UploadImageBean>() {
            @Override
            public void onResponse(Call<UploadImageBean> call, Response<UploadImageBean> response) {
                UploadImageBean body = response.body();
                // The body is null for a non-2xx status or an empty response. That case gets the
                // same toast as a network failure.
                if (body == null) {
                    ToastUtils.showShort(MyRadioActivity.this, "网络数据异常");
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    return;
                }
                if (body.getReturnvalue().equals("true")) {

                    // On success, the background shows the local file just uploaded, not a URL
                    // from the server.
                    photoUri = Uri.fromFile(new File(picPath));
                    Bitmap bitmap = BitmapFactory.decodeFile(picPath);
                    ivBackground.setImageBitmap(bitmap);
                    ToastUtils.showShort(MyRadioActivity.this, "上传成功");
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                } else {
                    ToastUtils.showShort(MyRadioActivity.this, body.getMsg());
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<UploadImageBean> call, Throwable t) {
                ToastUtils.showShort(MyRadioActivity.this, "网络数据异常");
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Returns bm rotated by degree about its origin. The matrix is applied with filtering, so 90
     * degrees turns a 300x200 bitmap into 200x300. If createBitmap runs out of memory, the
     * unrotated bm is returned. bm is recycled only when a different bitmap came back, so callers
     * must use the returned bitmap and never bm afterwards.
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
        Bitmap returnBm = null;
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        try {
            returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
                    bm.getHeight(), matrix, true);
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
            if (requestCode == MY_PERMISSIONS_REQUEST_TAKEPHOTO_PHONE) {
                takePhoto();
            } else if (requestCode == MY_PERMISSIONS_REQUEST_SELECTPHOTO_PHONE) {
                pickPhoto24();
            }
        }
    }
}
