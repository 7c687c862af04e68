/*
 * Fills each chat-list row with the other person's avatar, name, last message time and text. It
 * also shows a no-reply mark when the row's nstate is "1".
 */
package com.evderel.adapter.gongxiangdanshen;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.evderel.R;
import com.evderel.adapter.CommonAdapter;
import com.evderel.adapter.ViewHolder;
import com.evderel.javabean.gongxiangdanshen.GxdsMessageListBean;
import com.evderel.widget.CircleImageView;

import java.util.List;

/**
 * 共享单身：消息  聊天Adapter
 */

public class LvMessageInDanshenAdapter extends CommonAdapter<GxdsMessageListBean.ListBean> {
    public LvMessageInDanshenAdapter(Context context, List<GxdsMessageListBean.ListBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, GxdsMessageListBean.ListBean bean) {
        Glide.with(mContext).load(bean.getUpic()).into((CircleImageView) holder.getView(R.id.iv_head));
        holder.setText(R.id.tv_nickname, bean.getUsername());
        holder.setText(R.id.tv_date, bean.getLastdate());
        holder.setText(R.id.tv_last_message, bean.getMessage());

        // Both branches are needed because a recycled row may still show the mark; any nstate
        // other than "1" hides it.
        if (bean.getNstate().equals("1")) {
            holder.setVisible(R.id.iv_no_reply, true);
        } else {
            holder.setVisible(R.id.iv_no_reply, false);
        }
    }
}
