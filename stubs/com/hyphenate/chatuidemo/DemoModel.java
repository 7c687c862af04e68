// Stand-in for the Hyphenate demo app's DemoModel: chat settings, kept in memory.
package com.hyphenate.chatuidemo;

public class DemoModel {
    private boolean mMsgNotification = true;

    public void setSettingMsgNotification(boolean enabled) {
        mMsgNotification = enabled;
    }
}
