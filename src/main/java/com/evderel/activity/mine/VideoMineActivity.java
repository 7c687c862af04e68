/*
 * Shows the signed-in user's videos in a pull-to-refresh grid, lets the user select several for
 * deletion, and starts recording or picking a video that is then compressed and uploaded. The
 * myVideos list always begins with an empty placeholder bean, so grid position 0 opens the
 * record/pick popup and real videos start at position 1. loadMyVideo fetches page pageno and
 * rebuilds the adapter: page 1 resets the list, and later pages append to it. Delete mode is
 * tracked by the parity of unselectState together with canCheck, and selected beans collect in
 * deleteVideos until a delete request succeeds. A picked or captured video reaches
 * onActivityResult, is resolved to a file path, compressed by Compressor into a new mp4 and
 * uploaded, and the returned file URL is passed to ChangeVideoActivity.
 */
package com.evderel.activity.mine;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableGridView;
import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.adapter.ViewHolder;
import com.evderel.adapter.mine.MyVideoGvAdapter;
import com.evderel.base.BaseActivity;
import com.evderel.base.ContentPage;
import com.evderel.http.Http;
import com.evderel.http.api.MineAPI;
import com.evderel.javabean.mine.DeletePhotoBean;
import com.evderel.javabean.mine.MyVideoBean;
import com.evderel.javabean.mine.VideoUploadBean;
import com.evderel.util.CommonUtil;
import com.evderel.util.CompressListener;
import com.evderel.util.Compressor;
import com.evderel.util.InitListener;
import com.evderel.widget.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 我的视频
 */

public class VideoMineActivity extends BaseActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener {
    /**
     * Title-bar text that switches between 删除 and 取消 as delete mode is entered or left.
     */
    private TextView deleteVideo;
    private ImageView tv_back;
    private LinearLayout ll;
    private PullableGridView gv_pulltofresh;
    private MyVideoGvAdapter adapter;
    /**
     * Grid data; index 0 always holds an empty placeholder bean, and tapping it opens the
     * record/pick popup.
     */
    private List<MyVideoBean.ListBean> myVideos;
    /**
     * Extra key under which intent() stores its data argument.
     */
    private static String CODE = "code";
    /**
     * Delete bar. It is made visible, and ll hidden, only when delete mode is entered, and tapping
     * it sends the selected ids.
     */
    private RelativeLayout rlDelete;
    /**
     * Comma-joined ids of the last delete request; it is reset whenever the selection is dropped.
     */
    private String requestList;
    private LoadingDialog mLoadingDialog;
    /**
     * video_url, dbo_fm_pic and videoId are set from the tapped grid item in onItemClick, and the
     * popup's play and edit buttons read them later.
     */
    private String video_url;
    private String dbo_fm_pic;
    /**
     * Shown before compression starts and dismissed on each compression, upload or binary-load
     * outcome.
     */
    private ProgressDialog progressDialog;
    private String videoId;

    protected PullToRefreshLayout refresh_view;
    private List<MyVideoBean.ListBean> deleteVideos = new ArrayList<>(); //需要删除的视频的集合
    /**
     * True only in delete mode; it decides whether a grid tap toggles selection or opens the
     * play/edit popup.
     */
    private boolean canCheck = false;
    //含义：偶数为普通模式，奇数为删除模式
    private int unselectState;

    @Override
    protected void activityOnCreate(Bundle savedInstanceState) {
    }

    @Override
    protected View initTitleView() {
        return View.inflate(mActivity, R.layout.deletephototitle, null);
    }

    @Override
    protected View initContentLayout() {
        return View.inflate(mActivity, R.layout.activity_myvideo_mine, null);
    }

    @Override
    protected void initTitle() {
        ((TextView) mTitleView.findViewById(R.id.tv_title)).setText("我的视频");
    }

    @Override
    protected void initView() {
        // Title views are looked up in mTitleView and grid views in mContentView, which were
        // inflated by initTitleView and initContentLayout.
        tv_back = (ImageView) mTitleView.findViewById(R.id.iv_back);
        deleteVideo = (TextView) mTitleView.findViewById(R.id.delete_photo);
        rlDelete = (RelativeLayout) mContentView.findViewById(R.id.rl);
        ll = (LinearLayout) mContentView.findViewById(R.id.ll);
        gv_pulltofresh = (PullableGridView) mContentView.findViewById(R.id.gv_pulltofresh);
        refresh_view = (PullToRefreshLayout) mContentView.findViewById(R.id.refresh_view);
        refresh_view.setOnRefreshListener(this);
        // The list must exist before the first load, because the response callback fills this same
        // list.
        myVideos = new ArrayList<>();
        //初始化加载动画
        loadingDialog();
        loadMyVideo();
    }


