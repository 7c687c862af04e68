// Stand-in for the Hyphenate IM SDK's EMChatRoomManager: joins and leaves chat rooms in process.
package com.hyphenate.chat;

import com.hyphenate.EMValueCallBack;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class EMChatRoomManager {
    private final Set<String> mJoined = Collections.synchronizedSet(new HashSet<String>());

    EMChatRoomManager() {
    }

    /** Always succeeds; the callback runs on the caller's thread. */
    public void joinChatRoom(String roomId, EMValueCallBack<EMChatRoom> callback) {
        mJoined.add(roomId);
        callback.onSuccess(new EMChatRoom());
    }

    public void leaveChatRoom(String roomId) {
        mJoined.remove(roomId);
    }
}
