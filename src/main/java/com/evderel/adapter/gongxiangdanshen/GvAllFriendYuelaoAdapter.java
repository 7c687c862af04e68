/*
 * Binds each DanshenquanListBean.ListBean to one grid cell through CommonAdapter, which hands
 * convert the cell's ViewHolder for every item. Glide loads the avatar URL into the round
 * CircleImageView, and the name, company industry and declaration are copied unchanged into their
 * text views.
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

public class GvAllFriendYuelaoAdapter extends CommonAdapter<DanshenquanListBean.ListBean> {

    public GvAllFriendYuelaoAdapter(Context context, List<DanshenquanListBean.ListBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, DanshenquanListBean.ListBean bean) {
        Glide.with(mContext).load(bean.getUpic()).into((CircleImageView) holder.getView(R.id.iv_head));
        holder.setText(R.id.tv_nickname, bean.getUsername());
        holder.setText(R.id.tv_industry, bean.getCompany_industry());
        holder.setText(R.id.tv_profile, bean.getDeclaration());
    }
}
