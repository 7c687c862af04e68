/*
 * Renders each Hyphenate message of a list it holds by reference, not by copy, as one TextView
 * row. After changing that list, the caller calls notifyDataSetChanged so the view redraws.
 */
package com.evderel.im;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evderel.R;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;

/**
 * The chat lines of a live room ("nickname: text"). style 2 is a video live, 3 an FM live.
 */
public class imDanMuAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<EMMessage> mList;
    private final int mStyle;

    public imDanMuAdapter(Context context, List<EMMessage> list, int style) {
        mContext = context;
        mList = list;
        mStyle = style;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView by casting it to TextView, so item_danmu's root view must be a
        // TextView.
        TextView line = (TextView) (convertView != null ? convertView
                : View.inflate(mContext, R.layout.item_danmu, null));
        EMMessage message = mList.get(position);
        String name;
        // A message without a nickName attribute makes getStringAttribute throw, and the sender id
        // from getFrom is shown instead.
        try {
            name = message.getStringAttribute("nickName");
        } catch (HyphenateException e) {
            name = message.getFrom();
        }
        // Any non-text body shows as the name, a colon and a space with nothing after.
        String text = message.getBody() instanceof EMTextMessageBody
                ? ((EMTextMessageBody) message.getBody()).getMessage() : "";
        line.setText(name + ": " + text);
        line.setTextColor(mStyle == 3 ? Color.parseColor("#7B1FA2") : Color.WHITE);
        return line;
    }
}
