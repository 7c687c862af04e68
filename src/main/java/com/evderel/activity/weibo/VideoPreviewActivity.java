/*
 * Previews a local video file named by the "video" extra with a TXLivePlayer, loops it when it
 * ends, and lets the user seek, pause, discard it or pass it on. onCreate binds views, then builds
 * the player and starts playback, so the player exists before any click or seek arrives. Progress
 * events from the player drive the SeekBar and time label, while drags set mStartSeek and
 * mTrackingTouchTS to keep those events from overwriting the bar. isPlaying, isPause and
 * mAutoPause together record whether playback runs, was paused by the user, or was paused only
 * because the activity went to the background.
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
import android.widget.SeekBar;
import android.widget.TextView;

import com.evderel.R;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;
import java.util.Locale;

/*视频预览*/
public class VideoPreviewActivity extends AppCompatActivity implements ITXLivePlayListener, SeekBar.OnSeekBarChangeListener {

    private TXCloudVideoView mTXCloudVideoView;
    private TXLivePlayer mTXLivePlayer;
    private TXLivePlayConfig mTXPlayConfig;

    private TextView mTvTime;                       //播放时间
    private SeekBar mSeekBar;                       //进度条
    private ImageView mIvPlay;                      //开始暂停播放图标

    /**
     * Set by a successful startPlay and cleared by stopPlay; the play button pauses or resumes
     * only while this is true, otherwise it restarts playback.
     */
    private boolean isPlaying = false;              //判断是否在播放
    private boolean isPause = false;                //判断是否暂停
    /**
     * True only when onPause paused a running, user-unpaused video, so onResume resumes exactly
     * that case and leaves a user pause in place.
     */
    private boolean mAutoPause = false;             //是否自动暂停播放标志

    private boolean mStartSeek = false;             //用于标识是否开始拖动进度条
    /**
     * Time in ms of the last applied progress update or the last seekbar release; progress events
     * within 500 ms of it are ignored.
     */
    private long mTrackingTouchTS = 0;              //防止频繁调用seekTo

    private String mVideoPath;

    /**
     * Adds or removes FLAG_TRANSLUCENT_STATUS with a bit mask, leaving every other window flag as
     * it was.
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
        //保持长亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        // requestWindowFeature has to come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_video_preview);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }

        initView();
        initData();
        setListener();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mTvTime = (TextView) findViewById(R.id.progress_time);
        mSeekBar = (SeekBar) findViewById(R.id.seekbar);
        mIvPlay = (ImageView) findViewById(R.id.record_preview);
        mTXCloudVideoView = (TXCloudVideoView) findViewById(R.id.video_view);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mVideoPath = getIntent().getStringExtra("video");

        mTXLivePlayer = new TXLivePlayer(this);
        mTXPlayConfig = new TXLivePlayConfig();
        startPlay();
    }

    /**
     * 设置监听器
     */
    private void setListener() {
        mSeekBar.setOnSeekBarChangeListener(this);
    }

    // 开始播放
    private boolean startPlay() {
        mIvPlay.setImageResource(R.mipmap.record_pause);
        mTXLivePlayer.setPlayerView(mTXCloudVideoView);
        mTXLivePlayer.setPlayListener(this);
        mTXLivePlayer.enableHardwareDecode(false);
        mTXLivePlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
        mTXLivePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
        mTXLivePlayer.setConfig(mTXPlayConfig);

        boolean isSuccess = true;
        if (mTXLivePlayer.startPlay(mVideoPath, TXLiveConstants.PLAY_TYPE_LOCAL_VIDEO) == 0) {
            isPlaying = true;
        } else {
            isSuccess = false;
            mIvPlay.setImageResource(R.mipmap.record_start);
        }
        return isSuccess;
    }

    /**
     * Detaching the listener first keeps later progress or end events from reaching this activity;
     * clearLastFrame decides whether the view keeps showing the last frame.
     */
    protected void stopPlay(boolean clearLastFrame) {
        if (mTXLivePlayer != null) {
            mTXLivePlayer.setPlayListener(null);
            mTXLivePlayer.stopPlay(clearLastFrame);
            isPlaying = false;
        }
    }

    /**
     * 删除视频文件
     */
    private void deleteVideo() {
        // The activity finishes only when the file existed; if nothing is at the path, the preview
        // simply stays open.
        File videoFile = new File(mVideoPath);
        if (videoFile.exists()) {
            videoFile.delete();
            finish();
        }
    }

