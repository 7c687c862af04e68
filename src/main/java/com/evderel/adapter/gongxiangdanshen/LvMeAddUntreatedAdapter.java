/*
 * Lists the add-WeChat requests that are still pending. Each row shows the person's profile and
 * only the look button. Tapping it opens UserInfoActivity for that person.
 */
package com.evderel.adapter.gongxiangdanshen;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.evderel.R;
import com.evderel.activity.user.UserInfoActivity;
import com.evderel.adapter.CommonAdapter;
import com.evderel.adapter.ViewHolder;
import com.evderel.javabean.gongxiangdanshen.MeAddWechatBean;
import com.evderel.widget.CircleImageView;

import java.util.List;

/**
 * 我的＋微＋1:未处理
 */

public class LvMeAddUntreatedAdapter extends CommonAdapter<MeAddWechatBean.ListBean> {
    public LvMeAddUntreatedAdapter(Context context, List<MeAddWechatBean.ListBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final MeAddWechatBean.ListBean bean) {
        // Only the look button and the info block are visible, and each toggle is set every time
        // because recycled rows keep the states of other rows.
        holder.setVisible(R.id.tv_agree, false);
        holder.setVisible(R.id.tv_reject, false);
        holder.setVisible(R.id.tv_look_wechat_number, false);
        holder.setVisible(R.id.tv_look, true);
        holder.setVisible(R.id.tv_apply_again, false);
        holder.setVisible(R.id.tv_type, false);
        holder.setVisible(R.id.tv_date, false);
        holder.setVisible(R.id.ll_info, true);

        Glide.with(mContext).load(bean.getUpic()).into((CircleImageView) holder.getView(R.id.iv_head));
        holder.setText(R.id.tv_nickname, bean.getUsername());
        holder.setText(R.id.tv_age, bean.getAge());
        holder.setText(R.id.tv_height, bean.getMyheight());
        holder.setText(R.id.tv_constellations, bean.getConstellation());
        holder.setText(R.id.tv_industry, bean.getCompany_industry());


        holder.setOnClickListener(R.id.tv_look, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the rejected list, which sends an int extra named "id", the user id goes
                // here as the raw string under "userid".
                mContext.startActivity(new Intent(mContext, UserInfoActivity.class).putExtra("userid", bean.getUserid()));
            }
        });
    }
}
