package com.evderel.adapter.gongxiangdanshen;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evderel.R;
import com.evderel.adapter.CommonAdapter;
import com.evderel.adapter.ViewHolder;

import java.util.List;

/**
 * Avatars of my singles circle in the "expand my circle" grid; an empty URL shows an empty seat.
 */
public class GvExpandDanshenquanAdapter extends CommonAdapter<String> {

    public GvExpandDanshenquanAdapter(Context context, List<String> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, String upic) {
        ImageView head = holder.getView(R.id.iv_head);
        if (upic.isEmpty()) {
            Glide.clear(head);
            head.setImageDrawable(null);
        } else {
            Glide.with(mContext).load(upic).into(head);
        }
    }
}