    /**
     * 加载页面动画
     */
    private void loadingDialog() {
        // This dialog is dismissed only inside loadMyVideo's callbacks, on both success and
        // failure.
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.setText("正在加载...");
        mLoadingDialog.setCancelEnable(true);
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.show();
    }

//返回页面时刷新页面数据
    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from recording, playing or editing restarts at page 1, so any change made
        // there shows in the grid.
        pageno = 1;
        if (myVideos != null) {
            myVideos.clear();
            myVideos.add(new MyVideoBean.ListBean());
        }
        loadMyVideo();
    }

    @Override
    protected void initEvent() {
        tv_back.setOnClickListener(this);
        deleteVideo.setOnClickListener(this);
        gv_pulltofresh.setOnItemClickListener(this);
        rlDelete.setOnClickListener(this);

    }

    /**
     * Resets the list to the placeholder and starts a load; it reports STATE_SUCCESS at once,
     * before the asynchronous reply arrives.
     */
    @Override
    protected ContentPage.RequestState onLoad() {
        userid = EvdeRelApp.getUserId();
        myVideos.clear();
        myVideos.add(new MyVideoBean.ListBean());
        loadMyVideo();
        return ContentPage.RequestState.STATE_SUCCESS;
    }

    /**
     * Static launcher: it starts this activity from the given activity and puts data under CODE.
     */
    public static void intent(Activity activity, String data) {
        Intent intent = new Intent();
        intent.setClass(activity, VideoMineActivity.class);
        intent.putExtra(CODE, data);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl:
                //删除选中的视频
                if (deleteVideos != null && deleteVideos.size() > 0) {
                    // deleteVideo needs at least one entry, because it strips the last character
                    // of the joined ids.
                    deleteVideo(deleteVideos);
                }else {
                    toast("请选择要删除的视频！");
                }
                break;
            case R.id.delete_photo:
                if (adapter == null) {
                    break;
                }
                // An even count means normal mode, so this branch enters delete mode. Example:
                // unselectState 0 enters delete mode and becomes 1; the next tap cancels and makes
                // it 2.
                if (unselectState % 2 == 0) {
                    canCheck = true;
                    deleteVideo.setText("取消");
                    rlDelete.setVisibility(View.VISIBLE);
                    ll.setVisibility(View.GONE);
                    adapter.setChecked(canCheck);
                    adapter.notifyDataSetChanged();
                } else {
                    canCheck = false;
                    requestList = "";
                    // Cancelling drops the selection, so the next delete mode starts with none.
                    deleteVideos.clear();
                    // The adapter's static selection map is keyed by grid position; setting every
                    // entry to false clears all checks before the redraw below.
                    for (Integer position : MyVideoGvAdapter.getIsSelected().keySet()) {
                        MyVideoGvAdapter.getIsSelected().put(position, false);
                    }
                    deleteVideo.setText("删除");
                    rlDelete.setVisibility(View.GONE);
                    ll.setVisibility(View.VISIBLE);
                    adapter.setChecked(canCheck);
                    adapter.notifyDataSetChanged();
                }
                // The count is raised after either branch, so its parity flips on each tap.
                unselectState++;
                break;
        }

    }


    /**
     * 删除选中的视频
     */
    private void deleteVideo(List<MyVideoBean.ListBean> Borchs) {

        userid = EvdeRelApp.getUserId();
        requestList = "";
        // 将id以','拼接
        StringBuffer sb = new StringBuffer();
        // Each id gets a trailing comma; for example ids 12 and 15 give "12,15,", and the
        // substring below trims this to "12,15".
        for (int i = 0; i < Borchs.size(); i++) {
            sb.append(Borchs.get(i).getId() + ",");
        }
        requestList = sb.substring(0, sb.length() - 1);
        Log.e("prince", requestList);
        final MineAPI mineAPI = Http.getInstance().create(MineAPI.class);
        mineAPI.deleteVideo(userid, requestList).enqueue(new retrofit2.Callback<DeletePhotoBean>() {
            @Override
            public void onResponse(Call<DeletePhotoBean> call, Response<DeletePhotoBean> response) {
                DeletePhotoBean deletePhotoBean = response.body();
                // A null body, as for a non-2xx reply, is shown as a network error and leaves
                // delete mode and the selection unchanged.
                if (deletePhotoBean == null) {
                    toast("网络异常");
                    return;
                }
                if (deletePhotoBean.getReturnvalue().equals("true")) {
                    deleteVideo.setText("删除");
                    rlDelete.setVisibility(View.GONE);
                    ll.setVisibility(View.VISIBLE);
                    // 回到普通模式
                    canCheck = false;
                    // In delete mode the count is odd, so one increment brings it back to even,
                    // the normal mode.
                    unselectState++;
                    //每次点击完删除之后，都应该重新拼接idlist
                    requestList = "";
                    deleteVideos.clear();
                    // Reloading from page 1 removes the deleted videos and keeps grid positions in
                    // step with the new list.
                    pageno = 1;
                    myVideos.clear();
                    myVideos.add(new MyVideoBean.ListBean());
                    loadMyVideo();
                }
                // The server message is shown whether the delete succeeded or not.
                toast(deletePhotoBean.getMsg());
            }

            @Override
            public void onFailure(Call<DeletePhotoBean> call, Throwable t) {
                toast("网络异常");
            }
        });
    }

    //------------------------------------获取自己的视频列表----------------------------------
    private void loadMyVideo() {
        userid = EvdeRelApp.getUserId();
        MineAPI mineAPI = Http.getInstance().create(MineAPI.class);
        // pagesize and pageno pick the page. onLoadMore raises pageno before this call, and
        // refresh, resume and deletion set it back to 1.
        mineAPI.myVideoList(userid, pagesize, pageno).enqueue(new retrofit2.Callback<MyVideoBean>() {
            @Override
            public void onResponse(Call<MyVideoBean> call, Response<MyVideoBean> response) {
                // The dialog closes before the body is checked, so it goes away even when the body
                // is null.
                mLoadingDialog.dismiss();
                MyVideoBean myVideoBean = response.body();
                if (myVideoBean == null) {
                    toast("网络数据异常");
                    return;
                }
                if (myVideoBean.getReturnvalue().equals("true")) {
                    // several loads may be under way (created, resumed): page 1 starts the list again
                    if (pageno == 1) {
                        myVideos.clear();
                        myVideos.add(new MyVideoBean.ListBean());
                    }
                    // Later pages append after the existing entries, so the placeholder stays at
                    // index 0.
                    myVideos.addAll(myVideoBean.getList());
                    // Each successful load builds a new adapter over the same list and sets it on
                    // the grid, so the grid is fully redrawn.
                    adapter = new MyVideoGvAdapter(mActivity, myVideos, R.layout.gvitem_myvideo_mine);
                    gv_pulltofresh.setAdapter(adapter);
                }  else {
                    toast(myVideoBean.getMsg());
                }

            }

            @Override
            public void onFailure(Call<MyVideoBean> call, Throwable t) {
                mLoadingDialog.dismiss();
                toast("网络数据异常");
            }
        });
    }

    //----------------------------下拉刷新和上拉加载的监听-----------------------------------

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // The list is reset before the reply comes back, and the refresh indicator is closed right
        // away rather than in loadMyVideo's callback.
        pageno = 1;
        myVideos.clear();
        myVideos.add(0, new MyVideoBean.ListBean());
        loadMyVideo();
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // pageno stays raised even if this request fails, so the next load-more asks for the page
        // after it.
        pageno++;
        loadMyVideo();
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
    }

    //        ----------------------------GridView条目点击的监听--------------------------------------------------
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the placeholder, so it opens the record/pick popup (type 1) in both modes.
        if (position == 0) {
            showPopupWindow(1);

        } else {
            // These values are saved for the play and edit buttons, which run later from the
            // popup.
            video_url = myVideos.get(position).getVideo_url();
            dbo_fm_pic = myVideos.get(position).getVpic();
            videoId = myVideos.get(position).getId();
            if (!canCheck) {
                showPopupWindow(2);

            } else {
                // The checkbox is taken from the ViewHolder stored as the item view's tag, and
                // toggled directly on that row.
                CheckBox checkbox = (CheckBox) ((ViewHolder) view.getTag()).getView(R.id.video_select);
                checkbox.toggle();
                // This keeps the static map in step with the box; cancelling delete mode resets
                // it.
                MyVideoGvAdapter.getIsSelected().put(position, checkbox.isChecked());
                if (checkbox.isChecked() == true) {
                    // deleteVideos holds the bean objects themselves; unchecking removes that same
                    // bean.
                    deleteVideos.add(myVideos.get(position));
                } else {
                    deleteVideos.remove(myVideos.get(position));
                }
            }
        }
    }

    /**
     * Type 1 offers record and pick-from-gallery. Type 2 offers play and edit for the video saved
     * in onItemClick. The middle button is hidden for both types.
     */
    private void showPopupWindow(final int type) {
        // The popup is anchored to the first child of the activity's content view.
        final View parent = ((ViewGroup) VideoMineActivity.this.findViewById(android.R.id.content)).getChildAt(0);
        final View popView = View.inflate(this, R.layout.layout_select, null);
        final Button btnCollege = (Button) popView.findViewById(R.id.btn_college);
        final Button btnUndergraduate = (Button) popView.findViewById(R.id.btn_undergraduate);
        final Button btnGraduateStudent = (Button) popView.findViewById(R.id.btn_graduate_student);
        Button btnCancel = (Button) popView.findViewById(R.id.btn_cancel);
        if (type == 1) {
            btnCollege.setText("录制");
            btnGraduateStudent.setText("选择相册");
            btnUndergraduate.setVisibility(View.GONE);
        } else if (type == 2) {
            btnCollege.setText("播放");
            btnGraduateStudent.setText("修改");
            btnUndergraduate.setVisibility(View.GONE);
        }
        // The popup is sized to the full screen in pixels; setFocusable below lets it receive key
        // input such as back.
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        final PopupWindow popWindow = new PopupWindow(popView, width, height);
        popWindow.setAnimationStyle(R.style.AnimBottom);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(false);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.btn_college:
                        if (type == 1) {
                            popWindow.dismiss();
                            Intent intent = new Intent(VideoMineActivity.this, RecordActivity.class);
                            startActivity(intent);
                        } else if (type == 2) {
                            Intent intent = new Intent(VideoMineActivity.this, PlayVideoActivity.class);
                            intent.putExtra("video_url", video_url);
                            startActivity(intent);
                        }
                        break;
                    case R.id.btn_undergraduate:
                        break;
                    case R.id.btn_graduate_student:
                        if (type == 1) {
                            Intent intent = new Intent();
                            /* 选择类型设定为video */
                            intent.setType("video/*");
                            /* 使用Intent.ACTION_GET_CONTENT这个Action */
                            intent.setAction(android.content.Intent.ACTION_GET_CONTENT);
                            /* 取得视频后返回本画面 */
                            startActivityForResult(intent, 100);
                        } else if (type == 2) {
                            Intent intent = new Intent(VideoMineActivity.this, ChangeVideoActivity.class);
                            intent.putExtra("type", "1");
                            intent.putExtra("video_url", video_url);
                            intent.putExtra("vid", videoId);
                            startActivity(intent);
                        }
                        break;
                    case R.id.btn_cancel:
                        popWindow.dismiss();
                        break;
                }
                // Every button, including cancel, closes the popup after its action.
                popWindow.dismiss();
            }

        };

        btnCollege.setOnClickListener(listener);
        btnUndergraduate.setOnClickListener(listener);
        btnGraduateStudent.setOnClickListener(listener);
        btnCancel.setOnClickListener(listener);
        ColorDrawable dw = new ColorDrawable(0x30000000);
        popWindow.setBackgroundDrawable(dw);
        // Shown at the bottom centre of the anchor's window, with no offset.
        popWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    //******************************录制视频*****************************************
    private static final int CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE = 500;

    /**
     * Builds an .mp4 path under the public Movies folder's CameraDemo directory, named VID_ plus
     * the current epoch milliseconds. It returns null only if the directory cannot be created, and
     * it does not create the file itself.
     */
    private File createMediaFile() {
        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.

        File mediaStorageDir = new File(Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "CameraDemo");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        // Create a media file name
        File file = null;

        String timeStamp = String.valueOf(System.currentTimeMillis());

        String filePath = mediaStorageDir + File.separator + "VID_" + timeStamp + ".mp4";

        file = new File(filePath);

        return file;
    }


    /**
     * 回调监听
     */

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode == RESULT_OK) {
            Uri uri = null;
            switch (requestCode) {
                // A result under request code 500 has its URI resolved by scheme in upDate.
                case CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE:
                    uri = data.getData();
                    upDate(uri);
                    break;
                // Code 100 is the gallery pick started from the type 1 popup. CommonUtil.getPath
                // turns the returned URI into a file path, and the dialog is shown before
                // compression starts.
                case 100:
                    uri = data.getData();
                    String vPath = CommonUtil.getPath(mActivity, uri);
                    Log.e("prince", "vPath=" + vPath);
                    progressDialog = ProgressDialog.show(mActivity, null, "正在上传视频，请稍候...");
                    videoUpload(vPath);
                    break;
            }
        }
    }

    /**
     * 根据uri处理要上传的视频的地址----视频上传接口
     */
    private void upDate(Uri uri) {
        // A null URI does nothing and shows no dialog.
        if (null != uri) {

            String scheme = uri.getScheme();

            String path = null;
            // With no scheme or a file scheme, the URI path is the file path itself.
            if (scheme == null)
                path = uri.getPath();
            else if ("file".equals(scheme)) {
                path = uri.getPath();
            } else if ("content".equals(scheme)) {
                // A content URI is resolved through the MediaStore DATA column; path stays null if
                // the cursor is null or empty, or lacks that column.
                Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                if (null != cursor) {
                    if (cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        if (index > -1) {
                            path = cursor.getString(index);
                        }
                    }
                    cursor.close();
                }
            }
            progressDialog = ProgressDialog.show(mActivity, null, "正在上传视频，请稍候...");
            videoUpload(path);
        }
    }

    private void videoUpload(String url) {
        // The compressed copy goes to the root of external storage and is named by the current
        // milliseconds, so each call writes a new file.
        final String savePath = Environment.getExternalStorageDirectory().getPath() + File.separator + System.currentTimeMillis() + ".mp4";
        // The arguments use ffmpeg syntax. -y overwrites, -i gives the input path, and video is
        // encoded with libx264 ultrafast at CRF 24. Audio becomes 44.1 kHz stereo AAC at 96
        // kbit/s, and the output is scaled to 640x352 with a 16:9 aspect.
        final String cmd = "-y -i " + url + " -strict -2 -vcodec libx264 -preset ultrafast -crf 24 -acodec aac -ar 44100 -ac 2 -b:a 96k -s 640x352 -aspect 16:9 " + savePath;
        Log.e("prince:", "savePath=" + savePath);
        Log.e("prince:", "cmd=" + cmd);
        final Compressor compressor = new Compressor(this);
        // The binary must load before execCommand can run. If loading fails, the dialog is
        // dismissed and nothing is compressed or uploaded.
        compressor.loadBinary(new InitListener() {
            @Override
            public void onLoadSuccess() {
                compressor.execCommand(cmd, new CompressListener() {
                    @Override
                    public void onExecSuccess(String message) {
                        // This runs only after compression reports success, so the file at
                        // savePath has been written.
                        final File file = new File(savePath);
                        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/from-data"), file);
                        MineAPI fileAPI = Http.getInstance().create(MineAPI.class);
                        // The whole compressed file is sent as the request body, with 0 as the
                        // first argument.
                        Call<VideoUploadBean> videoUploadBeanCall = fileAPI.videoUpload(0, requestBody);
                        videoUploadBeanCall.enqueue(new retrofit2.Callback<VideoUploadBean>() {
                            @Override
                            public void onResponse(Call<VideoUploadBean> call, Response<VideoUploadBean> response) {
                                VideoUploadBean videoBean = response.body();
                                if (videoBean == null) {
                                    progressDialog.dismiss();
                                    toast("网络异常");
                                    return;
                                }
                                toast(videoBean.getMsg());
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                // The editor opens with type "2" and the server's file URL only
                                // when the return value is "true". The local compressed copy is
                                // deleted only in that case and kept otherwise.
                                if (videoBean.getReturnvalue().equals("true")) {
                                    String fileUrl = videoBean.getFileurl();
                                    Intent intent = new Intent(VideoMineActivity.this, ChangeVideoActivity.class);
                                    intent.putExtra("type", "2");
                                    intent.putExtra("fileUrl", fileUrl);
                                    startActivity(intent);
                                    file.delete();
                                }

                            }

                            @Override
                            public void onFailure(Call<VideoUploadBean> call, Throwable t) {
                                // Upload failure only closes the dialog: no message is shown and
                                // the compressed file stays on disk.
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            }
                        });

                    }

                    @Override
                    public void onExecProgress(String message) {

                    }

                    @Override
                    public void onExecFail(String message) {
                        // When compression fails, the dialog closes and a long toast is shown;
                        // nothing is uploaded.
                        progressDialog.dismiss();
                        Toast.makeText(mActivity, "视频压缩失败", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onLoadFail(String reason) {
                progressDialog.dismiss();
            }
        });

    }
}
