/*
 * Plays one video, received through the launching Intent, inside a BDVideoView and ties the
 * player's back and full-screen controls to screen orientation. The control listener and
 * onBackPressed both toggle orientation, and onConfigurationChanged reacts to the resulting change
 * by setting or clearing the full-screen window flag.
 */
package com.evderel.activity.weibo;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.boredream.bdvideoplayer.BDVideoInfo;
import com.boredream.bdvideoplayer.BDVideoView;
import com.boredream.bdvideoplayer.listener.SimpleOnVideoControlListener;
import com.boredream.bdvideoplayer.utils.DisplayUtils;
import com.evderel.R;

/**
 * 视频播放页面
 */

public class VideoPalyActivity extends AppCompatActivity {
    private BDVideoView mViderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_paly);
        

        mViderView = (BDVideoView) findViewById(R.id.bdvideoview);
        mViderView.setOnVideoControlListener(new SimpleOnVideoControlListener() {


            @Override
            public void onRetry(int errorStatus) {


            }

            @Override
            public void onBack() {
                onBackPressed();
            }

            @Override
            public void onFullScreen() {
                DisplayUtils.toggleScreenOrientation(VideoPalyActivity.this);

            }
        });

        // The "videoinfo" extra must hold a serializable BDVideoInfo; whatever it holds goes
        // straight to startPlayVideo.
        BDVideoInfo videoInfo = (BDVideoInfo) getIntent().getSerializableExtra("videoinfo");


        mViderView.startPlayVideo(videoInfo);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait drops the full-screen flag so the status bar returns, landscape sets it, and
        // any other orientation leaves the flags alone.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, back returns to portrait instead of leaving, and does nothing while isLock
        // reports true; only in portrait does back leave the activity.
        if (!DisplayUtils.isPortrait(this)) {
            boolean isDoing = mViderView.isLock();
            if (!isDoing) {
                DisplayUtils.toggleScreenOrientation(this);
            }

        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is stopped when the activity leaves the foreground, and nothing here restarts
        // it on return.
        mViderView.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mViderView.onStop();
        mViderView.onDestroy();
    }
}
