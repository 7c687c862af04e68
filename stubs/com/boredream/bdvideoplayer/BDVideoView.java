// Stand-in for bdvideoplayer's BDVideoView: plays a video through android.widget.VideoView with a
// MediaController, a back/title bar, a full-screen button, a lock and a retry prompt, all built in code.
package com.boredream.bdvideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.boredream.bdvideoplayer.listener.OnVideoControlListener;

public class BDVideoView extends FrameLayout {
    private final VideoView mVideoView;
    private final MediaController mMediaController;
    private final TextView mTvTitle;
    private final TextView mTvFullScreen;
    private final TextView mTvLock;
    private final TextView mTvError;
    private OnVideoControlListener mListener;
    private BDVideoInfo mVideoInfo;
    private boolean mLock;
    private int mErrorStatus;

    public BDVideoView(Context context) {
        this(context, null);
    }

    public BDVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mVideoView = new VideoView(context);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mMediaController = new MediaController(context);
        mVideoView.setMediaController(mMediaController);

        mTvTitle = label(context, "< ", Gravity.TOP | Gravity.START);
        mTvFullScreen = label(context, "全屏", Gravity.BOTTOM | Gravity.END);
        mTvLock = label(context, "锁定", Gravity.CENTER_VERTICAL | Gravity.START);
        mTvError = label(context, "播放失败，点击重试", Gravity.CENTER);
        mTvError.setVisibility(GONE);

        mTvTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onBack();
                }
            }
        });
        mTvFullScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onFullScreen();
                }
            }
        });
        mTvLock.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setLock(!mLock);
            }
        });
        mTvError.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onRetry(mErrorStatus);
                }
                startPlayVideo(mVideoInfo);
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                showError(what);
                return true;
            }
        });
    }

    private TextView label(Context context, String text, int gravity) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(16);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return tv;
    }

    public void setOnVideoControlListener(OnVideoControlListener listener) {
        mListener = listener;
    }

    /** Plays the info's path or URL from the start; a missing info or path shows the retry prompt. */
    public void startPlayVideo(BDVideoInfo videoInfo) {
        mVideoInfo = videoInfo;
        if (videoInfo == null || videoInfo.getVideoPath() == null) {
            showError(MediaPlayer.MEDIA_ERROR_UNKNOWN);
            return;
        }
        mTvError.setVisibility(GONE);
        mTvTitle.setText("< " + (videoInfo.getVideoTitle() == null ? "" : videoInfo.getVideoTitle()));
        mVideoView.setVideoPath(videoInfo.getVideoPath());
        mVideoView.start();
    }

    private void showError(int status) {
        mErrorStatus = status;
        mTvError.setVisibility(VISIBLE);
    }

    private void setLock(boolean lock) {
        mLock = lock;
        mTvLock.setText(lock ? "解锁" : "锁定");
        mTvTitle.setVisibility(lock ? GONE : VISIBLE);
        mTvFullScreen.setVisibility(lock ? GONE : VISIBLE);
        mMediaController.hide();
        mVideoView.setMediaController(lock ? null : mMediaController);
    }

    public boolean isLock() {
        return mLock;
    }

    /** Pauses; the VideoView keeps the position. */
    public void onStop() {
        mVideoView.pause();
    }

    public void onDestroy() {
        mVideoView.stopPlayback();
    }
}
