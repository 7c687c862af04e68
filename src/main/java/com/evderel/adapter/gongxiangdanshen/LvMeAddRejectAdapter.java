/*
 * Lists the people who turned down the user's add-WeChat request. Each row shows the person's
 * profile and only the apply-again button. Tapping that button opens DashangWechatActivity for
 * that person with flag 1, so a new request can be sent.
 */
package com.evderel.adapter.gongxiangdanshen;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.evderel.R;
import com.evderel.activity.gongxiangdanshen.DashangWechatActivity;
import com.evderel.adapter.CommonAdapter;
import com.evderel.adapter.ViewHolder;
import com.evderel.javabean.gongxiangdanshen.MeAddWechatBean;
import com.evderel.widget.CircleImageView;

import java.util.List;

/**
 * 我的＋微＋1：被拒绝
 */

public class LvMeAddRejectAdapter extends CommonAdapter<MeAddWechatBean.ListBean> {
    public LvMeAddRejectAdapter(Context context, List<MeAddWechatBean.ListBean> datas, int layoutId) {
        super(context, datas, layoutId);

    }

    @Override
    public void convert(ViewHolder holder, final MeAddWechatBean.ListBean bean) {
        // Same row layout and ids as the other request lists; here only apply-again and the info
        // block are visible, and every toggle is set on each bind because rows are recycled.
        holder.setVisible(R.id.tv_agree, false);
        holder.setVisible(R.id.tv_reject, false);
        holder.setVisible(R.id.tv_look_wechat_number, false);
        holder.setVisible(R.id.tv_look, false);
        holder.setVisible(R.id.tv_apply_again, true);
        holder.setVisible(R.id.tv_type, false);
        holder.setVisible(R.id.tv_date, false);
        holder.setVisible(R.id.ll_info, true);

        Glide.with(mContext).load(bean.getUpic()).into((CircleImageView) holder.getView(R.id.iv_head));
        holder.setText(R.id.tv_nickname, bean.getUsername());
        holder.setText(R.id.tv_age, bean.getAge());
        holder.setText(R.id.tv_height, bean.getMyheight());
        holder.setText(R.id.tv_constellations, bean.getConstellation());
        holder.setText(R.id.tv_industry, bean.getCompany_industry());


        holder.setOnClickListener(R.id.tv_apply_again, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(mContext, DashangWechatActivity.class);
                // The user id comes as a string and is sent as an int; an id that is not numeric
                // makes parseInt throw and the tap never starts the activity.
                in.putExtra("id", Integer.parseInt(bean.getUserid()));
                in.putExtra("flag", 1); // 加微再申请
                mContext.startActivity(in);
            }
        });
    }
}
