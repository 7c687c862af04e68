// Stand-in for Tencent UGC's TXRecordCommon: the recorder's listener, preview config and result.
package com.tencent.ugc;

import android.os.Bundle;

public class TXRecordCommon {

    public interface ITXVideoRecordListener {
        void onRecordEvent(int event, Bundle param);

        void onRecordProgress(long milliseconds);

        void onRecordComplete(TXRecordResult result);
    }

    public static class TXUGCSimpleConfig {
        public int videoQuality;
        public boolean isFront;
    }

    public static class TXRecordResult {
        public String videoPath;
        public String coverPath;
    }
}
