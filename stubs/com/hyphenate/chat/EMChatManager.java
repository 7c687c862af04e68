// Stand-in for the Hyphenate IM SDK's EMChatManager: keeps conversations in memory and hands
// messages sent to the logged-in user to the registered listeners.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final Map<String, EMConversation> mConversations = new HashMap<>();
    private final CopyOnWriteArrayList<EMMessageListener> mListeners = new CopyOnWriteArrayList<>();

    EMChatManager() {
    }

    /** The conversation with a user or room; made empty on first use. */
    public synchronized EMConversation getConversation(String id) {
        EMConversation conversation = mConversations.get(id);
        if (conversation == null) {
            conversation = new EMConversation();
            mConversations.put(id, conversation);
        }
        return conversation;
    }

    /** Nothing to load: conversations are kept in memory only. */
    public void loadAllConversations() {
    }

    /**
     * Keeps the message in its conversation. A one-to-one message to the logged-in user arrives
     * at once: listeners are told on the caller's thread. Room messages are not echoed back.
     */
    public void sendMessage(EMMessage message) {
        getConversation(message.getTo()).addMessage(message);
        String me = EMClient.getInstance().getCurrentUser();
        if (message.mChatType == EMMessage.ChatType.Chat && me != null && me.equals(message.getTo())) {
            message.mUnread = true;
            List<EMMessage> list = Collections.singletonList(message);
            for (EMMessageListener listener : mListeners) {
                listener.onMessageReceived(list);
            }
        }
    }

    public void addMessageListener(EMMessageListener listener) {
        mListeners.addIfAbsent(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        mListeners.remove(listener);
    }
}
