/*
 * Fills one grid cell per company activity item from MyBaseAdapter's list: Glide loads the item's
 * picture cropped to the cell, and the title and a kind label are set on a recycled or newly
 * inflated cell.
 */
package com.evderel.adapter.company;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evderel.R;
import com.evderel.base.MyBaseAdapter;
import com.evderel.javabean.company.CompanyActivityBean;

import java.util.List;

/**
 * 公司资料-活动GridView适配器: a live, an event or a recorded video, with its picture and title.
 */
public class CompInfoActivityGvAdapter extends MyBaseAdapter<CompanyActivityBean.ListBean> {

    public CompInfoActivityGvAdapter(Context context, List<CompanyActivityBean.ListBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is inflated only when the grid offers none to reuse; a reused cell has every
        // field rewritten below, so no earlier item's data stays.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.gvitem_comp_activity, null);
        }
        CompanyActivityBean.ListBean bean = mList.get(position);
        Glide.with(mContext).load(bean.getPic()).centerCrop().error(R.mipmap.ic_default_welfare)
                .into((ImageView) convertView.findViewById(R.id.iv_pic));
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(bean.getTitle());
        // A flag of "live" gets 直播 and "vod" gets 视频; any other value, null included, falls
        // through to 活动. equals is called on the literal, so a null flag cannot throw.
        String flag = "live".equals(bean.getFlag()) ? "直播" : "vod".equals(bean.getFlag()) ? "视频" : "活动";
        ((TextView) convertView.findViewById(R.id.tv_flag)).setText(flag);
        return convertView;
    }
}
