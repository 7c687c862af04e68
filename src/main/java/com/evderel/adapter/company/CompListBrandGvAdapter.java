/*
 * Fills each grid cell with a brand list item's picture and its company name, reusing the recycled
 * cell when the grid offers one.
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
import com.evderel.javabean.company.CompanyListBean;

import java.util.List;

/**
 * 品牌商列表GridView适配器: each franchisee's brand picture and name.
 */
public class CompListBrandGvAdapter extends MyBaseAdapter<CompanyListBean.ListBean> {

    public CompListBrandGvAdapter(Context context, List<CompanyListBean.ListBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.gvitem_comp_brand, null);
        }
        CompanyListBean.ListBean bean = mList.get(position);
        // Unlike the activity grid, no error image is set, so a failed load shows no fallback
        // picture. A new load into a reused view replaces the request for the cell's earlier item.
        Glide.with(mContext).load(bean.getCpic()).centerCrop().into((ImageView) convertView.findViewById(R.id.iv_brand));
        ((TextView) convertView.findViewById(R.id.tv_comp_name)).setText(bean.getComp_name());
        return convertView;
    }
}
