/*
 * Fills one grid cell per YuelaoListBean.CompListBean: CommonAdapter inflates the given layout and
 * calls convert with the cell's ViewHolder. Glide loads the picture URL into a plain ImageView,
 * and the name and position are shown as they are.
 */
package com.evderel.adapter.gongxiangdanshen;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evderel.R;
import com.evderel.adapter.CommonAdapter;
import com.evderel.adapter.ViewHolder;
import com.evderel.javabean.gongxiangdanshen.YuelaoListBean;

import java.util.List;

public class GvQymrYuelaoAdapter extends CommonAdapter<YuelaoListBean.CompListBean> {

    public GvQymrYuelaoAdapter(Context context, List<YuelaoListBean.CompListBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, YuelaoListBean.CompListBean bean) {
        Glide.with(mContext).load(bean.getUpic()).into((ImageView) holder.getView(R.id.iv_pic));
        holder.setText(R.id.tv_nickname, bean.getUsername());
        // The dsq value is placed between two fixed literals, so a dsq of 5 shows as "单身圈5人".
        holder.setText(R.id.tv_single_circle_count, "单身圈" + bean.getDsq() + "人");
        holder.setText(R.id.tv_position, bean.getPosition());
    }
}
