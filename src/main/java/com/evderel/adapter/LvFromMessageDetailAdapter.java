/*
 * Shows a message conversation in which every row holds both an "own" and an "other" set of views.
 * Each entry's flag decides which set is filled and which is hidden. Each getView call inflates a
 * new row instead of reusing convertView, so visibility changes never leak between rows. Avatars
 * load through Glide with no placeholder or fallback image.
 */
package com.evderel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evderel.R;
import com.evderel.javabean.message.MessageDetail;
import com.evderel.widget.CircleImageView;

import java.util.List;

public class LvFromMessageDetailAdapter extends BaseAdapter {

    /**
     * Messages in display order; getCount treats null as an empty list.
     */
    private List<MessageDetail.ListBean> mData;
    private Context mContext;

    public LvFromMessageDetailAdapter(List<MessageDetail.ListBean> data, Context context) {
        mData = data;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row every time: views are hidden here but never made visible again, so a reused
        // convertView would keep the hidden side of the previous row.
        View view = android.view.View.inflate(mContext, R.layout.item_lv_messagedetail, null);
        TextView tv1 = (TextView) view.findViewById(R.id.tv_mymessage);
        TextView tv2 = (TextView) view.findViewById(R.id.tv_hismessage);
        TextView tvMyTime = (TextView) view.findViewById(R.id.mytime);
        TextView tvHisTime = (TextView) view.findViewById(R.id.histime);
        CircleImageView iv1 = (CircleImageView) view.findViewById(R.id.iv_myHead);
        CircleImageView iv2 = (CircleImageView) view.findViewById(R.id.iv_hisHead);

        // Only the exact flag "my" counts as the user's own message. Any other value fills the
        // other party's side and hides the user's text, time and avatar.
        if (mData.get(position).getFlag().equals("my")) {//是我的消息
            tv1.setText(mData.get(position).getMessage());
            tvMyTime.setText(mData.get(position).getIndbdate());
            Glide.with(mContext).load(mData.get(position).getUpic()).into(iv1);
            iv2.setVisibility(View.GONE);
            tv2.setVisibility(View.GONE);
            tvHisTime.setVisibility(View.GONE);
        } else {
            tv2.setText(mData.get(position).getMessage());
            tvHisTime.setText(mData.get(position).getIndbdate());
            Glide.with(mContext).load(mData.get(position).getUpic()).into(iv2);
            iv1.setVisibility(View.GONE);
            tv1.setVisibility(View.GONE);
            tvMyTime.setVisibility(View.GONE);
        }
        return view;
    }

}
