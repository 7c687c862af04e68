/*
 * Binds matchmaking video items (HdspListBean) for a grid: watch count and username fill two text
 * views, and the cover from getDbo_fm_pic is loaded with Glide, center-cropped, with
 * default_mylivevideo on error.
 */
package com.evderel.adapter.main;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.evderel.R;
import com.evderel.adapter.CommonAdapter;
import com.evderel.adapter.ViewHolder;
import com.evderel.javabean.RecommendDataBean;
import com.evderel.widget.RoundAngleImageView;

import java.util.List;

public class MatchMakingVideoGvAdapter extends CommonAdapter<RecommendDataBean.HdspListBean> {

    public MatchMakingVideoGvAdapter(Context context, List<RecommendDataBean.HdspListBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, RecommendDataBean.HdspListBean hdspListBean) {
        holder.setText(R.id.tv_numoflook_matchmakingvideo, hdspListBean.getWatch_num());
        holder.setText(R.id.tv_headline_matchmakingvideo, hdspListBean.getUsername());
        // This reuses the iv_anchor_live id, so the item layout must declare that id as a
        // RoundAngleImageView.
        Glide.with(mContext).load(hdspListBean.getDbo_fm_pic()).thumbnail(1.0f).
                error(R.mipmap.default_mylivevideo).
                centerCrop().
                into((RoundAngleImageView) holder.getView(R.id.iv_anchor_live));
    }
}
