// Stand-in for the Hyphenate IM SDK's EMVoiceMessageBody: a recorded voice file and its length (s).
package com.hyphenate.chat;

import java.io.File;

public class EMVoiceMessageBody extends EMFileMessageBody {
    private final int mLength;

    EMVoiceMessageBody(File voice, int length) {
        super(voice.getAbsolutePath());
        mLength = length;
    }

    public int getLength() {
        return mLength;
    }
}
