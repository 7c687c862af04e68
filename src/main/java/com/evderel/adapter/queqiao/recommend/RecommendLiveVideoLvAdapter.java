/*
 * Binds each live-video entry into a list row: title, viewer count, anchor name, level badge,
 * optional age, city and height, upload time, a cover image and a round avatar. Tapping the avatar
 * forwards the tapped view and the row position to an OnItemClickListener set through setListener.
 */
package com.evderel.adapter.queqiao.recommend;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.evderel.R;
import com.evderel.adapter.CommonAdapter;
import com.evderel.adapter.ViewHolder;
import com.evderel.javabean.DbListBean;
import com.evderel.util.CommonUtil;
import com.evderel.widget.CircleImageView;
import com.evderel.widget.RoundCornerImageView;

import java.util.List;

public class RecommendLiveVideoLvAdapter extends CommonAdapter<DbListBean.ListBean> {

    /**
     * Callback for avatar taps; it must be set before any avatar is tapped, since onClick calls it
     * without a null check.
     */
    private OnItemClickListener listener;
    public OnItemClickListener getListener() {
        return listener;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public RecommendLiveVideoLvAdapter(Context context, List<DbListBean.ListBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, DbListBean.ListBean listBean) {
        holder.setText(R.id.tv_title, listBean.getBtitle());
        holder.setText(R.id.watching_num, listBean.getWatch_num() + "人");
        holder.setText(R.id.zb_name, listBean.getUsername());
        // CommonUtil.getLevelImage turns the step value into the drawable resource id shown as the
        // level badge.
        holder.setImageResource(R.id.zb_level, CommonUtil.getLevelImage(listBean.getStep()));
        // Age is hidden when empty or "0", otherwise "25" shows as "25岁"; both branches set
        // visibility explicitly because a row may be reused from an item where the field was
        // hidden.
        if (TextUtils.isEmpty(listBean.getAge()) || listBean.getAge().equals("0")) {
            holder.getView(R.id.zb_age).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.zb_age).setVisibility(View.VISIBLE);
            holder.setText(R.id.zb_age, listBean.getAge() + "岁");
        }
        if (TextUtils.isEmpty(listBean.getCity())) {
            holder.getView(R.id.zb_city).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.zb_city).setVisibility(View.VISIBLE);
            holder.setText(R.id.zb_city, listBean.getCity());
        }
        // Height follows the same rule as age: "170" becomes "170cm", while "" or "0" hides the
        // field.
        if (TextUtils.isEmpty(listBean.getMyheight()) || listBean.getMyheight().equals("0")) {
            holder.getView(R.id.zb_height).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.zb_height).setVisibility(View.VISIBLE);
            holder.setText(R.id.zb_height, listBean.getMyheight() + "cm");
        }
        holder.setText(R.id.up_time, listBean.getIndbdate());
        // thumbnail(1) requests the thumbnail at full size, and the error drawable is shown if the
        // cover fails to load.
        Glide.with(mContext)
                .load(listBean.getDbo_fm_pic())
                .centerCrop()
                .thumbnail(1)
                .error(R.mipmap.ic_default_video)
                .into((RoundCornerImageView) holder.getView(R.id.iv_cover_video));

        Glide.with(mContext)
                .load(listBean.getUpic())
                .centerCrop()
                .thumbnail(1)
                .error(R.mipmap.ic_default_video)
                .into((CircleImageView)holder.getView(R.id.civ_anchor));
        // A new click listener is attached on every bind and reads holder.getPosition() only when
        // tapped, so a reused row reports the position it is currently bound to.
        holder.setOnClickListener(R.id.civ_anchor, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, holder.getPosition());
            }
        });
    }

    /**
     * Receives the tapped avatar view and its row position.
     */
    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }
}
