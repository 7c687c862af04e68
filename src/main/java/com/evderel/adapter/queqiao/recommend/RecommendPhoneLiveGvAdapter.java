/*
 * Binds phone live-stream entries into grid cells, showing at most four of them. Each cell gets
 * viewer count, nickname, a topic cut from saytitle, a cover image and an icon telling whether the
 * stream has ended.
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
 *  手机直播
 */
public class RecommendPhoneLiveGvAdapter extends CommonAdapter<RecommendDataBean.AppzbListBean> {

    public RecommendPhoneLiveGvAdapter(Context context, List<RecommendDataBean.AppzbListBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public int getCount() {
        // Caps the grid at four cells: six entries show four, three entries show three.
        return mDatas.size() <= 4 ? mDatas.size() : 4;
    }

    @Override
    public void convert(ViewHolder holder, RecommendDataBean.AppzbListBean appzbListBean) {
        holder.setText(R.id.tv_look_count, appzbListBean.getWatch_num() + "人");
        holder.setText(R.id.tv_nickname, appzbListBean.getUsername());

        // saytitle must be non-null with at least two characters; its first and last characters
        // are dropped, so "#music#" shows as "music".
        String saytitle = appzbListBean.getSaytitle();
        String topic = saytitle.substring(1, saytitle.length() - 1);
        holder.setText(R.id.tv_topic, topic);
        Glide.with(mContext)
                .load(appzbListBean.getZhibo_fm_pic())
                .thumbnail(1)
                .centerCrop()
                .error(R.mipmap.default_mylivevideo)
                .into((MyImageView) holder.getView(R.id.iv_pic));
        // getIsend must be non-null; only "1" counts as ended, and every other value shows the
        // live icon.
        if (appzbListBean.getIsend().equals("1")) {  // 直播结束
            holder.setImageResource(R.id.iv_live_state, R.mipmap.weibo_live_end);
        } else {  // 直播中
            holder.setImageResource(R.id.iv_live_state, R.mipmap.weibo_living);
        }
    }
}
