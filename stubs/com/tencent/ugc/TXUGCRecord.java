// Stand-in for Tencent UGC's TXUGCRecord: a plain recorder (no camera) that reports the elapsed time while
// recording and, on stop, writes a placeholder video file (a line of text) and a blank cover and hands their
// paths to the listener.
package com.tencent.ugc;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Only stores the camera, torch and beauty settings; none of them changes what gets recorded,
 * unlike the real recorder.
 */
public class TXUGCRecord {
    private static TXUGCRecord sInstance;

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private TXRecordCommon.ITXVideoRecordListener mListener;
    private TXRecordCommon.TXUGCSimpleConfig mConfig;
    private TXCloudVideoView mPreview;
    private int mBeautyDepth;
    private int mWhiteningDepth;
    private boolean mTorchOn;
    private boolean mFrontCamera;
    private boolean mRecording;
    private boolean mPaused;
    private long mRecordedMs;  // time recorded before the current run
    private long mRunStartMs;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mRecording && !mPaused) {
                if (mListener != null) {
                    mListener.onRecordProgress(elapsed());
                }
                mMainHandler.postDelayed(this, 1000);
            }
        }
    };

    private TXUGCRecord(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized TXUGCRecord getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TXUGCRecord(context);
        }
        return sInstance;
    }

    public void setVideoRecordListener(TXRecordCommon.ITXVideoRecordListener listener) {
        mListener = listener;
    }

    public void setBeautyDepth(int beautyDepth, int whiteningDepth) {
        mBeautyDepth = beautyDepth;
        mWhiteningDepth = whiteningDepth;
    }

    /**
     * Returns 0 without opening any camera or drawing into the view; the config's video quality is
     * stored but not used.
     */
    public int startCameraSimplePreview(TXRecordCommon.TXUGCSimpleConfig config, TXCloudVideoView view) {
        mConfig = config;
        mPreview = view;
        mFrontCamera = config.isFront;
        return 0;
    }

    public void stopCameraPreview() {
        mPreview = null;
    }

    /**
     * Always reports success, though no torch is touched, while the real recorder drives the
     * camera flash.
     */
    public boolean toggleTorch(boolean on) {
        mTorchOn = on;
        return true;
    }

    public void switchCamera(boolean front) {
        mFrontCamera = front;
    }

    public int startRecord() {
        if (mRecording) {
            return -1;
        }
        mRecording = true;
        mPaused = false;
        mRecordedMs = 0;
        mRunStartMs = SystemClock.elapsedRealtime();
        mMainHandler.post(mTick);
        return 0;
    }

    public void pauseRecord() {
        if (mRecording && !mPaused) {
            mRecordedMs = elapsed();
            mPaused = true;
            mMainHandler.removeCallbacks(mTick);
        }
    }

    public void resumeRecord() {
        if (mRecording && mPaused) {
            mPaused = false;
            mRunStartMs = SystemClock.elapsedRealtime();
            mMainHandler.post(mTick);
        }
    }

    /** Ends a recording; the result reaches the listener on the main thread. Nothing happens when idle. */
    public int stopRecord() {
        if (!mRecording) {
            return -1;
        }
        final long duration = elapsed();
        mRecording = false;
        mPaused = false;
        mMainHandler.removeCallbacks(mTick);
        final TXRecordCommon.TXRecordResult result = writeFiles();
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Read at delivery, so a listener cleared after stopRecord gets nothing.
                if (mListener != null) {
                    mListener.onRecordProgress(duration);
                    mListener.onRecordComplete(result);
                }
            }
        });
        return 0;
    }

    private long elapsed() {
        return mPaused ? mRecordedMs : mRecordedMs + SystemClock.elapsedRealtime() - mRunStartMs;
    }

    private TXRecordCommon.TXRecordResult writeFiles() {
        File dir = mContext.getCacheDir();
        String name = "TXUGC_" + System.currentTimeMillis();
        File video = new File(dir, name + ".mp4");
        File cover = new File(dir, name + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(video);
            out.write(("stand-in recording of " + elapsed() + " ms").getBytes());
            out.close();
            out = new FileOutputStream(cover);
            Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        // The paths are returned even when writing failed above, so the listener may be given
        // files that do not exist.
        TXRecordCommon.TXRecordResult result = new TXRecordCommon.TXRecordResult();
        result.videoPath = video.getAbsolutePath();
        result.coverPath = cover.getAbsolutePath();
        return result;
    }
}
