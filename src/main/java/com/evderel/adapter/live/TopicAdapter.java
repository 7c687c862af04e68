/*
 * Shows each topic's getAname value in tv_name_topic, one row per entry, using the list and row
 * layout that the caller passes to CommonAdapter's constructor.
 */
package com.evderel.adapter.live;

import android.content.Context;

import com.evderel.R;
import com.evderel.adapter.CommonAdapter;
import com.evderel.adapter.ViewHolder;
import com.evderel.javabean.sys.AttributeListBean;

import java.util.List;

/**
 * 全站话题
 */

public class TopicAdapter extends CommonAdapter<AttributeListBean.ListBean> {

    public TopicAdapter(Context context, List<AttributeListBean.ListBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, AttributeListBean.ListBean listBean) {
        holder.setText(R.id.tv_name_topic, listBean.getAname());
    }
}
