// Stand-in for the Hyphenate IM SDK's EMVideoMessageBody: a video file, its thumbnail and length (s).
package com.hyphenate.chat;

public class EMVideoMessageBody extends EMFileMessageBody {
    private final String mLocalThumb;
    private final int mLength;

    EMVideoMessageBody(String videoPath, String thumbPath, int length) {
        super(videoPath);
        mLocalThumb = thumbPath;
        mLength = length;
    }

    public String getLocalThumb() {
        return mLocalThumb;
    }

    public int getLength() {
        return mLength;
    }
}
