/*
 * Binds each album entry to a list row, filling in the album name, a label built from its program
 * count and a cover image loaded through Glide that falls back to the app icon when loading fails.
 */
package com.evderel.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evderel.R;
import com.evderel.bean.AlbumListBean;

import java.util.List;

public class AlbumAdapter extends CommonAdapter<AlbumListBean.ListBean>{

    public AlbumAdapter(Context context, List<AlbumListBean.ListBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, AlbumListBean.ListBean listBean) {
        holder.setText(R.id.tv_podcast_name,listBean.getAlbname());
        // Example: a pnum of 12 is shown as "节目12", with no colon between label and number.
        holder.setText(R.id.tv_podcast_describe,"节目"+listBean.getPnum());
        ImageView mCover = holder.getView(R.id.riv_album_cover);
        Glide.with(mContext).load(listBean.getPic()).centerCrop().thumbnail(1.0f).error(R.mipmap.ic_appicon).into(mCover);
    }
}
