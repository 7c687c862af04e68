/*
 * Binds each activity in a list to its row through CommonAdapter.convert, filling location, title,
 * remaining time with its unit, join, view and like counts, a like icon and a Glide-loaded cover.
 * Taps on the rlt view go to the OnItemClickListener held in listener. convert calls it without a
 * null check, so setListener must run before any row can be clicked.
 */
package com.evderel.adapter.find;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evderel.R;
import com.evderel.adapter.CommonAdapter;
import com.evderel.adapter.ViewHolder;
import com.evderel.javabean.find.MakemakingActivityListBean;

import java.util.List;

/**
 * 发现页/活动列表适配器
 */

public class ActivityLvAdapter extends CommonAdapter<MakemakingActivityListBean.ListBean> {
    private OnItemClickListener listener;

    public OnItemClickListener getListener() {
        return listener;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public ActivityLvAdapter(Context context, List<MakemakingActivityListBean.ListBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(final ViewHolder holder, MakemakingActivityListBean.ListBean listBean) {
        holder.setText(R.id.tv_city_activity, listBean.getProvince() + " " + listBean.getCity() + " " + listBean.getAddress());
        holder.setText(R.id.tv_name_activity, listBean.getAtitle());
        holder.setText(R.id.tv_day_activity, listBean.getDaydiff());
        //不小于0的时候显示距离结束的时间和时间单位，否则就是已过期
        if (Integer.parseInt(listBean.getDaydiff()) < 0) {
            holder.setVisible(R.id.tv_day_activity, false);
            holder.setVisible(R.id.tv_unit, false);
            holder.setVisible(R.id.iv_out_of_date, true);
        } else {
            holder.setVisible(R.id.iv_out_of_date, false);
            holder.setVisible(R.id.tv_unit, true);
            holder.setVisible(R.id.tv_day_activity, true);
        }
        holder.setText(R.id.tv_numofjoin_activity, listBean.getParticipant_num());
        holder.setText(R.id.tv_numoflook_activity, listBean.getWatch_num());
        holder.setText(R.id.tv_numofpraise_activity, listBean.getLike_num());
        //根据时间单位类型显示对应的单位文字
        String diffunit = listBean.getDiffunit();
        // Unit codes "1" to "4" choose days, hours, minutes or seconds-until-expiry; any other
        // code leaves the unit text as it was.
        switch (diffunit) {
            case "4":
                holder.setText(R.id.tv_unit, "秒后过期");
                break;
            case "3":
                holder.setText(R.id.tv_unit, "分钟");
                break;
            case "2":
                holder.setText(R.id.tv_unit, "小时");
                break;
            case "1":
                holder.setText(R.id.tv_unit, "天");
                break;
            default:
                break;
        }
        // Only the exact value "no" shows the unliked icon; every other value shows the liked one.
        if (listBean.getIf_like().equals("no")) {
            holder.setImageResource(R.id.iv, R.mipmap.zan_no);
        } else {
            holder.setImageResource(R.id.iv, R.mipmap.zan_yes);
        }
        //封面
        Glide.with(mContext)
                .load(listBean.getApic())
                .centerCrop()
                .thumbnail(1.0f)
                .error(R.mipmap.ic_default_welfare)
                .into(((ImageView) holder.getView(R.id.iv_cover_video)));

        holder.setOnClickListener(R.id.rlt, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the holder when the click happens rather than captured
                // at bind time.
                listener.onItemClick(v, holder.getPosition());
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
