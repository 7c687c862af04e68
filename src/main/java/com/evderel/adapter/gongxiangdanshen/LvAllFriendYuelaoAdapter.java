/*
 * Binds each DanshenquanListBean.ListBean to one list row through CommonAdapter's convert
 * callback. Glide loads the avatar into the round CircleImageView, and the name, company industry,
 * declaration and position are copied unchanged.
 */
package com.evderel.adapter.gongxiangdanshen;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.evderel.R;
import com.evderel.adapter.CommonAdapter;
import com.evderel.adapter.ViewHolder;
import com.evderel.javabean.gongxiangdanshen.DanshenquanListBean;
import com.evderel.widget.CircleImageView;

import java.util.List;

public class LvAllFriendYuelaoAdapter extends CommonAdapter<DanshenquanListBean.ListBean> {

    public LvAllFriendYuelaoAdapter(Context context, List<DanshenquanListBean.ListBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, DanshenquanListBean.ListBean bean) {
        Glide.with(mContext).load(bean.getUpic()).into((CircleImageView) holder.getView(R.id.iv_head));
        // The dsq value is placed between two fixed literals, so a dsq of 8 shows as "单身圈8人".
        holder.setText(R.id.tv_danshenquan_people_count, "单身圈" + bean.getDsq() + "人");
        holder.setText(R.id.tv_nickname, bean.getUsername());
        holder.setText(R.id.tv_job, bean.getCompany_industry());
        holder.setText(R.id.tv_profile, bean.getDeclaration());
        holder.setText(R.id.tv_position, bean.getPosition());
    }
}
