// Stand-in for the EaseUI kit's EaseVoiceRecorderView: records a voice clip with MediaRecorder
// while the talk button is held, showing a hint; sliding up cancels.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

/**
 * Shows only a text hint while recording, whereas EaseUI's view also animates a microphone by
 * input volume.
 */
public class EaseVoiceRecorderView extends LinearLayout {
    private final TextView mHint;
    private MediaRecorder mRecorder;
    private File mFile;
    private long mStartTime;

    public interface EaseVoiceRecorderCallback {
        void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength);
    }

    public EaseVoiceRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        mHint = new TextView(context);
        addView(mHint);
        setVisibility(GONE);
    }

    public boolean onPressToSpeakBtnTouch(View v, MotionEvent event, EaseVoiceRecorderCallback callback) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setPressed(true);
                startRecording();
                return true;
            case MotionEvent.ACTION_MOVE:
                mHint.setText(event.getY() < 0 ? "松开手指，取消发送" : "手指上滑，取消发送");
                return true;
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                int seconds = stopRecording();
                if (event.getY() < 0 || seconds < 0) {
                    discard();
                } else if (seconds < 1) {
                    discard();
                    Toast.makeText(getContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
                } else {
                    callback.onVoiceRecordComplete(mFile.getAbsolutePath(), seconds);
                }
                return true;
            default:
                v.setPressed(false);
                stopRecording();
                discard();
                return false;
        }
    }

    private void startRecording() {
        File dir = new File(getContext().getFilesDir(), "voice");
        dir.mkdirs();
        mFile = new File(dir, System.currentTimeMillis() + ".amr");
        mRecorder = new MediaRecorder();
        try {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mFile.getAbsolutePath());
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            // No microphone or no RECORD_AUDIO permission.
            mRecorder.release();
            mRecorder = null;
            Toast.makeText(getContext(), "录音失败", Toast.LENGTH_SHORT).show();
            return;
        }
        mStartTime = System.currentTimeMillis();
        mHint.setText("手指上滑，取消发送");
        setVisibility(VISIBLE);
    }

    /** Whole seconds recorded, or -1 when nothing was recording. */
    private int stopRecording() {
        setVisibility(GONE);
        if (mRecorder == null) {
            return -1;
        }
        int seconds = (int) ((System.currentTimeMillis() - mStartTime) / 1000);
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // Stopped too soon: no valid audio.
            seconds = -1;
        }
        mRecorder.release();
        mRecorder = null;
        return seconds;
    }

    private void discard() {
        if (mFile != null) {
            mFile.delete();
        }
    }
}
