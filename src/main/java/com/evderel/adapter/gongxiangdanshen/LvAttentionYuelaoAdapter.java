/*
 * Fills a row for a followed matchmaker: round avatar, a level badge chosen from usertype,
 * single-circle count, name, industry, declaration and position.
 */
package com.evderel.adapter.gongxiangdanshen;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.evderel.R;
import com.evderel.adapter.CommonAdapter;
import com.evderel.adapter.ViewHolder;
import com.evderel.javabean.gongxiangdanshen.MyAttentionYuelaoBean;
import com.evderel.widget.CircleImageView;

import java.util.List;

public class LvAttentionYuelaoAdapter extends CommonAdapter<MyAttentionYuelaoBean.ListBean> {
    public LvAttentionYuelaoAdapter(Context context, List<MyAttentionYuelaoBean.ListBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, MyAttentionYuelaoBean.ListBean bean) {

        Glide.with(mContext).load(bean.getUpic()).into((CircleImageView) holder.getView(R.id.iv_head));
        //显示用户等级
        switch (bean.getUsertype()){
            // The badge mapping is not in numeric order: usertype 0 shows v2, 1 shows v3 and 2
            // shows v1. Any other value leaves whatever image iv_yuelao_step already had.
            case "0":
                holder.setImageResource(R.id.iv_yuelao_step,R.mipmap.v2);
                break;
            case "1":
                holder.setImageResource(R.id.iv_yuelao_step,R.mipmap.v3);
                break;
            case "2":
                holder.setImageResource(R.id.iv_yuelao_step,R.mipmap.v1);
                break;
        }

        // A dsq of 5 is shown as 单身圈5人.
        holder.setText(R.id.tv_danshenquan_people_count,"单身圈"+bean.getDsq()+"人");
        holder.setText(R.id.tv_nickname,bean.getUsername());
        holder.setText(R.id.tv_job,bean.getCompany_industry());
        holder.setText(R.id.tv_profile,bean.getDeclaration());
        // Position goes to its own view, apart from the industry text in tv_job.
        holder.setText(R.id.tv_position,bean.getPosition());
    }
}
