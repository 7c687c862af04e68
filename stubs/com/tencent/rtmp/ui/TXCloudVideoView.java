// Stand-in for Tencent LiteAV's TXCloudVideoView: the render surface, here a plain black frame.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    private int mRenderMode;
    private boolean mHardwareDecode;

    public TXCloudVideoView(Context context) {
        this(context, null);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setRenderMode(int mode) {
        mRenderMode = mode;
    }

    public void enableHardwareDecode(boolean enable) {
        mHardwareDecode = enable;
    }

    /** The SDK's debug log overlay; nothing is shown here. */
    public void setLogText(Bundle status, Bundle event, int eventId) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
