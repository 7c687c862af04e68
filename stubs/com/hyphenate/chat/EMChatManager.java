// Stand-in for the Hyphenate IM SDK's EMChatManager: keeps each user's conversations in memory
// (several users may log in, one after another, in one process) and hands messages sent to the
// logged-in user to the registered listeners; a room's message goes to the listeners that its other
// members registered.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    /** Conversations by owner (the user who sees them), then by the other user or room. */
    private final Map<String, Map<String, EMConversation>> mConversations = new HashMap<>();
    private final CopyOnWriteArrayList<EMMessageListener> mListeners = new CopyOnWriteArrayList<>();
    /** The user logged in when each listener was registered. */
    private final Map<EMMessageListener, String> mOwners = new ConcurrentHashMap<>();

    EMChatManager() {
    }

    /** The logged-in user's conversation with a user or room; made empty on first use. */
    public EMConversation getConversation(String id) {
        return conversation(EMClient.getInstance().getCurrentUser(), id);
    }

    private synchronized EMConversation conversation(String owner, String id) {
        Map<String, EMConversation> own = mConversations.get(owner);
        if (own == null) {
            own = new HashMap<>();
            mConversations.put(owner, own);
        }
        EMConversation conversation = own.get(id);
        if (conversation == null) {
            conversation = new EMConversation();
            own.put(id, conversation);
        }
        return conversation;
    }

    /** Nothing to load: conversations are kept in memory only. */
    public void loadAllConversations() {
    }

    /**
     * Keeps the message in the sender's conversation and, one-to-one, unread in the recipient's.
     * A one-to-one message to the logged-in user arrives at once: listeners are told on the
     * caller's thread. A room message reaches the listeners of the room's other members, not its
     * sender's.
     */
    public void sendMessage(EMMessage message) {
        conversation(message.getFrom(), message.getTo()).addMessage(message);
        if (message.mChatType == EMMessage.ChatType.ChatRoom) {
            for (EMMessageListener listener : mListeners) {
                String owner = mOwners.get(listener);
                if (owner != null && !owner.equals(message.getFrom())
                        && EMClient.getInstance().chatroomManager().isMember(message.getTo(), owner)) {
                    listener.onMessageReceived(Collections.singletonList(message));
                }
            }
            return;
        }
        if (message.getTo().equals(message.getFrom())) {
            return;
        }
        message.mUnread = true;
        conversation(message.getTo(), message.getFrom()).addMessage(message);
        String me = EMClient.getInstance().getCurrentUser();
        if (message.getTo().equals(me)) {
            List<EMMessage> list = Collections.singletonList(message);
            for (EMMessageListener listener : mListeners) {
                listener.onMessageReceived(list);
            }
        }
    }

    public void addMessageListener(EMMessageListener listener) {
        mListeners.addIfAbsent(listener);
        String me = EMClient.getInstance().getCurrentUser();
        if (me != null) {
            mOwners.put(listener, me);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        mListeners.remove(listener);
        mOwners.remove(listener);
    }
}
