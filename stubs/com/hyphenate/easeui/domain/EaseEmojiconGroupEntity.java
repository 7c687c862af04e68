// Stand-in for the EaseUI kit's EaseEmojiconGroupEntity: a set of emoticons shown together.
package com.hyphenate.easeui.domain;

import java.util.ArrayList;
import java.util.List;

public class EaseEmojiconGroupEntity {
    private List<EaseEmojicon> mEmojiconList = new ArrayList<>();
    private int mIcon;
    private EaseEmojicon.Type mType;

    public List<EaseEmojicon> getEmojiconList() {
        return mEmojiconList;
    }

    public void setEmojiconList(List<EaseEmojicon> emojiconList) {
        mEmojiconList = emojiconList;
    }

    public void setIcon(int icon) {
        mIcon = icon;
    }

    public void setType(EaseEmojicon.Type type) {
        mType = type;
    }
}
