/*
 * Builds an EaseUI emoticon group of 27 big-expression icons once, when the class loads. getData
 * hands the same group to every caller.
 */
package com.evderel.chatrow;

import com.evderel.R;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;

import java.util.ArrayList;
import java.util.List;

/** The app's own big emoticons (the smiley art), sent as big-expression messages. */
public class QuegeXimeiGroupData {
    /**
     * Order matters: position i gets name and identity number i + 1, and the first entry is also
     * the group icon.
     */
    private static final int[] ICONS = {
            R.drawable.smiley_001, R.drawable.smiley_002, R.drawable.smiley_003, R.drawable.smiley_004,
            R.drawable.smiley_005, R.drawable.smiley_006, R.drawable.smiley_007, R.drawable.smiley_008,
            R.drawable.smiley_009, R.drawable.smiley_010, R.drawable.smiley_011, R.drawable.smiley_012,
            R.drawable.smiley_013, R.drawable.smiley_014, R.drawable.smiley_015, R.drawable.smiley_016,
            R.drawable.smiley_017, R.drawable.smiley_018, R.drawable.smiley_019, R.drawable.smiley_020,
            R.drawable.smiley_021, R.drawable.smiley_022, R.drawable.smiley_023, R.drawable.smiley_024,
            R.drawable.smiley_025, R.drawable.smiley_026, R.drawable.smiley_027
    };

    private static final EaseEmojiconGroupEntity DATA = createData();

    private static EaseEmojiconGroupEntity createData() {
        List<EaseEmojicon> list = new ArrayList<>();
        for (int i = 0; i < ICONS.length; i++) {
            // Numbering is one-based, so ICONS[0] gets the name suffix 1 and ICONS[26] gets 27.
            EaseEmojicon emojicon = new EaseEmojicon(ICONS[i], "表情" + (i + 1), EaseEmojicon.Type.BIG_EXPRESSION);
            // Identity codes therefore run from qqxm_1 through qqxm_27, one per picture, with no
            // gaps.
            emojicon.setIdentityCode("qqxm_" + (i + 1));
            list.add(emojicon);
        }
        EaseEmojiconGroupEntity group = new EaseEmojiconGroupEntity();
        group.setEmojiconList(list);
        group.setIcon(ICONS[0]);
        group.setType(EaseEmojicon.Type.BIG_EXPRESSION);
        return group;
    }

    public static EaseEmojiconGroupEntity getData() {
        // Returns the same instance each time, so a change made by one caller is seen by all of
        // them.
        return DATA;
    }
}
