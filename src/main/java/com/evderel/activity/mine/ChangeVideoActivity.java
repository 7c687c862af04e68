/*
 * Edits one entry among my videos. It shows the current video address, lets another video be
 * picked and uploaded, and saves the address to the server. The starting intent decides the mode:
 * type "2" starts from a freshly uploaded fileUrl with no vid, and any other type starts from an
 * existing vid and its video_url. A picked video is uploaded first, and only a successful upload
 * replaces mVideoUrl. save therefore sends either the address passed in or the last fileurl the
 * server returned. RecordActivity also uses the static upload for its recordings.
 */
package com.evderel.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.base.BaseActivity;
import com.evderel.base.ContentPage;
import com.evderel.http.Http;
import com.evderel.http.api.MineAPI;
import com.evderel.javabean.GeneralBean;
import com.evderel.javabean.mine.VideoUploadBean;
import com.evderel.util.CommonUtil;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Saves a video among my videos: type "2" a just uploaded one (fileUrl), type "1" my video vid
 * (video_url), which another picked video may replace.
 */
public class ChangeVideoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code that lets onActivityResult recognise the picker's result.
     */
    private static final int PICK_VIDEO = 100;
    private TextView mTvVideo;
    /**
     * Null in new-video mode, and save sends it as the vid in that state.
     */
    private String mVid;
    private String mVideoUrl;

    /** Uploads a video file; the reply's fileurl is where it is served. */
    static void upload(String path, Callback<VideoUploadBean> callback) {
        // The whole file is sent as the request body with the multipart/form-data media type.
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), new File(path));
        Http.getInstance().create(MineAPI.class).videoUpload(0, body).enqueue(callback);
    }

    @Override
    protected void activityOnCreate(Bundle savedInstanceState) {
    }

    @Override
    protected View initTitleView() {
        return View.inflate(mActivity, R.layout.title_base_userinfo, null);
    }

    @Override
    protected View initContentLayout() {
        return View.inflate(mActivity, R.layout.activity_change_video, null);
    }

    @Override
    protected void initTitle() {
        ((TextView) mTitleView.findViewById(R.id.tv_title)).setText("修改视频");
        ((TextView) mTitleView.findViewById(R.id.tv_finish)).setText("保存");
    }

    @Override
    protected void initView() {
        mTvVideo = (TextView) mContentView.findViewById(R.id.tv_video);
        // Only the exact string "2" selects new-video mode; a missing type counts as an existing
        // video.
        boolean isNew = "2".equals(getIntent().getStringExtra("type"));
        mVid = isNew ? null : getIntent().getStringExtra("vid");
        mVideoUrl = getIntent().getStringExtra(isNew ? "fileUrl" : "video_url");
        mTvVideo.setText(mVideoUrl);
    }

    @Override
    protected void initEvent() {
        mTitleView.findViewById(R.id.iv_back).setOnClickListener(this);
        mTitleView.findViewById(R.id.tv_finish).setOnClickListener(this);
        mContentView.findViewById(R.id.btn_choose).setOnClickListener(this);
    }

    @Override
    protected ContentPage.RequestState onLoad() {
        return ContentPage.RequestState.STATE_SUCCESS;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_choose:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("video/*");
                startActivityForResult(intent, PICK_VIDEO);
                break;
            case R.id.tv_finish:
                save();
                break;
        }
    }

    private void save() {
        // mVid is sent together with the current mVideoUrl, so for an existing video a freshly
        // uploaded address is saved under the same vid.
        Http.getInstance().create(MineAPI.class).saveVideo(EvdeRelApp.getUserId(), mVid, mVideoUrl).enqueue(new Callback<GeneralBean>() {
            @Override
            public void onResponse(Call<GeneralBean> call, Response<GeneralBean> response) {
                // With no body, nothing is shown and the screen stays open. Otherwise the server's
                // message is shown in both outcomes, and only "true" closes the screen.
                if (response.body() == null) {
                    return;
                }
                toast(response.body().getMsg());
                if (response.body().getReturnvalue().equals("true")) {
                    finish();
                }
            }

            @Override
            public void onFailure(Call<GeneralBean> call, Throwable t) {
                toast("网络异常");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The path is null when the result belongs to another request, was not RESULT_OK, or
        // CommonUtil.getPath gives null; in each case nothing is uploaded.
        String path = requestCode == PICK_VIDEO && resultCode == RESULT_OK ? CommonUtil.getPath(this, data.getData()) : null;
        if (path == null) {
            return;
        }
        upload(path, new Callback<VideoUploadBean>() {
            @Override
            public void onResponse(Call<VideoUploadBean> call, Response<VideoUploadBean> response) {
                if (response.body() == null) {
                    return;
                }
                toast(response.body().getMsg());
                // If the upload is refused, the previous address stays, and a later save sends
                // that one.
                if (response.body().getReturnvalue().equals("true")) {
                    mVideoUrl = response.body().getFileurl();
                    mTvVideo.setText(mVideoUrl);
                }
            }

            @Override
            public void onFailure(Call<VideoUploadBean> call, Throwable t) {
                toast("网络异常");
            }
        });
    }
}
