/*
 * Fills a grid of hot-search keywords, each cell showing the keyword text and a flag icon chosen
 * from its search type.
 */
package com.evderel.adapter.weibo;

import android.content.Context;

import com.evderel.R;
import com.evderel.adapter.CommonAdapter;
import com.evderel.adapter.ViewHolder;
import com.evderel.javabean.weibo.HotWeiboBean;

import java.util.List;

/**
 *  热搜的Adapter
 */
public class HotSearchGvAdapter extends CommonAdapter<HotWeiboBean.ListBean> {

    public HotSearchGvAdapter(Context context, List<HotWeiboBean.ListBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, HotWeiboBean.ListBean listBean) {
        holder.setText(R.id.tv_content, listBean.getSearchkey());
        // Picks the flag icon from the search type. Any other value clears iv_flag, and
        // a null type throws on the switch.
        switch (listBean.getSearchtype()){
            case "热":
                holder.setImageResource(R.id.iv_flag, R.mipmap.weibo_hot);
                break;
            case "新":
                holder.setImageResource(R.id.iv_flag, R.mipmap.weibo_new);
                break;
            case "荐":
                holder.setImageResource(R.id.iv_flag, R.mipmap.weibo_recommend);
                break;
            default:
                // Without this, a recycled cell would keep the flag of the keyword it showed
                // before.
                holder.setImageResource(R.id.iv_flag, 0);
                break;
        }
    }
}
