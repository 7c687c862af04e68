/*
 * Binds live-broadcast items (HdzbListBean) for a grid: watch count and title fill two text views,
 * and the cover from getZhibo_fm_pic is loaded with Glide, center-cropped, with
 * default_mylivevideo on error. Only convert is overridden; list handling comes from
 * CommonAdapter.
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

public class MatchMakingLiveGvAdapter extends CommonAdapter<RecommendDataBean.HdzbListBean> {

    public MatchMakingLiveGvAdapter(Context context, List<RecommendDataBean.HdzbListBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, RecommendDataBean.HdzbListBean hdzbListBean) {
        holder.setText(R.id.tv_numoflook_phonelive, hdzbListBean.getWatch_num());
        holder.setText(R.id.tv_headline_phonelive, hdzbListBean.getBtitle());
        // The cast requires iv_anchor_live in the item layout to be a RoundAngleImageView.
        Glide.with(mContext).load(hdzbListBean.getZhibo_fm_pic()).thumbnail(1.0f)
                .centerCrop().
                error(R.mipmap.default_mylivevideo).
                into((RoundAngleImageView) holder.getView(R.id.iv_anchor_live));
    }
}
