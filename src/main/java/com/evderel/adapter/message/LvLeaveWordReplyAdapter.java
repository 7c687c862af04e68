/*
 * Binds each leave-word reply entry to one list row. CommonAdapter receives the context, the list
 * and the row layout id, and convert fills the row's date, original message and answer text views
 * from that entry.
 */
package com.evderel.adapter.message;

import android.content.Context;

import com.evderel.R;
import com.evderel.adapter.CommonAdapter;
import com.evderel.adapter.ViewHolder;
import com.evderel.javabean.gongxiangdanshen.LeaveWordReplyBean;

import java.util.List;

public class LvLeaveWordReplyAdapter extends CommonAdapter<LeaveWordReplyBean.ListBean> {

    public LvLeaveWordReplyAdapter(Context context, List<LeaveWordReplyBean.ListBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, LeaveWordReplyBean.ListBean listBean) {
        holder.setText(R.id.tv_date,listBean.getIndbdate());
        holder.setText(R.id.tv_leaveword,listBean.getMessage());
        holder.setText(R.id.tv_reply,listBean.getAnswer());

    }
}
