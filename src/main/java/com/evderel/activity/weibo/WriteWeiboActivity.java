/*
 * Lets the user compose a post from a title, lead words, a city and either one video with an
 * optional uploaded cover image or a set of pictures, then hands these on to RecordVideoActivity
 * or WriteWeiboContentActivity as intent extras. On creation it requests a signature bean over
 * Retrofit, and a successful reply builds the COS client that later uploads the chosen cover on a
 * background thread, storing the returned source URL for the next screen. mPicPathList is shared
 * by the grid adapter, the picker results, the delete callback and the checks on the next button;
 * in video mode it holds only the chosen video path. A "finish" broadcast closes the screen; its
 * receiver is registered in initData and unregistered in onDestroy.
 */
package com.evderel.activity.weibo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evderel.R;
import com.evderel.adapter.weibo.WriteWeiboGvAdapter;
import com.evderel.http.Http;
import com.evderel.http.api.WeiboAPI;
import com.evderel.javabean.weibo.SignBean;
import com.evderel.util.CommonUtil;
import com.evderel.util.SharedPrefUtil;
import com.evderel.util.ToastUtils;
import com.tencent.cos.COSClient;
import com.tencent.cos.COSClientConfig;
import com.tencent.cos.common.COSEndPoint;
import com.tencent.cos.model.COSRequest;
import com.tencent.cos.model.COSResult;
import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.model.PutObjectResult;
import com.tencent.cos.task.listener.IUploadTaskListener;
import com.zaaach.citypicker.CityPickerActivity;

