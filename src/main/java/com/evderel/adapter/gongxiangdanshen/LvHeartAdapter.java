/*
 * Shows liked users as rows with a round avatar, a name and one summary line of age, height, sign
 * and industry.
 */
package com.evderel.adapter.gongxiangdanshen;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.evderel.R;
import com.evderel.adapter.CommonAdapter;
import com.evderel.adapter.ViewHolder;
import com.evderel.javabean.gongxiangdanshen.HeartBean;
import com.evderel.widget.CircleImageView;

import java.util.List;

public class LvHeartAdapter extends CommonAdapter<HeartBean.ListBean> {

    public LvHeartAdapter(Context context, List<HeartBean.ListBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, HeartBean.ListBean listBean) {

        Glide.with(mContext).load(listBean.getUpic()).into((CircleImageView) holder.getView(R.id.iv_head));
        holder.setText(R.id.tv_nickname,listBean.getUsername());
        // Joins four fields with fixed units. For example, age 26 and height 168 give 26岁 168cm
        // followed by sign and industry, and a null field appears as the text null.
        holder.setText(R.id.tv_other_info,listBean.getAge()+"岁 " + listBean.getMyheight()+"cm "+listBean.getConstellation()+" " +listBean.getCompany_industry());

    }

}
