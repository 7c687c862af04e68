/*
 * Fills each system-message row with the message's indbdate as its date text and its message body,
 * with no click handling.
 */
package com.evderel.adapter.gongxiangdanshen;

import android.content.Context;

import com.evderel.R;
import com.evderel.adapter.CommonAdapter;
import com.evderel.adapter.ViewHolder;
import com.evderel.javabean.gongxiangdanshen.SystemMessageBean;

import java.util.List;

public class LvSystemMessageAdapter extends CommonAdapter<SystemMessageBean.ListBean> {

    public LvSystemMessageAdapter(Context context, List<SystemMessageBean.ListBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    /**
     * Both text fields are written on every bind, so a recycled row never keeps the previous
     * message's text.
     */
    @Override
    public void convert(ViewHolder holder, SystemMessageBean.ListBean bean) {
        holder.setText(R.id.tv_date, bean.getIndbdate());
        holder.setText(R.id.tv_content, bean.getMessage());
    }

}
