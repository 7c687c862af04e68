/*
 * Binds each video in the user's base info to one image view, showing its cover URL via Glide,
 * center-cropped, with the default head image when loading fails.
 */
package com.evderel.adapter.mine.baseinfo;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evderel.R;
import com.evderel.adapter.CommonAdapter;
import com.evderel.adapter.ViewHolder;
import com.evderel.javabean.mine.UserBaseInfoBean;

import java.util.List;

public class VideoMlvAdapter extends CommonAdapter<UserBaseInfoBean.VideoListBean> {

    public VideoMlvAdapter(Context context, List<UserBaseInfoBean.VideoListBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, UserBaseInfoBean.VideoListBean videoListBean) {
        // Loads the cover picture, not the video itself; a new request into a reused view replaces
        // its earlier one.
        Glide.with(mContext)
                .load(videoListBean.getVpic())
                .thumbnail(1.0f)
                .centerCrop()
                .error(R.mipmap.ic_nearbypeople_defaulthead)
                .into((ImageView) holder.getView(R.id.iv_video1_mine));

    }
}
