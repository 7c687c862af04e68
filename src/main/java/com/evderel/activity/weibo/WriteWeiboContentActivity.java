/*
 * onCreate gathers the files into mPaths (one video, or the picture list) and asks the server for
 * an upload sign; the COS client is built and publish is enabled only when the sign arrives. A
 * publish tap starts upload at index 0, which uploads one file at a time. Each success adds its
 * URL to mUrls and starts the next index, and reaching the end calls publish. Every failure goes
 * through fail, which closes the dialog and re-enables publish so the whole chain can be retried
 * from index 0.
 */
package com.evderel.activity.weibo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.http.Http;
import com.evderel.http.api.WeiboAPI;
import com.evderel.javabean.GeneralBean;
import com.evderel.javabean.weibo.SignBean;
import com.evderel.util.ToastUtils;
import com.tencent.cos.COSClient;
import com.tencent.cos.COSClientConfig;
import com.tencent.cos.common.COSEndPoint;
import com.tencent.cos.model.COSRequest;
import com.tencent.cos.model.COSResult;
import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.model.PutObjectResult;
import com.tencent.cos.task.listener.IUploadTaskListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The last step of writing a post: its text, then the upload of its pictures or video to COS and
 * the post itself. Started by WriteWeiboActivity ("pic" paths, or a chosen "video") and by
 * VideoPreviewActivity (a recorded "video"), with "title", "lead", "city" and, for a video, the
 * "cover" URL. A published post sends "finish", which closes WriteWeiboActivity.
 */
