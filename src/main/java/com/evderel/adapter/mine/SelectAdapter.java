/*
 * Turns attribute list items into picker rows, setting only each item's aname text through
 * CommonAdapter's holder.
 */
package com.evderel.adapter.mine;

import android.content.Context;

import com.evderel.R;
import com.evderel.adapter.CommonAdapter;
import com.evderel.adapter.ViewHolder;
import com.evderel.javabean.sys.AttributeListBean;

import java.util.List;

/**
 * Rows of a picker popup, one attribute name per row.
 */
public class SelectAdapter extends CommonAdapter<AttributeListBean.ListBean> {
    public SelectAdapter(List<AttributeListBean.ListBean> list, Context context) {
        // The row layout is fixed here rather than passed in, and the list argument comes before
        // the context.
        super(context, list, R.layout.lvitem_select);
    }

    @Override
    public void convert(ViewHolder holder, AttributeListBean.ListBean listBean) {
        holder.setText(R.id.tv_name, listBean.getAname());
    }
}
