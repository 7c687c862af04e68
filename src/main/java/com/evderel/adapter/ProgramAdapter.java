/*
 * Binds an album's programs to rows showing an ordinal label, title, listen count, duration,
 * comment count and a cover loaded with Glide that shows the app icon on failure. Unlike the album
 * adapters, it loads the cover without center-cropping.
 */
package com.evderel.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evderel.R;
import com.evderel.bean.AlbumInfoBean;

import java.util.List;

public class ProgramAdapter extends CommonAdapter<AlbumInfoBean.ListBean> {

    public ProgramAdapter(Context context, List<AlbumInfoBean.ListBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, AlbumInfoBean.ListBean listBean) {
        // Example: a program numbered 7 shows as "No.7".
        holder.setText(R.id.tv_sort, "No." + listBean.getNo());//序号
        holder.setText(R.id.tv_program_name, listBean.getBtitle());//节目名称
        holder.setText(R.id.tv_listen_number, listBean.getListen_num());//收听次数
        holder.setText(R.id.tv_program_time, listBean.getLongtime());//节目时长
        holder.setText(R.id.tv_program_common, listBean.getNote_num());//评论数
        ImageView icon = holder.getView(R.id.iv_program_cover);
        // error swaps in the app icon only after a failed load; nothing is shown while loading.
        Glide.with(mContext).load(listBean.getPic()).thumbnail(1.0f).error(R.mipmap.ic_appicon).into(icon);
    }
}
