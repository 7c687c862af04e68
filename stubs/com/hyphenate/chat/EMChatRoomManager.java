// Stand-in for the Hyphenate IM SDK's EMChatRoomManager: joins and leaves chat rooms in process;
// each room keeps the users who joined it, to whom its messages go.
package com.hyphenate.chat;

import com.hyphenate.EMValueCallBack;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class EMChatRoomManager {
    private final Map<String, Set<String>> mMembers = new HashMap<>();

    EMChatRoomManager() {
    }

    /** The logged-in user joins; always succeeds, and the callback runs on the caller's thread. */
    public void joinChatRoom(String roomId, EMValueCallBack<EMChatRoom> callback) {
        synchronized (mMembers) {
            mMembers.computeIfAbsent(roomId, id -> new HashSet<>()).add(EMClient.getInstance().getCurrentUser());
        }
        callback.onSuccess(new EMChatRoom());
    }

    public void leaveChatRoom(String roomId) {
        synchronized (mMembers) {
            Set<String> members = mMembers.get(roomId);
            if (members != null) {
                members.remove(EMClient.getInstance().getCurrentUser());
            }
        }
    }

    boolean isMember(String roomId, String user) {
        synchronized (mMembers) {
            Set<String> members = mMembers.get(roomId);
            return members != null && members.contains(user);
        }
    }
}