    /**
     * 点击事件的相应
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_cancel:
                deleteVideo();
                break;
            case R.id.iv_confirm:
                //确定保存视频文件开始上传
                Intent intent = new Intent(this, WriteWeiboContentActivity.class);
                intent.putExtra("video", mVideoPath);
                intent.putExtra("title", getIntent().getStringExtra("title"));
                intent.putExtra("lead", getIntent().getStringExtra("lead"));
                intent.putExtra("cover", getIntent().getStringExtra("cover"));
                intent.putExtra("city", getIntent().getStringExtra("city"));
                startActivity(intent);
                finish();
                break;
            case R.id.record_preview:
                // Example: while playing unpaused, a tap pauses and shows the start icon; the next
                // tap resumes and shows the pause icon; after a failed start isPlaying is false
                // and a tap retries startPlay.
                if (isPlaying) {
                    if (!isPause) {
                        mTXLivePlayer.pause();
                        mIvPlay.setImageResource(R.mipmap.record_start);
                        isPause = true;
                    } else {
                        mTXLivePlayer.resume();
                        mIvPlay.setImageResource(R.mipmap.record_pause);
                        isPause = false;
                    }
                } else {
                    startPlay();
                }
                break;
        }
    }

    /*
     * 播放事件的相应
     */
    @Override
    public void onPlayEvent(int event, Bundle param) {
        if (mTXCloudVideoView != null)
            mTXCloudVideoView.setLogText(null, param, event);

        if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
            // Progress is not applied while the user drags, so the bar does not jump under the
            // finger.
            if (!mStartSeek) {
                int progress = param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS);
                int duration = param.getInt(TXLiveConstants.EVT_PLAY_DURATION);
                long curTS = System.currentTimeMillis();
                // 避免滑动进度条松开的瞬间可能出现滑动条瞬间跳到上一个位置
                if (Math.abs(curTS - mTrackingTouchTS) >= 500) {
                    // Example: a release at 10000 ms and an event at 10200 give 200 < 500, so it
                    // is dropped; an event at 10600 is applied and becomes the new mark, so
                    // updates land at most once per 500 ms.
                    mTrackingTouchTS = curTS;
                    if (null != mSeekBar) mSeekBar.setProgress(progress);
                    // Values are treated as seconds: progress 75 and duration 130 give
                    // "01:15/02:10".
                    if (mTvTime != null)
                        mTvTime.setText(String.format(Locale.CHINA, "%02d:%02d/%02d:%02d", progress / 60, progress % 60, duration / 60, duration % 60));
                    if (null != mSeekBar) mSeekBar.setMax(duration);
                }
            }

        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            //播放完毕
            if (mTvTime != null)
                mTvTime.setText(String.format(Locale.CHINA, "%s", "00:00/00:00"));
            if (null != mSeekBar) mSeekBar.setProgress(0);

            //重新开始播放
            stopPlay(false);
            // Stopping without clearing the frame and starting again makes the preview loop, and
            // startPlay re-registers the listener that stopPlay removed.
            startPlay();
        }
    }

    @Override
    public void onNetStatus(Bundle bundle) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
        // Runs for user drags and for programmatic setProgress alike, showing the position against
        // the current max in the same minutes:seconds format.
        if (mTvTime != null)
            mTvTime.setText(String.format(Locale.CHINA, "%02d:%02d/%02d:%02d", progress / 60, progress % 60, seekBar.getMax() / 60, seekBar.getMax() % 60));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mStartSeek = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeks to the released position, then stamps mTrackingTouchTS so events still reporting
        // the old position in the next 500 ms are ignored.
        if (mTXLivePlayer != null)
            mTXLivePlayer.seek(seekBar.getProgress());
        mTrackingTouchTS = System.currentTimeMillis();
        mStartSeek = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mTXCloudVideoView.onPause();
        // Only a running, user-unpaused video is paused here and marked as an automatic pause.
        if (isPlaying && !isPause) {
            mTXLivePlayer.pause();
            mAutoPause = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTXCloudVideoView.onResume();
        if (mAutoPause) {
            mTXLivePlayer.resume();
            mAutoPause = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTXCloudVideoView.onDestroy();
        // Clears the last frame on the way out; stopPlay skips the player calls when the player is
        // null.
        stopPlay(true);
    }
}
