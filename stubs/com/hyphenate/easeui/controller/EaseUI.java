// Stand-in for the EaseUI kit's EaseUI: holds the emoticon provider and the new-message notifier.
package com.hyphenate.easeui.controller;

import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.model.EaseNotifier;

import java.util.Map;

public class EaseUI {
    private static final EaseUI INSTANCE = new EaseUI();

    private final EaseNotifier mNotifier = new EaseNotifier();
    private EaseEmojiconInfoProvider mEmojiconInfoProvider;

    public interface EaseEmojiconInfoProvider {
        EaseEmojicon getEmojiconInfo(String emojiconIdentityCode);

        Map<String, Object> getTextEmojiconMapping();
    }

    public static EaseUI getInstance() {
        return INSTANCE;
    }

    public void setEmojiconInfoProvider(EaseEmojiconInfoProvider provider) {
        mEmojiconInfoProvider = provider;
    }

    public EaseEmojiconInfoProvider getEmojiconInfoProvider() {
        return mEmojiconInfoProvider;
    }

    public EaseNotifier getNotifier() {
        return mNotifier;
    }
}
