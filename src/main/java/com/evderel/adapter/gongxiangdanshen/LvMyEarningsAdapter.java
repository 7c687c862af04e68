/*
 * Fills each earnings row with its date and a one-line summary of who did what and how many 鹊桥币 it
 * earned.
 */
package com.evderel.adapter.gongxiangdanshen;

import android.content.Context;

import com.evderel.R;
import com.evderel.adapter.CommonAdapter;
import com.evderel.adapter.ViewHolder;
import com.evderel.javabean.gongxiangdanshen.MyEarningsBean;

import java.util.List;

/**
 * 共享单身：我的＋我的收益 Adapter
 */

public class LvMyEarningsAdapter extends CommonAdapter<MyEarningsBean.ListBean> {
    public LvMyEarningsAdapter(Context context, List<MyEarningsBean.ListBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, MyEarningsBean.ListBean bean) {
        holder.setText(R.id.tv_date, bean.getIndbdate());
        // Joined as username, a space, state, then money, for example "Amy", "同意" and "5" give
        // "Amy 同意,收获5鹊桥币".
        holder.setText(R.id.tv_content, bean.getUsername() + " " + bean.getState() + ",收获" + bean.getMoney() + "鹊桥币");
    }
}
