/*
 * Binds PC live-stream entries into grid cells: viewer count, anchor name and headline as text,
 * plus a center-cropped cover loaded by Glide that falls back to default_mylivevideo when loading
 * fails.
 */
package com.evderel.adapter.queqiao.recommend;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.evderel.R;
import com.evderel.adapter.CommonAdapter;
import com.evderel.adapter.ViewHolder;
import com.evderel.javabean.RecommendDataBean;
import com.evderel.widget.MyImageView;

import java.util.List;

/**
 *  鹊桥 推荐 PC直播Adapter
 */

public class RecommendPcLiveGvAdapter extends CommonAdapter<RecommendDataBean.PczbListBean> {

    public RecommendPcLiveGvAdapter(Context context, List<RecommendDataBean.PczbListBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, RecommendDataBean.PczbListBean pczbListBean) {
        holder.setText(R.id.tv_numoflook_pclive, pczbListBean.getWatch_num());
        holder.setText(R.id.tv_anchor_pclive, pczbListBean.getUsername());
        holder.setText(R.id.tv_headline_pclive, pczbListBean.getBtitle());
        // thumbnail(1) loads the thumbnail at full size alongside the main request, and centerCrop
        // fills the MyImageView without distorting the picture.
        Glide.with(mContext)
                .load(pczbListBean.getZhibo_fm_pic())
                .thumbnail(1)
                .centerCrop()
                .error(R.mipmap.default_mylivevideo)
                .into((MyImageView) holder.getView(R.id.iv_anchor_live));
    }
}
