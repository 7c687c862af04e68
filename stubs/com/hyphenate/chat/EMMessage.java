// Stand-in for the Hyphenate IM SDK's EMMessage: one chat message with its body and attributes.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage {
    public enum Type { TXT, IMAGE, VOICE, VIDEO }

    public enum ChatType { Chat, ChatRoom }

    public enum Direct { SEND, RECEIVE }

    private final Type mType;
    private final EMMessageBody mBody;
    private final String mFrom;
    private final String mTo;
    private final String mMsgId = UUID.randomUUID().toString();
    private final Map<String, Object> mAttributes = new HashMap<>();
    ChatType mChatType = ChatType.Chat;
    volatile boolean mUnread;

    private EMMessage(Type type, EMMessageBody body, String to) {
        mType = type;
        mBody = body;
        mFrom = EMClient.getInstance().getCurrentUser();
        mTo = to;
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        return new EMMessage(Type.TXT, new EMTextMessageBody(content), to);
    }

    /**
     * The sendOriginalImage flag is ignored and the body keeps only the path, while the Hyphenate
     * SDK uses it to choose between sending the image as is or compressed.
     */
    public static EMMessage createImageSendMessage(String filePath, boolean sendOriginalImage, String to) {
        return new EMMessage(Type.IMAGE, new EMFileMessageBody(filePath), to);
    }

    public static EMMessage createVoiceSendMessage(String filePath, int timeLength, String to) {
        return new EMMessage(Type.VOICE, new EMVoiceMessageBody(filePath, timeLength), to);
    }

    public static EMMessage createVideoSendMessage(String videoPath, String thumbPath, int timeLength, String to) {
        return new EMMessage(Type.VIDEO, new EMVideoMessageBody(videoPath, thumbPath, timeLength), to);
    }

    public Type getType() {
        return mType;
    }

    public EMMessageBody getBody() {
        return mBody;
    }

    public String getFrom() {
        return mFrom;
    }

    public String getTo() {
        return mTo;
    }

    /** SEND when the logged-in user sent it. */
    public Direct direct() {
        // Worked out from whoever is logged in at each call, so the direction flips when another
        // user logs in, whereas the Hyphenate SDK keeps it fixed on the message.
        String me = EMClient.getInstance().getCurrentUser();
        return me != null && me.equals(mFrom) ? Direct.SEND : Direct.RECEIVE;
    }

    public String getMsgId() {
        return mMsgId;
    }

    public void setChatType(ChatType chatType) {
        mChatType = chatType;
    }

    public synchronized void setAttribute(String key, String value) {
        mAttributes.put(key, value);
    }

    public synchronized void setAttribute(String key, int value) {
        mAttributes.put(key, value);
    }

    public synchronized void setAttribute(String key, boolean value) {
        mAttributes.put(key, value);
    }

    /** Throws when the attribute is absent or not a string. */
    public synchronized String getStringAttribute(String key) throws HyphenateException {
        Object value = mAttributes.get(key);
        if (!(value instanceof String)) {
            throw new HyphenateException("no string attribute " + key);
        }
        return (String) value;
    }

    public synchronized boolean getBooleanAttribute(String key, boolean defaultValue) {
        Object value = mAttributes.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }
}
