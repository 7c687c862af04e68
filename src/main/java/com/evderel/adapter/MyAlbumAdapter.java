/*
 * Binds the user's own albums from the podcast permissions data to rows showing album name, a
 * program count label and a center-cropped Glide cover that falls back to the app icon on error.
 */
package com.evderel.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evderel.R;
import com.evderel.bean.PodcastPermissionsBean;

import java.util.List;

public class MyAlbumAdapter extends CommonAdapter<PodcastPermissionsBean.AlbumlistBean> {

    public MyAlbumAdapter(Context context, List<PodcastPermissionsBean.AlbumlistBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, PodcastPermissionsBean.AlbumlistBean albumlistBean) {
        holder.setText(R.id.tv_podcast_name, albumlistBean.getAlbname());
        // Example: a pnum of 5 is shown as "节目:5".
        holder.setText(R.id.tv_podcast_describe, "节目:" + albumlistBean.getPnum());
        ImageView icon = holder.getView(R.id.riv_album_cover);
        Glide.with(mContext).load(albumlistBean.getPic()).centerCrop().thumbnail(1.0f).error(R.mipmap.ic_appicon).into(icon);
    }
}
