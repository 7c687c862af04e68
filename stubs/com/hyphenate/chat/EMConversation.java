// Stand-in for the Hyphenate IM SDK's EMConversation: the messages of one chat, in memory.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    private final List<EMMessage> mMessages = new ArrayList<>();

    EMConversation() {
    }

    synchronized void addMessage(EMMessage message) {
        mMessages.add(message);
    }

    /** A copy of all messages, oldest first. */
    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(mMessages);
    }

    /** Up to pageSize messages just before the one with startMsgId (none if it is unknown). */
    public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        int end = indexOf(startMsgId);
        if (end < 0) {
            return new ArrayList<>();
        }
        return new ArrayList<>(mMessages.subList(Math.max(0, end - pageSize), end));
    }

    public synchronized void markMessageAsRead(String msgId) {
        int i = indexOf(msgId);
        if (i >= 0) {
            mMessages.get(i).mUnread = false;
        }
    }

    private int indexOf(String msgId) {
        for (int i = 0; i < mMessages.size(); i++) {
            if (mMessages.get(i).getMsgId().equals(msgId)) {
                return i;
            }
        }
        return -1;
    }
}
