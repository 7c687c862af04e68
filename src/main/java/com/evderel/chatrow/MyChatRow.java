package com.evderel.chatrow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.evderel.util.SharedPrefUtil;
import com.evderel.widget.CircleImageView;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

/**
 * One chat message: the sender's avatar beside the message's content, my own messages on the
 * right with my picture, the other's on the left with the head handed in.
 */
abstract class MyChatRow extends EaseChatRow {

    MyChatRow(Context context, EMMessage message, int position, BaseAdapter adapter, String head) {
        super(context, message, position, adapter);
        int pad = dp(8);
        setPadding(pad, pad, pad, pad);
        boolean mine = message.direct() == EMMessage.Direct.SEND;
        setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);
        CircleImageView avatar = new CircleImageView(context);
        Glide.with(context).load(mine ? SharedPrefUtil.getString(context, "user_pic", null) : head).into(avatar);
        View content = createContent();
        LayoutParams contentParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        contentParams.setMargins(pad, 0, pad, 0);
        if (mine) {
            addView(content, contentParams);
        }
        addView(avatar, new LayoutParams(dp(40), dp(40)));
        if (!mine) {
            addView(content, contentParams);
        }
    }

    /** The message's content; called from the constructor, when mMessage is set. */
    protected abstract View createContent();

    int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
