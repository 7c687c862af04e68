/*
 * Fills each grid cell with the entry's date and a circular avatar loaded via Glide,
 * centre-cropped and replaced by a default head image on load failure. The iv image is hidden on
 * each bind.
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
import com.evderel.javabean.find.WhoLookMeListBean;

import java.util.List;

/**
 * 发现页/谁看过我的适配器
 */

public class WhoLookMeGvAdapter extends CommonAdapter<WhoLookMeListBean.ListBean> {
    public WhoLookMeGvAdapter(Context context, List<WhoLookMeListBean.ListBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(final ViewHolder holder, WhoLookMeListBean.ListBean listBean) {
        holder.setText(R.id.tv_time_wholookme, listBean.getIndbdate());
        CircleImageView circleImageView=holder.getView(R.id.iv_usericon_wholookme);
        ImageView imageView=holder.getView(R.id.iv);
        Glide.with(mContext)
                .load(listBean.getUpic())
                .thumbnail(1.0f)
                .centerCrop()
                .error(R.mipmap.ic_nearbypeople_defaulthead)
                .into(circleImageView);
        // Hiding iv on every call keeps it gone even in cells reused from earlier entries,
        // whatever their previous visibility.
        imageView.setVisibility(View.GONE);
    }
}
