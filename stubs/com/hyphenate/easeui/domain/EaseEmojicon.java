// Stand-in for the EaseUI kit's EaseEmojicon: one emoticon (small inline or big expression).
package com.hyphenate.easeui.domain;

public class EaseEmojicon {
    public enum Type { NORMAL, BIG_EXPRESSION }

    private final int mIcon;
    private final String mEmojiText;
    private final Type mType;
    private String mIdentityCode;

    public EaseEmojicon(int icon, String emojiText, Type type) {
        mIcon = icon;
        mEmojiText = emojiText;
        mType = type;
    }

    public int getIcon() {
        return mIcon;
    }

    /** The emoticon's text, also used as its name. */
    public String getName() {
        return mEmojiText;
    }

    public Type getType() {
        return mType;
    }

    public String getIdentityCode() {
        return mIdentityCode;
    }

    public void setIdentityCode(String identityCode) {
        mIdentityCode = identityCode;
    }
}
