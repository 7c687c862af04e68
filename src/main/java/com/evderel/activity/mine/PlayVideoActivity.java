/*
 * Plays one MP4 video, whose address comes from the "video_url" intent extra, through a
 * TXLivePlayer drawn into a TXCloudVideoView. onCreate finds the views, then initData stops the
 * floating window and music services and starts playback, and then initListener wires the back,
 * seek, play/pause and full-screen controls. The activity is its own play listener: progress
 * events move the seek bar and time label, and end or disconnect events start playback again. The
 * full-screen button, Full() and the back key share mCurrentRenderRotation to keep player
 * rotation, screen orientation and header visibility in step, while lifecycle callbacks pause,
 * resume and finally release the player.
 */
package com.evderel.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evderel.R;
import com.evderel.customview.MyWindowManager;
import com.evderel.service.FloatWindowService;
import com.evderel.service.MusicService;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

public class PlayVideoActivity extends Activity implements ITXLivePlayListener {
    private ImageView btnPlay;//播放按钮
    private TXLivePlayer mLivePlayer;//播放器
    private TXCloudVideoView mPlayerView;
    private boolean mVideoPlay = true;
    /**
     * Set to true when the user pauses with the button; onStart reads it so coming back to the
     * screen does not resume a video the user paused.
     */
    private boolean mVideoPause;
    private ImageView ivBack;
    private ImageView ivFull;
    private SeekBar mSeekBar;
    private TextView mDuration;
    private AudioManager audiomanager;
    private long mTrackingTouchTS;
    /**
     * True while the user drags the seek bar; onPlayEvent skips progress updates then, so incoming
     * progress does not pull the thumb away from the finger.
     */
    private boolean mStartSeek = false;
    private RelativeLayout rlt;
    /**
     * Render rotation in degrees; the full-screen button flips it only between 0 (portrait) and
     * 270 (landscape), and Full() and onKeyDown test the same two values.
     */
    private int mCurrentRenderRotation;
    private TextView tvTitle;
    private String videoUrl;
    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏
        setContentView(R.layout.activity_play_video);
        // initView must run first because initData and initListener both use the views it finds.
        initView();
        initData();
        initListener();
    }

    /*
    * 初始化布局
    * */
    protected void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        rlt = (RelativeLayout) findViewById(R.id.rlt);
        mPlayerView = (TXCloudVideoView) findViewById(R.id.video_view);
        btnPlay = (ImageView) findViewById(R.id.btnPlay);
        ivFull = (ImageView) findViewById(R.id.iv_full);
        mSeekBar = (SeekBar) findViewById(R.id.seekbar);
        mDuration = (TextView) findViewById(R.id.duration);
        view = findViewById(R.id.view);
    }

    /*
    * 初始化数据
    * */
    private void initData() {
        /*---为了防止在播放视频的时候打开悬浮框，所以先关掉悬浮框等---*/
        MyWindowManager.removeSmallWindow(getApplicationContext());
        // Stops the floating window service so a floating window does not open over the video.
        Intent intent2 = new Intent(PlayVideoActivity.this, FloatWindowService.class);
        stopService(intent2);

        // Stops background music so it does not play under the video; the static
        // MusicService.player is also stopped directly when it exists.
        Intent intent1 = new Intent(PlayVideoActivity.this, MusicService.class);
        stopService(intent1);
        if (MusicService.player != null) {
            MusicService.player.stop();
        }

        tvTitle.setText("视频预览");

        videoUrl = getIntent().getStringExtra("video_url");
        audiomanager = (AudioManager) getSystemService(AUDIO_SERVICE);
        mLivePlayer = new TXLivePlayer(getApplicationContext());
        mLivePlayer.setPlayerView(mPlayerView);
        audiomanager.setMode(AudioManager.MODE_NORMAL);

        mLivePlayer.startPlay(videoUrl, TXLivePlayer.PLAY_TYPE_VOD_MP4);//开始播放

        // Seeks to whatever position the seek bar holds when the screen is created.
        mLivePlayer.seek(mSeekBar.getProgress());
        mLivePlayer.setPlayListener(this);
        mCurrentRenderRotation = TXLiveConstants.RENDER_ROTATION_PORTRAIT;
    }

    /*
    * 初始化监听器
    * */
    private void initListener() {
        /*
        * 返回
        * */
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        /*
        * 进度拖动条
        * */
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Progress is shown as minutes and seconds, for example 125 gives "02:05"; minutes
                // do not wrap, so 3725 gives "62:05".
                mDuration.setText(String.format("%02d:%02d", progress / 60, progress % 60));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mStartSeek = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mLivePlayer != null) {
                    // The player seeks only when the finger is released, so while dragging only
                    // the label above changes.
                    mLivePlayer.seek(seekBar.getProgress());
                }
                mTrackingTouchTS = System.currentTimeMillis();
                mStartSeek = false;
            }
        });
        /*
        * 视频播放和暂停
        * */
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles between pause and resume, and the icon changes with it: play_pause is
                // shown while playing and play_start while paused.
                if (mVideoPlay) {
                    if (mVideoPause) {
                        mLivePlayer.resume();
                        btnPlay.setImageResource(R.mipmap.play_pause);
                    } else {
                        mLivePlayer.pause();
                        btnPlay.setImageResource(R.mipmap.play_start);
                    }
                    mVideoPause = !mVideoPause;
                }
            }
        });
        /*
        * 竖屏和全屏切换
        * */
        ivFull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLivePlayer != null) {
                    // Any rotation other than 0 or 270 is left unchanged here.
                    if (mCurrentRenderRotation == 0) {
                        mCurrentRenderRotation = 270;//横向
                    } else if (mCurrentRenderRotation == 270) {
                        mCurrentRenderRotation = 0;//竖向
                    }
                    mLivePlayer.setRenderRotation(mCurrentRenderRotation);
                    //切换全屏或竖屏界面
                    Full();
                }
            }
        });
    }

    /*
    * 全屏和竖屏界面
    * */
    private void Full() {
        //竖屏
        if (mCurrentRenderRotation == 0) {
            // The orientation check makes a repeated call with the same rotation do nothing.
            // Otherwise this clears full screen, asks for portrait and shows the header views
            // again.
            if (this.getRequestedOrientation() != SCREEN_ORIENTATION_PORTRAIT) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                this.setRequestedOrientation(SCREEN_ORIENTATION_PORTRAIT);
                //布局显示
                rlt.setVisibility(View.VISIBLE);
                view.setVisibility(View.VISIBLE);

            }
        } else if (mCurrentRenderRotation == 270) {
            //横屏
            if (this.getRequestedOrientation() != SCREEN_ORIENTATION_LANDSCAPE) {
                //全屏
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                //强制横屏
                this.setRequestedOrientation(SCREEN_ORIENTATION_LANDSCAPE);
                //布局隐藏
                rlt.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
            }
        }

    }

    /*
    * Activity退出时停止播放
    * */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The listener is removed before stopping, so no more onPlayEvent calls reach an activity
        // that is being destroyed.
        if (mLivePlayer != null) {
            mLivePlayer.setPlayListener(null);
            mLivePlayer.stopPlay(true);
        }
        if (mPlayerView != null) {
            mPlayerView.onDestroy();
        }

            if (audiomanager != null) {
                audiomanager = null;

            }

    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        // Progress events carry position and duration, and the formatting treats both as seconds.
        if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
            if (mStartSeek) {
                return;
            }
            int progress = param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS);
            int duration = param.getInt(TXLiveConstants.EVT_PLAY_DURATION);
            mSeekBar.setProgress(progress);
            mDuration.setText(String.format("%02d:%02d", progress / 60, progress % 60));
            // The maximum is refreshed from each event's duration, so the seek bar range follows
            // the video length.
            mSeekBar.setMax(duration);
        } else if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT || event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            // When playback ends or the network drops, the same address is started again from the
            // start, so the video loops.
            mLivePlayer.startPlay(videoUrl, TXLivePlayer.PLAY_TYPE_VOD_MP4);//开始播放
            mVideoPlay = true;
        }
    }

    @Override
    public void onNetStatus(Bundle bundle) {

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mLivePlayer != null) {
            // Pauses when the screen is no longer visible; onStart resumes it only if the user had
            // not paused with the button.
            mLivePlayer.pause();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mLivePlayer != null && !mVideoPause) {
            mLivePlayer.resume();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back in landscape returns to portrait, matching the portrait branch of Full(),
            // instead of leaving the screen; the key is consumed in both cases.
            if (this.getRequestedOrientation() == SCREEN_ORIENTATION_LANDSCAPE) {
                mCurrentRenderRotation = 0;
                mLivePlayer.setRenderRotation(mCurrentRenderRotation);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                this.setRequestedOrientation(SCREEN_ORIENTATION_PORTRAIT);
                //显示布局
                rlt.setVisibility(View.VISIBLE);
                view.setVisibility(View.VISIBLE);
            } else {
                finish();
            }
            return true;
        }

        //控制声音
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // The volume keys change the music stream, show the system volume UI and play a
            // feedback sound, and the key is consumed; other keys go to the default handling.
            audiomanager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            result = true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            audiomanager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
