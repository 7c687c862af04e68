/*
 * Fills one ListView row per gift record with a Glide-loaded gift picture, a line built from the
 * gift's name and count, the other user's name and a date string. Every field is rewritten on each
 * call, so a reused row shows the current record.
 */
package com.evderel.adapter.mine.gift;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evderel.R;
import com.evderel.base.MyBaseAdapter;
import com.evderel.javabean.mine.MyGiftBean;

import java.util.List;

/**
 * Rows of my gift lists: the gift and its count, the other user and the time.
 */
public class ReceivedGiftLvAdapter extends MyBaseAdapter<MyGiftBean.ListBean> {

    public ReceivedGiftLvAdapter(Context context, List<MyGiftBean.ListBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.lvitem_mygift, null);
        }
        // gname and num go to the mo_gift_line string resource as format arguments, so its
        // placeholders must take both values in that order. No error image is set for the picture.
        MyGiftBean.ListBean gift = mList.get(position);
        Glide.with(mContext).load(gift.getJpic()).into((ImageView) convertView.findViewById(R.id.iv_gift));
        ((TextView) convertView.findViewById(R.id.tv_gift)).setText(
                mContext.getString(R.string.mo_gift_line, gift.getGname(), gift.getNum()));
        ((TextView) convertView.findViewById(R.id.tv_username)).setText(gift.getUsername());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(gift.getIndbdate());
        return convertView;
    }
}
