// Stand-in for the Hyphenate IM SDK's EMFileMessageBody: content kept in a local file.
package com.hyphenate.chat;

public abstract class EMFileMessageBody extends EMMessageBody {
    private final String mLocalUrl;

    EMFileMessageBody(String localUrl) {
        mLocalUrl = localUrl;
    }

    public String getLocalUrl() {
        return mLocalUrl;
    }
}
