/*
 * Binds activity-trailer items (HdygListBean) into a holder: city, title, remaining-time figure
 * with unit text, participant, watch and like counts, a like icon and a Glide-loaded cover. The
 * daydiff string is both shown and parsed as an integer to decide whether the figure, unit text
 * and out-of-date badge appear. Taps on the rlt view go to the OnItemClickListener set through
 * setListener, together with the holder's position, so the listener has to be set before a row can
 * be tapped.
 */
package com.evderel.adapter.main;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.evderel.R;
import com.evderel.adapter.CommonAdapter;
import com.evderel.adapter.ViewHolder;
import com.evderel.javabean.RecommendDataBean;
import com.evderel.widget.RoundAngleImageView;

import java.util.List;

public class ActiveTrailerAdapter extends CommonAdapter<RecommendDataBean.HdygListBean> {

    /**
     * Receives row taps; null until setListener is called.
     */
    private OnItemClickListener listener;

    public OnItemClickListener getListener() {
        return listener;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public ActiveTrailerAdapter(Context context, List<RecommendDataBean.HdygListBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(final ViewHolder holder, RecommendDataBean.HdygListBean hdygListBean) {
        holder.setText(R.id.tv_city_activity, hdygListBean.getCity());
        holder.setText(R.id.tv_name_activity, hdygListBean.getAtitle());
        holder.setText(R.id.tv_day_activity, hdygListBean.getDaydiff());
        // A negative daydiff hides the figure: "-3" parses to -3 and hides it, while "0" keeps it
        // visible.
        if (Integer.parseInt(hdygListBean.getDaydiff()) < 0) {
            holder.setVisible(R.id.tv_day_activity, false);
        } else {
            holder.setVisible(R.id.tv_day_activity, true);
        }
        holder.setText(R.id.tv_numofjoin_activity, hdygListBean.getParticipant_num());
        holder.setText(R.id.tv_numoflook_activity, hdygListBean.getWatch_num());
        holder.setText(R.id.tv_numofpraise_activity, hdygListBean.getLike_num());
        // Unit codes are "1" days, "2" hours, "3" minutes and "4" seconds. Any other code leaves
        // the tv_unit text as it was.
        holder.setVisible(R.id.tv_unit, true);
        // Both views are reset before the switch because holders are reused; without this a row
        // that once showed the out-of-date badge would keep showing it.
        holder.setVisible(R.id.iv_out_of_date, false);
        switch (hdygListBean.getDiffunit()) {
            case "1":
                holder.setText(R.id.tv_unit, "天后结束");
                break;
            case "2":
                holder.setText(R.id.tv_unit, "小时后结束");
                break;
            case "3":
                holder.setText(R.id.tv_unit, "分钟后结束");
                break;
            case "4":
                // With unit "4" a daydiff of 0 or less means the activity has ended: for "0" the
                // unit text is hidden and the out-of-date badge shown instead.
                if (Integer.parseInt(hdygListBean.getDaydiff()) > 0) {
                    holder.setText(R.id.tv_unit, "秒后结束");
                } else {
                    holder.setVisible(R.id.tv_unit, false);
                    holder.setVisible(R.id.iv_out_of_date, true);
                }
                break;
            default:
                break;
        }
        // Only the exact string "no" selects the unliked icon; any other value shows zan_yes.
        if (hdygListBean.getIf_like().equals("no")) {
            holder.setImageResource(R.id.iv, R.mipmap.zan_no);
        } else {
            holder.setImageResource(R.id.iv, R.mipmap.zan_yes);
        }
        // Cover is center-cropped into the RoundAngleImageView, with ic_default_welfare shown if
        // loading fails.
        Glide.with(mContext).load(hdygListBean.getTrailer_pic()).centerCrop().thumbnail(1.0f)
                .error(R.mipmap.ic_default_welfare).into((RoundAngleImageView) holder.getView(R.id.iv_cover_video));

        holder.setOnClickListener(R.id.rlt, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the holder when the click happens, not when the row
                // was bound.
                listener.onItemClick(v, holder.getPosition());
            }
        });
    }

}
