/*
 * Shows a big emoticon message as a fixed 100 dp square image. The picture is looked up through
 * the EaseUI emoticon info provider by the expression id stored on the message.
 */
package com.evderel.chatrow;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.exceptions.HyphenateException;

/** A big emoticon, drawn large from the emoticon its message names. */
public class MyChatRowBigExpression extends MyChatRow {

    public MyChatRowBigExpression(Context context, EMMessage message, int position, BaseAdapter adapter, String head) {
        super(context, message, position, adapter, head);
    }

    @Override
    protected View createContent() {
        ImageView image = new ImageView(getContext());
        image.setLayoutParams(new LayoutParams(dp(100), dp(100)));
        EaseEmojicon emojicon = null;
        try {
            // Throws when the message carries no expression id attribute, which leaves emojicon
            // null.
            String code = mMessage.getStringAttribute(EaseConstant.MESSAGE_ATTR_EXPRESSION_ID);
            EaseUI.EaseEmojiconInfoProvider provider = EaseUI.getInstance().getEmojiconInfoProvider();
            // With no provider registered there is nothing to look up, so the result is null too.
            emojicon = provider == null ? null : provider.getEmojiconInfo(code);
        } catch (HyphenateException e) {
            // no emoticon named: an empty square
        }
        // A missing attribute, a missing provider and an unknown code all arrive here as null and
        // leave the image empty.
        if (emojicon != null) {
            image.setImageResource(emojicon.getIcon());
        }
        return image;
    }
}
