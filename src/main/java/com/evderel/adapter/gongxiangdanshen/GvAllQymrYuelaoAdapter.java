/*
 * Fills one grid cell per AllQyylListBean.ListBean: CommonAdapter inflates the given layout and
 * calls convert with the cell's ViewHolder. Glide loads the picture URL into a MyImageView, and
 * the name and position are shown as they are.
 */
package com.evderel.adapter.gongxiangdanshen;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.evderel.R;
import com.evderel.adapter.CommonAdapter;
import com.evderel.adapter.ViewHolder;
import com.evderel.javabean.gongxiangdanshen.AllQyylListBean;
import com.evderel.widget.MyImageView;

import java.util.List;

public class GvAllQymrYuelaoAdapter extends CommonAdapter<AllQyylListBean.ListBean> {

    public GvAllQymrYuelaoAdapter(Context context, List<AllQyylListBean.ListBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, AllQyylListBean.ListBean bean) {
        Glide.with(mContext).load(bean.getUpic()).into((MyImageView) holder.getView(R.id.iv_pic));
        holder.setText(R.id.tv_nickname, bean.getUsername());
        // The dsq value is placed between two fixed literals, so a dsq of 12 shows as "单身圈12人".
        holder.setText(R.id.tv_single_circle_count, "单身圈" + bean.getDsq() + "人");
        holder.setText(R.id.tv_position, bean.getPosition());
    }
}
