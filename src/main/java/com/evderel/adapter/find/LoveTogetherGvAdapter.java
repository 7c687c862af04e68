/*
 * Binds each entry of a grid to its cell: the date text and a circular avatar loaded through Glide
 * with a centre crop, falling back to a default head image when loading fails. The iv image in the
 * cell is hidden on every bind.
 */
package com.evderel.adapter.find;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evderel.R;
import com.evderel.adapter.CommonAdapter;
import com.evderel.adapter.ViewHolder;
import com.evderel.widget.CircleImageView;
import com.evderel.javabean.find.LoveTogetherListBean;

import java.util.List;

/**
 * 发现页/一起去爱情适配器
 */

public class LoveTogetherGvAdapter extends CommonAdapter<LoveTogetherListBean.ListBean> {
    public LoveTogetherGvAdapter(Context context, List<LoveTogetherListBean.ListBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(final ViewHolder holder, LoveTogetherListBean.ListBean listBean) {
        holder.setText(R.id.tv_time_wholookme, listBean.getIndbdate());
        CircleImageView circleImageView=holder.getView(R.id.iv_usericon_wholookme);
        ImageView imageView=holder.getView(R.id.iv);
        Glide.with(mContext)
                .load(listBean.getUpic())
                .thumbnail(1.0f)
                .centerCrop()
                .error(R.mipmap.ic_nearbypeople_defaulthead)
                .into(circleImageView);
        // Hidden on each call, not once, so a reused cell stays hidden whatever state it had
        // before.
        imageView.setVisibility(View.GONE);
    }
}