import java.io.File;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WriteWeiboActivity extends AppCompatActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, WriteWeiboGvAdapter.DeleteListener {

    /**
     * Request codes routed through onActivityResult; PhotoPicker.REQUEST_CODE comes from the
     * library and is checked alongside these.
     */
    private static final int REQUEST_CODE_PICK_CITY = 0;
    private static final int REQUEST_VIDEO = 0x01;
    private static final int REQUEST_COVER = 0x02;
    private RadioGroup mRadioGroup;
    private ImageView mIvUploadCover;
    private ImageView mIvVideo;
    private ImageView mIvPhoto;
    private RadioButton mRbVideo;
    private RadioButton mRbPic;
    private LinearLayout mLlUploadCover;
    private PopupWindow mFabuSuccessPop;
    private EditText mEtTitle;
    private EditText mEtLeadWords;
    private GridView mGv;
    private WriteWeiboGvAdapter mGvAdapter;
    /**
     * Paths shown in the grid: one video path in video mode, or the accumulated picture paths in
     * picture mode.
     */
    private ArrayList<String> mPicPathList;
    private String mCoverPath;
    /**
     * Stays null until a cover upload succeeds, so the "cover" extra sent onward may be null.
     */
    private String mCoverUrl;
    private COSClient mCOSClient;
    private ProgressDialog mProgressDialog;
    private TextView mTvCancel;
    private TextView mTvNext;
    private TextView mTvCity;
    private String mVideoPath;
    /**
     * Null until getSign gets a reply whose returnvalue is "true"; supplies the appid, bucket,
     * path prefix and signature for every upload.
     */
    private SignBean mSignBean;

    // msg.what carries the index of the picture currently being uploaded
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The title shows msg.what over the list size, e.g. a message with what 3 and five
            // paths gives "(3/5)".
            mProgressDialog.setTitle("正在上传图片，请稍候...(" + msg.what + "/" + mPicPathList.size() + ")");
        }
    };

    /**
     * Sets or clears only the translucent-status bit with OR and AND-NOT, leaving the window's
     * other flags as they were.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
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
        setContentView(R.layout.activity_write_weibo);
        // The translucent status flag exists only from KitKat on, hence the version guard.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        // initView must run first because initData writes to the views; setListener runs last, so
        // checking the video button in initData does not fire onCheckedChanged and the layout
        // keeps its initial look.
        initView();
        initData();
        setListener();
    }

    private void initView() {
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvNext = (TextView) findViewById(R.id.tv_next);
        mTvCity = (TextView) findViewById(R.id.tv_city);
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_weibo_type);
        mRbVideo = (RadioButton) findViewById(R.id.rb_video);
        mRbPic = (RadioButton) findViewById(R.id.rb_pic);
        mIvUploadCover = (ImageView) findViewById(R.id.iv_upload_cover);
        mIvVideo = (ImageView) findViewById(R.id.iv_video);
        mIvPhoto = (ImageView) findViewById(R.id.iv_photo);
        mEtTitle = (EditText) findViewById(R.id.et_title);
        mEtLeadWords = (EditText) findViewById(R.id.et_lead_words);
        mGv = (GridView) findViewById(R.id.gv_choose_pic);
        mLlUploadCover = (LinearLayout) findViewById(R.id.ll_upload_cover);
        mFabuSuccessPop = new PopupWindow(View.inflate(this, R.layout.pop_weibo_fabu_success, null), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initData() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("finish");
        registerReceiver(mFinishReceiver, myIntentFilter);
        // The city label starts from the saved "location" preference, with a fixed fallback when
        // none is stored.
        mTvCity.setText(SharedPrefUtil.getString(this, "location", "中国"));
        // Video mode is the default type.
        mRbVideo.setChecked(true);
        mPicPathList = new ArrayList<>();
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setTitle("正在上传，请稍候...");
        // Horizontal style so the percentage set from onProgress is visible.
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setProgress(0);
        // The user cannot dismiss the dialog; only the upload success or failure callbacks close
        // it.
        mProgressDialog.setCancelable(false);
        // The request is asynchronous, so mSignBean and mCOSClient stay null until it answers; the
        // cover result checks this.
        getSign();
    }

    private void initCos() {
        COSClientConfig config = new COSClientConfig();
        config.setEndPoint(COSEndPoint.COS_SH);  //区域选择
        // Depends on mSignBean for the appid, so it is called only from a successful getSign
        // reply.
        mCOSClient = new COSClient(this, mSignBean.getAppid(), config, null);
    }

    private void setListener() {
        mTvCancel.setOnClickListener(this);
        mTvNext.setOnClickListener(this);
        mIvUploadCover.setOnClickListener(this);
        mIvVideo.setOnClickListener(this);
        mIvPhoto.setOnClickListener(this);
        mRadioGroup.setOnCheckedChangeListener(this);
        mTvCity.setOnClickListener(this);
        // Dismissing the success popup restores full window opacity and then ends this screen.
        mFabuSuccessPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                finish();
            }
        });
    }

    private void getSign() {
        Http.getInstance().create(WeiboAPI.class).getSign().enqueue(new Callback<SignBean>() {
            @Override
            public void onResponse(Call<SignBean> call, Response<SignBean> response) {
                // Any other reply, like a network failure, leaves the bean and client null; the
                // next cover pick calls getSign again.
                if (response.body() != null && "true".equals(response.body().getReturnvalue())) {
                    mSignBean = response.body();
                    initCos();
                }
            }

            @Override
            public void onFailure(Call<SignBean> call, Throwable t) {

            }
        });
    }

    private void uploadCover() {
        PutObjectRequest putObjectRequest = new PutObjectRequest();
        String bucketName = mSignBean.getBucket();
        putObjectRequest.setBucket(bucketName);
        // The object name is the server's path prefix plus "cover_", the current milliseconds and
        // ".jpg", e.g. prefix "a/" at 123456 ms gives "a/cover_123456.jpg", whatever the source
        // image format.
        String cosPath = mSignBean.getCospath() + "cover_" + System.currentTimeMillis() + ".jpg";   //文件在COS上的路径
        putObjectRequest.setCosPath(cosPath);
        String srcPath = mCoverPath;
        putObjectRequest.setSrcPath(srcPath);

        // The signature issued by the server authorizes this upload.
        putObjectRequest.setSign(mSignBean.getSign());  //设置签名
        /*
         设置上传结果回调
         */
        putObjectRequest.setListener(new IUploadTaskListener() {

            @Override
            public void onSuccess(COSRequest cosRequest, COSResult cosResult) {

                PutObjectResult result = (PutObjectResult) cosResult;

                if (result != null) {
                    // Only the source URL is kept; the other result fields are just logged.
                    mCoverUrl = result.source_url;
                    String logInfo = new String();


                    logInfo += " 上传结果： ret=" + result.code + "; msg =" + result.msg + "\n";
                    logInfo += " access_url= " + (result.access_url == null ? "null" : result.access_url + "\n");
                    logInfo += " resource_path= " + (result.resource_path == null ? "null" : result.resource_path + "\n");
                    logInfo += " url= " + (result.url == null ? "null" : result.url);
                    Log.w("TEST", logInfo);
                    // Closing the dialog here lets the user continue after a successful upload.
                    mProgressDialog.dismiss();
                }

            }

            @Override
            public void onFailed(COSRequest COSRequest, COSResult cosResult) {
                // On failure mCoverUrl keeps its previous value, while the thumbnail already shows
                // the newly picked image.
                Log.w("TEST", "上传出错： ret =" + cosResult.code + "; msg =" + cosResult.msg);
                mProgressDialog.dismiss();

            }

            // 上传进度回调
            @Override
            public void onProgress(COSRequest request, long currentSize, long totalSize) {
                // Percentage from bytes sent, e.g. 256 of 1024 gives 25.0, shown as 25.
                float progress = (currentSize / (float) totalSize) * 100;
                mProgressDialog.setProgress((int) progress);
                Log.w("TEST", "进度：  " + (int) progress + "%");
            }

            // 上传任务被取消回调
            @Override
            public void onCancel(COSRequest cosRequest, COSResult cosResult) {
            }

        });

        // Runs on the thread started in onActivityResult; results arrive through the listener
        // above.
        mCOSClient.putObject(putObjectRequest);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.iv_upload_cover:
                // A single image is picked for the cover and returned under REQUEST_COVER.
                PhotoPicker.builder()
                        .setPhotoCount(1)   //设置选择图片数量1
                        .setShowCamera(true)
                        .setShowGif(true)
                        .setPreviewEnabled(true)
                        .start(this, REQUEST_COVER);
                break;
            case R.id.iv_video:
                // Recording needs a non-empty title; the other fields, including a cover URL that
                // may still be null, go along as extras.
                if (mEtTitle.getText().toString() == null || mEtTitle.getText().toString().equals("")) {
                    ToastUtils.showShort(this, "标题不能为空");
                    return;
                }
                Intent intent = new Intent(this, RecordVideoActivity.class);
                intent.putExtra("title", mEtTitle.getText().toString());
                intent.putExtra("lead", mEtLeadWords.getText().toString());
                intent.putExtra("cover", mCoverUrl);
                intent.putExtra("city", mTvCity.getText().toString());
                startActivity(intent);
                break;
            case R.id.iv_photo:
                // The same button picks up to nine pictures per pick in picture mode, or opens the
                // system content chooser for one video otherwise.
                if (mRbPic.isChecked()) {
                    PhotoPicker.builder()
                            .setPhotoCount(9)
                            .setShowCamera(true)
                            .setShowGif(true)
                            .setPreviewEnabled(true)
                            .start(this, PhotoPicker.REQUEST_CODE);
                } else {
                    Intent intent1 = new Intent(Intent.ACTION_GET_CONTENT);
                    intent1.setType("video/*");
                    startActivityForResult(intent1, REQUEST_VIDEO);
                }
                break;
            case R.id.tv_next:
                // An empty title blocks both modes before any media checks.
                if (mEtTitle.getText().toString() == null || mEtTitle.getText().toString().equals("")) {
                    ToastUtils.showShort(this, "标题不能为空");
                    return;
                } else if (mRbVideo.isChecked()) {
                    // Video mode needs exactly one entry that equals the picked video, e.g. one
                    // picture chosen in picture mode and then a switch to video leaves one entry
                    // that is not mVideoPath, so the user is asked to pick a video.
                    if (mPicPathList.size() > 1) {
                        ToastUtils.showShort(this, "一篇微播只能上传一个视频哦~");
                        return;
                    } else if (mPicPathList.size() == 0 || mVideoPath == null || !mPicPathList.contains(mVideoPath)) {
                        ToastUtils.showShort(this, "请选择要上传的视频");
                        return;
                    }
                    Intent intent1 = new Intent(this, WriteWeiboContentActivity.class);
                    intent1.putExtra("video", mVideoPath);
                    intent1.putExtra("title", mEtTitle.getText().toString());
                    intent1.putExtra("lead", mEtLeadWords.getText().toString());
                    intent1.putExtra("cover", mCoverUrl);
                    intent1.putExtra("city", mTvCity.getText().toString());
                    startActivity(intent1);
                } else {
                    // Picture mode needs at least one path and sends no cover extra.
                    if (mPicPathList.size() == 0) {
                        ToastUtils.showShort(this, "请选择要上传的图片");
                        return;
                    } else {
                        Intent intent1 = new Intent(this, WriteWeiboContentActivity.class);
                        intent1.putStringArrayListExtra("pic", mPicPathList);
                        intent1.putExtra("title", mEtTitle.getText().toString());
                        intent1.putExtra("lead", mEtLeadWords.getText().toString());
                        intent1.putExtra("city", mTvCity.getText().toString());
                        startActivity(intent1);
                    }
                }
                break;
            case R.id.tv_city:
                Intent cityIntent = new Intent(this, CityPickerActivity.class);
                cityIntent.putExtra("city", mTvCity.getText().toString());
                // The current label is passed in, and the choice comes back under "picked_city".
                startActivityForResult(cityIntent, REQUEST_CODE_PICK_CITY);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // i is the newly checked id: video mode enables the video button and shows the cover area,
        // picture mode greys the button out and hides the cover area.
        switch (i) {
            case R.id.rb_video:
                mIvVideo.setImageResource(R.mipmap.weibo_video);
                mIvVideo.setClickable(true);
                mLlUploadCover.setVisibility(View.VISIBLE);
                break;
            case R.id.rb_pic:
                mIvVideo.setImageResource(R.mipmap.weibo_video_gray);
                mIvVideo.setClickable(false);
                mLlUploadCover.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_VIDEO) {
                // A video result replaces the whole list, discarding earlier pictures, and
                // rebuilds the adapter instead of notifying it.
                mPicPathList.clear();
                mPicPathList.add(CommonUtil.getPath(this, data.getData()));
                mVideoPath = CommonUtil.getPath(this, data.getData());
                mGvAdapter = new WriteWeiboGvAdapter(this, mPicPathList, R.layout.item_gv_write_weibo_choose_pic, false, this);
                mGv.setAdapter(mGvAdapter);
                mGv.setVisibility(View.VISIBLE);
            }
            if (requestCode == PhotoPicker.REQUEST_CODE && data != null) {
                ArrayList<String> photos =
                        data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                // Pictures are appended, so repeated picks add up, e.g. picking 4 and then 3
                // leaves 7 paths.
                mPicPathList.addAll(photos);
                mGvAdapter = new WriteWeiboGvAdapter(this, mPicPathList, R.layout.item_gv_write_weibo_choose_pic, true, this);
                mGv.setAdapter(mGvAdapter);
                mGv.setVisibility(View.VISIBLE);
            }
            if (requestCode == REQUEST_COVER) {
                ArrayList<String> covers =
                        data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                // Without a signature or client the pick is dropped and the signature is requested
                // again, so the user must pick the cover once more.
                if (mCOSClient == null || mSignBean == null) {
                    ToastUtils.showShort(this, "上传失败，请稍后重试");
                    getSign();
                    return;
                }
                // The preview is shown before the upload starts, independent of its outcome.
                Glide.with(this).load(new File(covers.get(0))).into(mIvUploadCover);
                mCoverPath = covers.get(0);
                // the title is set here: the upload thread can't touch the dialog
                mProgressDialog.setTitle("正在上传封面，请稍候...");
                mProgressDialog.show();
                // The upload is started off the main thread.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        uploadCover();
                    }
                }.start();

            }
            if (requestCode == REQUEST_CODE_PICK_CITY && data != null) {
                String city = data.getStringExtra("picked_city");
                mTvCity.setText(city);
            }
        }

    }

    @Override
    public void deletePic(int position) {
        // Removes by grid position; mVideoPath is not cleared, but the next button's contains
        // check then rejects a deleted video.
        mPicPathList.remove(position);
        // An empty list hides the grid.
        if(mPicPathList.size() == 0) {
            mGv.setVisibility(View.GONE);
        }
        mGvAdapter.notifyDataSetChanged();
    }

    private BroadcastReceiver mFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the "finish" action closes the screen.
            if(intent.getAction().equals("finish")) {
                finish();
            }
        }
    };

    private Handler mPopDismissHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any message dismisses the popup, which runs the dismiss listener and finishes the
            // activity.
            mFabuSuccessPop.dismiss();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initData.
        unregisterReceiver(mFinishReceiver);
    }
}
