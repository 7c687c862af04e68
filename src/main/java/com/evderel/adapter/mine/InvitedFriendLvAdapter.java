/*
 * Binds one invited friend per list row: the name, the coin amount with its unit suffix, a
 * center-cropped avatar loaded by Glide and a level badge. The badge drawable comes from
 * CommonUtil.getLevelImage, keyed by step.
 */
package com.evderel.adapter.mine;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.evderel.R;
import com.evderel.adapter.CommonAdapter;
import com.evderel.adapter.ViewHolder;
import com.evderel.javabean.mine.InviteFriendsBean;
import com.evderel.util.CommonUtil;
import com.evderel.widget.CircleImageView;

import java.util.List;

public class InvitedFriendLvAdapter extends CommonAdapter<InviteFriendsBean.ListBean> {
    public InvitedFriendLvAdapter(Context context, List<InviteFriendsBean.ListBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, InviteFriendsBean.ListBean listBean) {
        holder.setText(R.id.tv_name,listBean.getUsername());
        holder.setText(R.id.tv_qqbi,listBean.getQqbi()+"鹊桥币");
        // If the avatar fails to load, Glide shows the ic_expert_message icon instead.
        Glide.with(mContext).load(listBean.getUpic()).
                centerCrop().thumbnail(1.0f).error(R.mipmap.ic_expert_message).into((CircleImageView)holder.getView(R.id.civ_header));
        holder.setImageResource(R.id.level_pic, CommonUtil.getLevelImage(listBean.getStep()));
    }
}
