/*
 * Shows clearing records as rows of date and amount, copying indbdate and money as given with no
 * formatting.
 */
package com.evderel.adapter.gongxiangdanshen;

import android.content.Context;

import com.evderel.R;
import com.evderel.adapter.CommonAdapter;
import com.evderel.adapter.ViewHolder;
import com.evderel.javabean.gongxiangdanshen.ClearingRecordBean;

import java.util.List;

public class LvClearingRecordAdapter extends CommonAdapter<ClearingRecordBean.ListBean> {
    public LvClearingRecordAdapter(Context context, List<ClearingRecordBean.ListBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, ClearingRecordBean.ListBean bean) {

        holder.setText(R.id.tv_date,bean.getIndbdate());
        // The money text is set unchanged, so any unit or decimal layout has to come from the
        // server value.
        holder.setText(R.id.tv_money,bean.getMoney());
    }
}
