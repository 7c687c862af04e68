// Stand-in for the Hyphenate IM SDK's EMVoiceMessageBody: a voice clip's file and length.
package com.hyphenate.chat;

public class EMVoiceMessageBody extends EMFileMessageBody {
    private final int mLength;

    EMVoiceMessageBody(String localUrl, int length) {
        super(localUrl);
        mLength = length;
    }

    /** Seconds. */
    public int getLength() {
        return mLength;
    }
}