public class WriteWeiboContentActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText mEtContent;
    private TextView mTvFabu;
    private ProgressDialog mProgressDialog;
    private COSClient mCOSClient;
    /**
     * Holds the bucket, path prefix, sign and appid used by every upload; it is null until getSign
     * succeeds.
     */
    private SignBean mSignBean;
    private List<String> mPaths;
    /**
     * Non-null means video mode: mPaths then holds only this path, and publish sends a video post.
     */
    private String mVideoPath;
    // the uploaded files' URLs, in the order of mPaths
    private final List<String> mUrls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_weibo_content);
        mEtContent = (EditText) findViewById(R.id.et_content);
        mTvFabu = (TextView) findViewById(R.id.tv_fabu);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        mTvFabu.setOnClickListener(this);
        // publishing waits for the upload sign
        mTvFabu.setEnabled(false);

        mVideoPath = getIntent().getStringExtra("video");
        mPaths = new ArrayList<>();
        // If both extras are present, the video is used and the pictures are ignored.
        if (mVideoPath != null) {
            mPaths.add(mVideoPath);
        } else if (getIntent().getStringArrayListExtra("pic") != null) {
            // With neither extra, mPaths stays empty, so upload(0) publishes straight away with an
            // empty URL list.
            mPaths.addAll(getIntent().getStringArrayListExtra("pic"));
        }
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(false);
        getSign();
    }

    private void getSign() {
        Http.getInstance().create(WeiboAPI.class).getSign().enqueue(new Callback<SignBean>() {
            @Override
            public void onResponse(Call<SignBean> call, Response<SignBean> response) {
                if (response.body() != null && response.body().getReturnvalue().equals("true")) {
                    mSignBean = response.body();
                    COSClientConfig config = new COSClientConfig();
                    config.setEndPoint(COSEndPoint.COS_SH);
                    // The client is built only after a sign arrives, so upload never runs without
                    // it: publish stays disabled until then.
                    mCOSClient = new COSClient(WriteWeiboContentActivity.this, mSignBean.getAppid(), config, null);
                    mTvFabu.setEnabled(true);
                } else {
                    ToastUtils.showShort(WriteWeiboContentActivity.this, "网络异常，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<SignBean> call, Throwable t) {
                ToastUtils.showShort(WriteWeiboContentActivity.this, "网络异常，请稍后再试");
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_fabu:
                // Disabling the button stops a second tap from starting a parallel upload chain.
                mTvFabu.setEnabled(false);
                // A retry uploads every file again, so URLs from a failed attempt are dropped.
                mUrls.clear();
                mProgressDialog.show();
                upload(0);
                break;
        }
    }

    /** Uploads the files one after another from index, then publishes the post. */
    private void upload(final int index) {
        // Reaching the size ends the chain; an empty mPaths ends it at once.
        if (index == mPaths.size()) {
            publish();
            return;
        }
        String path = mPaths.get(index);
        mProgressDialog.setProgress(0);
        // The picture counter is 1-based: the second of three files shows (2/3).
        mProgressDialog.setTitle(mVideoPath != null ? "正在上传视频，请稍候..."
                : "正在上传图片，请稍候...(" + (index + 1) + "/" + mPaths.size() + ")");
        PutObjectRequest request = new PutObjectRequest();
        request.setBucket(mSignBean.getBucket());
        // The name is prefix + "weibo_" + time + "_" + index + extension. The extension is kept
        // only when the last dot comes after the last slash: "/d/img.jpg" gives ".jpg", and
        // "/d.x/img" gives none. The index keeps names apart when two uploads share a millisecond.
        request.setCosPath(mSignBean.getCospath() + "weibo_" + System.currentTimeMillis() + "_" + index
                + (path.lastIndexOf('.') > path.lastIndexOf('/') ? path.substring(path.lastIndexOf('.')) : ""));
        request.setSrcPath(path);
        request.setSign(mSignBean.getSign());
        request.setListener(new IUploadTaskListener() {
            @Override
            public void onSuccess(COSRequest cosRequest, COSResult cosResult) {
                // The next upload starts only here, after this URL has been added.
                mUrls.add(((PutObjectResult) cosResult).access_url);
                upload(index + 1);
            }

            @Override
            public void onFailed(COSRequest cosRequest, COSResult cosResult) {
                // A failed file stops the chain; the files after it are not tried.
                fail("上传失败：" + cosResult.msg);
            }

            @Override
            public void onProgress(COSRequest cosRequest, long currentSize, long totalSize) {
                // Math.max keeps a zero total from dividing by zero. Example: 512 of 2048 bytes
                // gives 25.
                mProgressDialog.setProgress((int) (currentSize * 100 / Math.max(1, totalSize)));
            }

            @Override
            public void onCancel(COSRequest cosRequest, COSResult cosResult) {
            }
        });
        mCOSClient.putObject(request);
    }

    private void publish() {
        Map<String, String> params = new HashMap<>();
        params.put("wb_lead", getIntent().getStringExtra("lead"));
        params.put("wb_content", mEtContent.getText().toString());
        String title = getIntent().getStringExtra("title"), city = getIntent().getStringExtra("city");
        Call<GeneralBean> call;
        if (mVideoPath != null) {
            // The cover is optional; without it wb_pic is not sent.
            if (getIntent().getStringExtra("cover") != null) {
                params.put("wb_pic", getIntent().getStringExtra("cover"));
            }
            call = Http.getInstance().create(WeiboAPI.class)
                    .fabuVideoWeibo(EvdeRelApp.getUserId(), 2, title, mUrls.get(0), videoTime(), city, params);
        } else {
            call = Http.getInstance().create(WeiboAPI.class)
                    .fabuPicWeibo(EvdeRelApp.getUserId(), 3, title, TextUtils.join(",", mUrls), city, params);
        }
        call.enqueue(new Callback<GeneralBean>() {
            @Override
            public void onResponse(Call<GeneralBean> call, Response<GeneralBean> response) {
                if (response.body() == null) {
                    fail("网络异常，请稍后再试");
                    return;
                }
                if (response.body().getReturnvalue().equals("true")) {
                    mProgressDialog.dismiss();
                    ToastUtils.showShort(WriteWeiboContentActivity.this, "发布成功");
                    // The "finish" broadcast closes the earlier writing screen, and this one then
                    // finishes too.
                    sendBroadcast(new Intent("finish"));
                    finish();
                } else {
                    fail(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<GeneralBean> call, Throwable t) {
                fail("网络异常，请稍后再试");
            }
        });
    }

    private void fail(String msg) {
        mProgressDialog.dismiss();
        mTvFabu.setEnabled(true);
        ToastUtils.showShort(this, msg);
    }

    /** The video's length as mm:ss, "00:00" when it can't be read. */
    private String videoTime() {
        long seconds;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(mVideoPath);
            // The duration is in milliseconds, and integer division by 1000 drops the fraction. A
            // missing or unparsable value throws, and the catch turns it into 0.
            seconds = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
        } catch (Exception e) {
            seconds = 0;
        } finally {
            try {
                // release is attempted whatever happened above, and any exception it throws is
                // ignored.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        // Example: 125 seconds gives "02:05"; 100 minutes or more prints three digits for the
        // minutes.
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
