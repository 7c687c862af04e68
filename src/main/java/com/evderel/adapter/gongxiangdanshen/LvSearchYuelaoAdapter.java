/*
 * Binds a yuelao search-result row: avatar, a level badge chosen from usertype, name, the dsq
 * count as "单身圈N人", industry, position and declaration.
 */
package com.evderel.adapter.gongxiangdanshen;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.evderel.R;
import com.evderel.adapter.CommonAdapter;
import com.evderel.adapter.ViewHolder;
import com.evderel.javabean.gongxiangdanshen.SearchYuelaoBean;
import com.evderel.widget.CircleImageView;

import java.util.List;

public class LvSearchYuelaoAdapter extends CommonAdapter<SearchYuelaoBean.ListBean> {


    public LvSearchYuelaoAdapter(Context context, List<SearchYuelaoBean.ListBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, SearchYuelaoBean.ListBean bean) {
        Glide.with(mContext).load(bean.getUpic()).into((CircleImageView) holder.getView(R.id.iv_head));
        // The usertype strings map "0" to v1, "1" to v3 and "2" to v2; any other value sets no
        // badge in this bind, so the row view keeps whatever image it last showed.
        switch (bean.getUsertype()) {
            case "0":
                holder.setImageResource(R.id.iv_yuelao_step, R.mipmap.v1);
                break;
            case "1":
                holder.setImageResource(R.id.iv_yuelao_step, R.mipmap.v3);
                break;
            case "2":
                holder.setImageResource(R.id.iv_yuelao_step, R.mipmap.v2);
                break;
        }
        holder.setText(R.id.tv_nickname, bean.getUsername());
        holder.setText(R.id.tv_danshenquan_people_count, "单身圈" + bean.getDsq() + "人");
        holder.setText(R.id.tv_job, bean.getCompany_industry());
        holder.setText(R.id.tv_position, bean.getPosition());

        holder.setText(R.id.tv_profile, bean.getDeclaration());
    }

}
