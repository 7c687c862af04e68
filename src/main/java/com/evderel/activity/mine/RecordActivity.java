/*
 * Records a video with TXUGCRecord over a camera preview started in onCreate, toggled by a single
 * button, and shows the elapsed time from progress callbacks. When the recorder reports
 * completion, the file at result.videoPath is uploaded through ChangeVideoActivity.upload behind a
 * progress dialog. A successful upload opens ChangeVideoActivity with the returned address and
 * finishes this screen. Otherwise a toast is shown and this screen stays open. onDestroy detaches
 * the listener and stops any recording and the preview.
 */
package com.evderel.activity.mine;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evderel.R;
import com.evderel.javabean.mine.VideoUploadBean;
import com.evderel.util.ToastUtils;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXRecordCommon;
import com.tencent.ugc.TXUGCRecord;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Records a video of mine: the first tap starts, the second stops; the recording is uploaded and
 * handed to ChangeVideoActivity to be saved.
 */
public class RecordActivity extends Activity implements TXRecordCommon.ITXVideoRecordListener {

    private TXUGCRecord mRecord;
    private Button mBtnRecord;
    private TextView mTvTime;
    /**
     * True only between a start that returned 0 and the next stop; it decides what the next button
     * tap does.
     */
    private boolean mRecording;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        mBtnRecord = (Button) findViewById(R.id.btn_record);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mRecord = TXUGCRecord.getInstance(this);
        // The listener is set before any recording can start, so the completion callback reaches
        // onRecordComplete.
        mRecord.setVideoRecordListener(this);
        mRecord.startCameraSimplePreview(new TXRecordCommon.TXUGCSimpleConfig(), (TXCloudVideoView) findViewById(R.id.video_view));
        mBtnRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A start counts only when startRecord returns 0; any other value leaves
                // mRecording false and the button text unchanged.
                if (mRecording) {
                    mRecord.stopRecord();
                    mRecording = false;
                } else if (mRecord.startRecord() == 0) {
                    mBtnRecord.setText("停止");
                    mRecording = true;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is removed first, so no record callback reaches this activity while it is
        // being torn down.
        mRecord.setVideoRecordListener(null);
        if (mRecording) {
            mRecord.stopRecord();
            mRecording = false;
        }
        mRecord.stopCameraPreview();
    }

    @Override
    public void onRecordEvent(int event, Bundle param) {
    }

    @Override
    public void onRecordProgress(long milliseconds) {
        // Whole minutes, then the remaining seconds. For example, 75500 ms gives 1 and 75 % 60 =
        // 15, shown as "01:15". Minutes do not wrap, so 3700000 ms shows "61:40".
        mTvTime.setText(String.format("%02d:%02d", milliseconds / 60000, milliseconds / 1000 % 60));
    }

    @Override
    public void onRecordComplete(TXRecordCommon.TXRecordResult result) {
        // The dialog is dismissed in both the response and failure callbacks.
        mProgressDialog = ProgressDialog.show(this, null, "正在上传视频，请稍候...");
        ChangeVideoActivity.upload(result.videoPath, new Callback<VideoUploadBean>() {
            @Override
            public void onResponse(Call<VideoUploadBean> call, Response<VideoUploadBean> response) {
                mProgressDialog.dismiss();
                if (response.body() == null) {
                    ToastUtils.showShort(RecordActivity.this, "网络异常");
                    return;
                }
                if (response.body().getReturnvalue().equals("true")) {
                    Intent intent = new Intent(RecordActivity.this, ChangeVideoActivity.class);
                    // Type "2" makes ChangeVideoActivity treat fileUrl as a new video with no vid.
                    intent.putExtra("type", "2");
                    intent.putExtra("fileUrl", response.body().getFileurl());
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtils.showShort(RecordActivity.this, response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<VideoUploadBean> call, Throwable t) {
                mProgressDialog.dismiss();
                ToastUtils.showShort(RecordActivity.this, "网络异常");
            }
        });
    }
}
