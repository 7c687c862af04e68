/*
 * Binds one cash record per row: a type name, a card number, the amount prefixed with "+" and
 * followed by " RMB", and the record date.
 */
package com.evderel.adapter.mine;

import android.content.Context;

import com.evderel.R;
import com.evderel.adapter.CommonAdapter;
import com.evderel.adapter.ViewHolder;
import com.evderel.javabean.mine.CashRecordsBean;

import java.util.List;

public class CashRecordsAdapter extends CommonAdapter<CashRecordsBean.ListBean> {
    public CashRecordsAdapter(Context context, List<CashRecordsBean.ListBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, CashRecordsBean.ListBean listBean) {
        holder.setText(R.id.tv_type,listBean.getName());
        // A card number longer than 10 characters is masked to its first four and last three
        // characters. For example, "6222021234567890123" becomes "6222****123". Numbers of 10
        // characters or fewer are shown in full.
        if(listBean.getCardno().length()>10){
            holder.setText(R.id.tv_card_no,listBean.getCardno().substring(0,4)+"****"+
            listBean.getCardno().substring(listBean.getCardno().length()-3,listBean.getCardno().length()));
        }else{
            holder.setText(R.id.tv_card_no,listBean.getCardno());
        }
        holder.setText(R.id.tv_money,"+"+listBean.getMoney()+" RMB");
        holder.setText(R.id.tv_time,listBean.getIndbdate());
    }
}
