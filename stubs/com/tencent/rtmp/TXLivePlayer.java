// Stand-in for Tencent LiteAV's TXLivePlayer: a plain player (no streaming service) that keeps the URL
// and state it is given and reports the begin event to its listener on the main thread.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_VOD_MP4 = 4;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private ITXLivePlayListener mListener;
    private TXCloudVideoView mView;
    private TXLivePlayConfig mConfig;
    private String mUrl;
    private int mType;
    private boolean mPlaying;
    private boolean mPaused;
    private boolean mHardwareDecode;
    private int mRotation;
    private int mRenderMode;
    private int mPosition; // seconds

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        mView = view;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        mListener = listener;
    }

    public void setConfig(TXLivePlayConfig config) {
        mConfig = config;
    }

    public void enableHardwareDecode(boolean enable) {
        mHardwareDecode = enable;
    }

    public void setRenderRotation(int rotation) {
        mRotation = rotation;
    }

    public void setRenderMode(int mode) {
        mRenderMode = mode;
    }

    /** Returns 0 when playing starts, -1 for an empty URL. */
    public int startPlay(String url, int type) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        mUrl = url;
        mType = type;
        mPlaying = true;
        mPaused = false;
        mPosition = 0;
        final String startedUrl = url;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read now, so one cleared or a stop in between gets nothing.
                if (mPlaying && startedUrl.equals(mUrl) && mListener != null) {
                    mListener.onPlayEvent(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, new Bundle());
                }
            }
        });
        return 0;
    }

    public void pause() {
        mPaused = true;
    }

    public void resume() {
        mPaused = false;
    }

    public void seek(int seconds) {
        mPosition = seconds;
    }

    public int stopPlay(boolean clearLastFrame) {
        mPlaying = false;
        mPaused = false;
        return 0;
    }
}
