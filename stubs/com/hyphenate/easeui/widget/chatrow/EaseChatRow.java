// Stand-in for the EaseUI kit's EaseChatRow: base view of one message row in EaseChatMessageList.
// Subclasses build their own content in their constructors.
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.hyphenate.chat.EMMessage;

public abstract class EaseChatRow extends LinearLayout {
    protected final EMMessage mMessage;
    protected final int mPosition;
    protected final BaseAdapter mAdapter;

    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        mMessage = message;
        mPosition = position;
        mAdapter = adapter;
    }
}
