/*
 * Shows one reward list entry's avatar per grid cell, inflating a cell only when none is offered
 * for reuse.
 */
package com.evderel.adapter.fm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evderel.R;
import com.evderel.base.MyBaseAdapter;
import com.evderel.javabean.fm.DiantaiInfoBean;

import java.util.List;

/**
 * 打赏 gv 适配器: the avatars of those who rewarded a station's owner, one a cell.
 */
public class DiantaiInfoGvDashang extends MyBaseAdapter<DiantaiInfoBean.RewardlistBean> {

    public DiantaiInfoGvDashang(Context context, List<DiantaiInfoBean.RewardlistBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_gv_dashang_head, null);
        }
        ImageView head = (ImageView) convertView.findViewById(R.id.iv_dashang_head);
        // The URL is read straight from the list at this position. When the load fails, Glide
        // shows fans_default instead.
        Glide.with(mContext).load(mList.get(position).getUpic()).error(R.mipmap.fans_default).into(head);
        return convertView;
    }
}
