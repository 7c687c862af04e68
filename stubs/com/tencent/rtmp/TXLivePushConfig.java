// Stand-in for Tencent LiteAV's TXLivePushConfig: pusher settings, here the image sent while paused.
package com.tencent.rtmp;

import android.graphics.Bitmap;

public class TXLivePushConfig {
    Bitmap mPauseImg;

    public void setPauseImg(Bitmap bitmap) {
        mPauseImg = bitmap;
    }
}
