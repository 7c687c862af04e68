// Stand-in for the Hyphenate IM SDK's EMChatRoomManager: joins and leaves chat rooms in process;
// the logged-in user joins or leaves, and a room's messages reach its members (EMChatManager).
package com.hyphenate.chat;

import com.hyphenate.EMValueCallBack;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class EMChatRoomManager {
    /** The members of each room, by room id. */
    private final Map<String, Set<String>> mMembers = new HashMap<>();

    EMChatRoomManager() {
    }

    /** Always succeeds; the callback runs on the caller's thread. */
    public void joinChatRoom(String roomId, EMValueCallBack<EMChatRoom> callback) {
        synchronized (mMembers) {
            if (!mMembers.containsKey(roomId)) {
                mMembers.put(roomId, new HashSet<String>());
            }
            mMembers.get(roomId).add(EMClient.getInstance().getCurrentUser());
        }
        callback.onSuccess(new EMChatRoom());
    }

    public void leaveChatRoom(String roomId) {
        synchronized (mMembers) {
            if (mMembers.containsKey(roomId)) {
                mMembers.get(roomId).remove(EMClient.getInstance().getCurrentUser());
            }
        }
    }

    boolean isMember(String roomId, String user) {
        synchronized (mMembers) {
            return mMembers.containsKey(roomId) && mMembers.get(roomId).contains(user);
        }
    }
}
