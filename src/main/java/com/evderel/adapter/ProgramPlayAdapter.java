/*
 * Lists programs with number and title, duration and a station label built from shared
 * preferences. The row whose video URL equals selectId gets a playing icon and purple text, and
 * all other rows get the normal white and gray colors. Taps on a row's download icon go to the
 * listener with the row position.
 */
package com.evderel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evderel.R;
import com.evderel.bean.ProgramInfoBean;
import com.evderel.util.SharedPrefUtil;

import java.util.List;

public class ProgramPlayAdapter extends CommonAdapter<ProgramInfoBean.ListBean> {

    /**
     * Matched against each entry's video URL, not a position. Through TextUtils.equals, a null
     * value matches only entries whose URL is also null.
     */
    private String selectId;
    private OnItemClickListener listener;

    public OnItemClickListener getListener() {
        return listener;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectId(String selectId) {
        this.selectId = selectId;
    }

    public ProgramPlayAdapter(Context context, List<ProgramInfoBean.ListBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(final ViewHolder holder, ProgramInfoBean.ListBean listBean) {
        // Example: program 3 titled "Intro" shows as "No.3 Intro".
        holder.setText(R.id.tv_program_name, "No." + listBean.getNo() + " " + listBean.getBtitle());//节目名称
        holder.setText(R.id.tv_program_time, listBean.getLongtime());//节目时长
        // Read from shared preferences on every bind. When both keys are missing, the label
        // becomes "FM" + "" + " " + "", that is "FM ".
        String radioName = "FM" + SharedPrefUtil.getString(mContext, "u_code", "") + " " + SharedPrefUtil.getString(mContext, "radio_name", "");
        holder.setText(R.id.tv_radio_name, radioName);//电台名称
        // Both branches set the icon visibility and all three colors, because a rebound row would
        // otherwise keep the highlight from an earlier program.
        if (TextUtils.equals(selectId, listBean.getVideo_url())) {
            holder.getView(R.id.iv_playing).setVisibility(View.VISIBLE);
            holder.setTextColor(R.id.tv_program_name, mContext.getResources().getColor(R.color.purple_queqiao));
            holder.setTextColor(R.id.tv_radio_name, mContext.getResources().getColor(R.color.purple_queqiao));
            holder.setTextColor(R.id.tv_program_time, mContext.getResources().getColor(R.color.purple_queqiao));
        } else {
            holder.getView(R.id.iv_playing).setVisibility(View.GONE);
            holder.setTextColor(R.id.tv_program_name, mContext.getResources().getColor(R.color.white));
            holder.setTextColor(R.id.tv_radio_name, mContext.getResources().getColor(R.color.gray_normal_text));
            holder.setTextColor(R.id.tv_program_time, mContext.getResources().getColor(R.color.gray_normal_text));
        }
        holder.setOnClickListener(R.id.iv_download, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Called without a check, so a listener must be set before a download icon is
                // tapped.
                listener.onItemClick(view, holder.getPosition());
            }
        });
    }

    /**
     * Callback that receives the tapped view and the row position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }
}
