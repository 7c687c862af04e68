// Stand-in for Tencent LiteAV's TXLivePusher: a plain pusher (no camera, no streaming service) that keeps
// the URL, config and state it is given.
package com.tencent.rtmp;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;

public class TXLivePusher {
    private TXLivePushConfig mConfig;
    private TXCloudVideoView mPreview;
    private String mUrl;
    private boolean mPushing;
    private boolean mPaused;
    private boolean mFrontCamera = true;
    private String mBgmPath;
    private int mBgmVolume;

    public TXLivePusher(Context context) {
    }

    public void setConfig(TXLivePushConfig config) {
        mConfig = config;
    }

    /** Returns 0 when the push starts, -1 for an empty URL. */
    public int startPusher(String url) {
        if (url == null || url.length() == 0) {
            return -1;
        }
        mUrl = url;
        mPushing = true;
        mPaused = false;
        return 0;
    }

    public void stopPusher() {
        mPushing = false;
        mPaused = false;
    }

    public void pausePusher() {
        mPaused = true;
    }

    public void resumePusher() {
        mPaused = false;
    }

    public void startCameraPreview(TXCloudVideoView view) {
        mPreview = view;
    }

    public void stopCameraPreview(boolean clearLastFrame) {
        mPreview = null;
    }

    public void stopScreenCapture() {
    }

    public void switchCamera() {
        mFrontCamera = !mFrontCamera;
    }

    /** Levels run 0..9; anything else is refused. */
    public boolean setBeautyFilter(int beautyLevel, int whiteningLevel) {
        return beautyLevel >= 0 && beautyLevel <= 9 && whiteningLevel >= 0 && whiteningLevel <= 9;
    }

    /** Returns whether the music file exists. */
    public boolean playBGM(String path) {
        mBgmPath = path;
        return new File(path).exists();
    }

    public boolean resumeBGM() {
        return mBgmPath != null;
    }

    public boolean setBGMVolume(int volume) {
        mBgmVolume = volume;
        return true;
    }
}
