/*
 * Fills each row with a person's avatar, name and 鹊桥币 amount, plus a rank number taken from the
 * row's position.
 */
package com.evderel.adapter.gongxiangdanshen;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.evderel.R;
import com.evderel.adapter.CommonAdapter;
import com.evderel.adapter.ViewHolder;
import com.evderel.javabean.gongxiangdanshen.QianxianSuccessBean;
import com.evderel.widget.CircleImageView;

import java.util.List;

public class LvQianxianSuccessAdapter extends CommonAdapter<QianxianSuccessBean.ListBean> {
    public LvQianxianSuccessAdapter(Context context, List<QianxianSuccessBean.ListBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, QianxianSuccessBean.ListBean bean) {
        Glide.with(mContext).load(bean.getUpic()).into((CircleImageView) holder.getView(R.id.iv_head));
        holder.setText(R.id.tv_nickname, bean.getUsername());
        holder.setText(R.id.tv_money, bean.getQqbi());
        // Evaluated left to right, so the int addition happens before joining with "": position 2
        // gives 3 and then "3", not "21".
        holder.setText(R.id.tv_num, holder.getPosition() + 1 + "");
    }
}
