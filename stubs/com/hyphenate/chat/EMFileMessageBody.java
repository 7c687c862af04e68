// Stand-in for the Hyphenate IM SDK's file message bodies (picture, voice, video): the local file.
package com.hyphenate.chat;

public class EMFileMessageBody extends EMMessageBody {
    private final String mLocalUrl;

    EMFileMessageBody(String localUrl) {
        mLocalUrl = localUrl;
    }

    public String getLocalUrl() {
        return mLocalUrl;
    }
}
