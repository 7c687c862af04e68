// Stand-in for the Hyphenate IM SDK's EMClient: an in-process chat service (no cloud).
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager mChatManager = new EMChatManager();
    private final EMGroupManager mGroupManager = new EMGroupManager();
    private final EMChatRoomManager mChatRoomManager = new EMChatRoomManager();
    private volatile String mCurrentUser;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /** Accepts any account; the callback runs on the caller's thread. */
    public void login(String username, String password, EMCallBack callback) {
        mCurrentUser = username;
        callback.onSuccess();
    }

    public String getCurrentUser() {
        return mCurrentUser;
    }

    public EMChatManager chatManager() {
        return mChatManager;
    }

    public EMGroupManager groupManager() {
        return mGroupManager;
    }

    public EMChatRoomManager chatroomManager() {
        return mChatRoomManager;
    }
}
