/*
 * Binds one entry per grid cell with its date and a circular avatar that Glide loads and
 * centre-crops, showing a default head image if the load fails. Each bind also hides the cell's iv
 * image.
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
import com.evderel.javabean.find.WhoLikeMeListBean;

import java.util.List;

/**
 * 发现页/喜欢我的适配器
 */

public class WhoLikeMeGvAdapter extends CommonAdapter<WhoLikeMeListBean.ListBean> {
    public WhoLikeMeGvAdapter(Context context, List<WhoLikeMeListBean.ListBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(final ViewHolder holder, final WhoLikeMeListBean.ListBean listBean) {
        //设置时间
        holder.setText(R.id.tv_time_wholookme, listBean.getIndbdate());
        CircleImageView circleImageView=holder.getView(R.id.iv_usericon_wholookme);
        ImageView imageView=holder.getView(R.id.iv);
        Glide.with(mContext)
                .load(listBean.getUpic())
                .thumbnail(1.0f)
                .centerCrop()
                .error(R.mipmap.ic_nearbypeople_defaulthead)
                .into(circleImageView);
        // Set on every bind rather than once, so a cell reused from another entry still ends up
        // with iv hidden.
        imageView.setVisibility(View.GONE);

    }
}
