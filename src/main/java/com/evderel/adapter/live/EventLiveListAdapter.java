/*
 * Fills each event live row from an AppliedEventLiveListBean.ListBean: title, end date, cover
 * image and a review status text. It marks the row as chosen or not from a parallel list of
 * Booleans indexed by the same position. getView reuses a passed-in row and keeps its looked-up
 * views in a holder stored as the view's tag.
 */
package com.evderel.adapter.live;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evderel.R;
import com.evderel.base.MyBaseAdapter;
import com.evderel.javabean.live.AppliedEventLiveListBean;

import java.util.List;

/**
 * 活动直播的 adapter
 */

public class EventLiveListAdapter extends MyBaseAdapter {
    /**
     * Holds one selection flag per position, so it needs at least as many entries as the data
     * list. The caller's list is kept by reference, so a flag the caller changes shows up the next
     * time getView binds that position.
     */
    private List<Boolean> mIfChoose;

    public EventLiveListAdapter(Context context, List list, List<Boolean> ifChoose) {
        super(context, list);
        this.mIfChoose = ifChoose;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A null convertView means a fresh row, so it is inflated and its views are cached in a
        // holder on the tag. Otherwise the cached holder is reused and the lookups are skipped.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_event_live_list, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        AppliedEventLiveListBean.ListBean bean = (AppliedEventLiveListBean.ListBean) mList.get(position);
        viewHolder.mTvLiveTitle.setText(bean.getAtitle());
        viewHolder.mTvLiveTime.setText(bean.getEnd_date());

        // Review state "0" shows in-review text and "1" shows passed. Any other value shows not
        // passed.
        if (bean.getNstate().equals("0")) {
            viewHolder.mTvShenhe.setText("审核中...");
        } else if (bean.getNstate().equals("1")) {
            viewHolder.mTvShenhe.setText("通过");
        } else {
            viewHolder.mTvShenhe.setText("未通过");
        }

        //根据选中状态，设置透明度和勾选标记
        if (mIfChoose.get(position)) {
            // Chosen rows are fully opaque and show the check mark; unchosen rows fade to half
            // opacity and hide the check mark with GONE.
            convertView.setAlpha(1f);
            viewHolder.mIvCheck.setVisibility(View.VISIBLE);
        } else {
            convertView.setAlpha(0.5f);
            viewHolder.mIvCheck.setVisibility(View.GONE);
        }

        Glide.with(mContext).load(bean.getApic()).into(viewHolder.mIvLiveCover);

        return convertView;
    }

    private class ViewHolder {
        private ImageView mIvLiveCover;
        private ImageView mIvShenhe;
        private ImageView mIvCheck;
        private TextView mTvLiveTitle;
        private TextView mTvLiveTime;
        private TextView mTvShenhe;

        public ViewHolder(View view) {
            mIvLiveCover = (ImageView) view.findViewById(R.id.iv_live_cover);
            mIvShenhe = (ImageView) view.findViewById(R.id.iv_shenhe);
            mIvCheck = (ImageView) view.findViewById(R.id.iv_check);
            mTvLiveTitle = (TextView) view.findViewById(R.id.tv_live_title);
            mTvLiveTime = (TextView) view.findViewById(R.id.tv_live_time);
            mTvShenhe = (TextView) view.findViewById(R.id.tv_shenhe);
        }
    }

}
