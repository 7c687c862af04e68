/*
 * Shows a text message's body in a padded TextView whose colors depend on whether the message was
 * sent or received.
 */
package com.evderel.chatrow;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evderel.R;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

/** A text message in a bubble. */
public class MyChatRowText extends MyChatRow {

    public MyChatRowText(Context context, EMMessage message, int position, BaseAdapter adapter, String head) {
        super(context, message, position, adapter, head);
    }

    @Override
    protected View createContent() {
        TextView text = new TextView(getContext());
        text.setText(((EMTextMessageBody) mMessage.getBody()).getMessage());
        // Long texts wrap at 220 dp instead of widening the row.
        text.setMaxWidth(dp(220));
        text.setPadding(dp(10), dp(8), dp(10), dp(8));
        boolean mine = mMessage.direct() == EMMessage.Direct.SEND;
        // Sent messages get white text on background_sendmessage2 and received ones get text_dark
        // on background_sendmessage1, the same split the voice row uses.
        text.setTextColor(mine ? Color.WHITE : getResources().getColor(R.color.text_dark));
        text.setBackgroundResource(mine ? R.drawable.background_sendmessage2 : R.drawable.background_sendmessage1);
        return text;
    }
}
