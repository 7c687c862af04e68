// Stand-in for the Hyphenate IM SDK's EMVideoMessageBody: a video's file, thumbnail and length.
package com.hyphenate.chat;

public class EMVideoMessageBody extends EMFileMessageBody {
    private final String mLocalThumb;
    private final int mDuration;

    EMVideoMessageBody(String localUrl, String localThumb, int duration) {
        super(localUrl);
        mLocalThumb = localThumb;
        mDuration = duration;
    }

    public String getLocalThumb() {
        return mLocalThumb;
    }

    /** Seconds. */
    public int getDuration() {
        return mDuration;
    }
}
