/*
 * Fills one grid cell per DanshenquanListBean.ListBean through CommonAdapter's convert callback.
 * The cell shows a picture loaded by Glide, a level badge, and the name, age, city, height, income
 * and constellation taken from the bean.
 */
package com.evderel.adapter.gongxiangdanshen;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.evderel.R;
import com.evderel.adapter.CommonAdapter;
import com.evderel.adapter.ViewHolder;
import com.evderel.javabean.gongxiangdanshen.DanshenquanListBean;
import com.evderel.util.CommonUtil;
import com.evderel.widget.MyImageView;

import java.util.List;

public class GvYuelaoDanshenquanAdapter extends CommonAdapter<DanshenquanListBean.ListBean> {

    public GvYuelaoDanshenquanAdapter(Context context, List<DanshenquanListBean.ListBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, DanshenquanListBean.ListBean bean) {
        Glide.with(mContext).load(bean.getUpic()).into((MyImageView) holder.getView(R.id.iv_pic));
            // CommonUtil.getLevelImage turns the step value into the resource id that
            // setImageResource shows as the badge.
            holder.setImageResource(R.id.iv_step, CommonUtil.getLevelImage(bean.getStep()));
            holder.setText(R.id.tv_nickname, bean.getUsername());
            // Age and height get unit suffixes, so an age of 30 and a height of 165 show as "30岁"
            // and "165cm". Income and constellation are shown unchanged.
            holder.setText(R.id.tv_age, bean.getAge() + "岁");
            holder.setText(R.id.tv_city, bean.getCity());
            holder.setText(R.id.tv_height, bean.getMyheight() + "cm");
            holder.setText(R.id.tv_income, bean.getMonth_income());
            holder.setText(R.id.tv_constellations, bean.getConstellation());
    }
}
