/*
 * Shows each picture URL of a post in a grid cell, with the layout given by the caller through
 * CommonAdapter.
 */
package com.evderel.adapter.weibo;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evderel.R;
import com.evderel.adapter.CommonAdapter;
import com.evderel.adapter.ViewHolder;

import java.util.List;

/**
 * 微博详情图片适配器: the post's pictures (URLs) in the detail's grid.
 */
public class WeiboDetailPicAdapter extends CommonAdapter<String> {

    public WeiboDetailPicAdapter(Context context, List<String> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, String url) {
        // Pictures are center-cropped to fill the cell, and no error image is set.
        Glide.with(mContext).load(url).centerCrop().into((ImageView) holder.getView(R.id.iv_pic));
    }
}
