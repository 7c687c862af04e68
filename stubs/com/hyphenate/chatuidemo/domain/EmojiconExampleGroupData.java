// Stand-in for the Hyphenate demo app's EmojiconExampleGroupData: a small set of big
// expressions, drawn with Android's own icons.
package com.hyphenate.chatuidemo.domain;

import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;

import java.util.ArrayList;
import java.util.List;

public class EmojiconExampleGroupData {
    private static final int[] ICONS = {
            android.R.drawable.btn_star_big_on, android.R.drawable.ic_dialog_info,
            android.R.drawable.ic_dialog_email, android.R.drawable.ic_menu_camera
    };
    private static final String[] NAMES = {"星星", "提示", "信件", "相机"};

    private static final EaseEmojiconGroupEntity DATA = createData();

    private static EaseEmojiconGroupEntity createData() {
        List<EaseEmojicon> list = new ArrayList<>();
        for (int i = 0; i < ICONS.length; i++) {
            EaseEmojicon emojicon = new EaseEmojicon(ICONS[i], NAMES[i], EaseEmojicon.Type.BIG_EXPRESSION);
            emojicon.setIdentityCode("example_" + (i + 1));
            list.add(emojicon);
        }
        EaseEmojiconGroupEntity group = new EaseEmojiconGroupEntity();
        group.setEmojiconList(list);
        group.setIcon(ICONS[0]);
        group.setType(EaseEmojicon.Type.BIG_EXPRESSION);
        return group;
    }

    public static EaseEmojiconGroupEntity getData() {
        return DATA;
    }
}
