/*
 * Records a video through the Tencent UGC recorder and hands the file to a preview screen.
 * onCreate keeps the screen on, starts a front-camera preview into the layout's video view and
 * registers this activity as the record listener. onClick drives start, pause/resume, torch,
 * camera switch, close and stop. The recorder reports elapsed time to onRecordProgress and the
 * finished file to onRecordComplete, which forwards the launch extras to VideoPreviewActivity.
 */
package com.evderel.activity.weibo;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evderel.R;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXRecordCommon;
import com.tencent.ugc.TXUGCRecord;

import java.util.Locale;

public class RecordVideoActivity extends AppCompatActivity implements TXRecordCommon.ITXVideoRecordListener {
    /**
     * Sets or clears only the translucent-status bit and writes the attributes back; no other
     * window flag is touched.
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on){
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
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // requestWindowFeature must run before setContentView, which Android enforces by throwing.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_record_video);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            setTranslucentStatus(true);
        }
        initView();
        initData();
        setListener();
    }
    private TXUGCRecord mTXUGCRecord;
    private TXCloudVideoView mCloudVideoView;
    private TextView mTvTime;
    private ImageView mIvRecord;

    private void initView() {
        mCloudVideoView = (TXCloudVideoView)findViewById(R.id.tx_videoview);
        mTvTime = (TextView)findViewById(R.id.progress_time);
        mIvRecord = (ImageView)findViewById(R.id.iv_start);



    }

    private void initData() {
        mTXUGCRecord = TXUGCRecord.getInstance(getApplicationContext());
        mTXUGCRecord.setBeautyDepth(9, 9); //设置美颜、美白级别
        mTXUGCRecord.setVideoRecordListener(this); //设置视频录制监听器
        mCloudVideoView.enableHardwareDecode(true);
        TXRecordCommon.TXUGCSimpleConfig param = new TXRecordCommon.TXUGCSimpleConfig();
        param.videoQuality = 1; //视频质量（分辨率，码率）
        param.isFront = true; //是否前置摄像头
        // The preview must be running on mCloudVideoView before startRecord is called from
        // onClick; onDestroy stops it.
        mTXUGCRecord.startCameraSimplePreview(param, mCloudVideoView);
    }

    private void setListener() {

    }

    /**
     * isStartRecord turns true on the first tap of the start button and stays true. After that,
     * isRecording flips on each tap to choose between pause and resume.
     */
    private boolean isRecording = false;
    private boolean isStartRecord = false;
    /**
     * Each flag is passed to the recorder and then inverted, so the value sent is the one held
     * before the tap. For example, the first torch tap sends true and the second sends false.
     */
    private boolean isLampOn = true;
    private boolean isFrontCamera = false;

    @Override
    public void onRecordEvent(int i, Bundle bundle) {

    }

    @Override
    public void onRecordProgress(long timelong) {
        // Minutes come from whole seconds divided by 60, and seconds are the remainder. For
        // example, 125000 ms gives 125 s, shown as "02:05".
        mTvTime.setText(String.format(Locale.CHINA, "%02d:%02d", timelong/1000/60, (timelong / 1000) % 60 ));
    }

    private String mVideoPath;
    private String mCoverPath;

    /**
     * Only the video path comes from the recording. Title, lead, cover and city are copied
     * unchanged from this activity's own intent, so the "cover" extra is the incoming value, not
     * mCoverPath. finish removes this screen, so going back from the preview skips it.
     */
    @Override
    public void onRecordComplete(TXRecordCommon.TXRecordResult txRecordResult) {
        mVideoPath = txRecordResult.videoPath;
        mCoverPath = txRecordResult.coverPath;
        Intent intent = new Intent(this,VideoPreviewActivity.class);
        intent.putExtra("video",mVideoPath);
        intent.putExtra("title",getIntent().getStringExtra("title"));
        intent.putExtra("lead",getIntent().getStringExtra("lead"));
        intent.putExtra("cover",getIntent().getStringExtra("cover"));
        intent.putExtra("city",getIntent().getStringExtra("city"));
        startActivity(intent);
        finish();

    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                // The null check covers a click arriving after onDestroy has cleared the field.
                // Detaching the listener here keeps a late onRecordComplete from opening the
                // preview after close.
                if (mTXUGCRecord != null) {
                    mTXUGCRecord.stopRecord();
                    mTXUGCRecord.setVideoRecordListener(null);
                }
                finish();
                break;
            case R.id.iv_lamp:
                mTXUGCRecord.toggleTorch(isLampOn);
                isLampOn = !isLampOn;
                break;
            case R.id.iv_camera:
                mTXUGCRecord.switchCamera(isFrontCamera);
                isFrontCamera = !isFrontCamera;
                break;
            case R.id.iv_start:
                // First tap: start recording and show the pause icon. Later taps: pause if
                // recording, resume otherwise, swapping the icon to match.
                if (isStartRecord) {
                    if (isRecording) {
                        mTXUGCRecord.pauseRecord();
                        mIvRecord.setImageResource(R.mipmap.rec_start);
                    } else {
                        mTXUGCRecord.resumeRecord();
                        mIvRecord.setImageResource(R.mipmap.rec_pause);
                    }
                    isRecording = !isRecording;
                } else {
                    mTXUGCRecord.startRecord();
                    mIvRecord.setImageResource(R.mipmap.rec_pause);
                    isStartRecord = true;
                    isRecording = true;
                }
                break;
            case R.id.iv_confirm:
                // stopRecord ends the take; the file arrives later in onRecordComplete, which
                // navigates away.
                mTXUGCRecord.stopRecord();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, stopping the preview started in initData and detaching this
        // listener before the reference is dropped.
        mTXUGCRecord.stopCameraPreview();
        mTXUGCRecord.setVideoRecordListener(null);
        mTXUGCRecord = null;
    }
}
