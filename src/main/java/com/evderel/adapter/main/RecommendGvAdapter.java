/*
 * Fills a grid of recommended users from the Recommend6UserBean.ListBean items in the inherited
 * mList, each cell showing a photo, nickname, age, city and height. getView inflates
 * item_gv_recommend only when no view is passed in, builds a ViewHolder that looks up the five
 * child views once, and stores it as the view's tag; a recycled view gets its holder back from the
 * tag. Every field is rebound on each call, so a reused cell never keeps another user's data.
 */
package com.evderel.adapter.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evderel.R;
import com.evderel.base.MyBaseAdapter;
import com.evderel.javabean.main.Recommend6UserBean;

import java.util.List;

public class RecommendGvAdapter extends MyBaseAdapter<Recommend6UserBean.ListBean> {

    public RecommendGvAdapter(Context context, List<Recommend6UserBean.ListBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(mContext, R.layout.item_gv_recommend, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // No placeholder or error image is given, so only the loaded photo is shown.
        Glide.with(mContext).load(mList.get(position).getUpic())
                .into(holder.mIvPic);
        holder.mTvNickname.setText(mList.get(position).getUsername());
        // Values are joined as text with a suffix: an age of "28" shows "28岁", a height of "170"
        // shows "170cm".
        holder.mTvAge.setText(mList.get(position).getAge() + "岁");
        holder.mTvAddress.setText(mList.get(position).getCity());
        holder.mTvHeight.setText(mList.get(position).getMyheight() + "cm");
        return view;
    }

    /**
     * Caches the child views of one cell; built once per inflated view.
     */
    private class ViewHolder {
        private TextView mTvNickname;
        private TextView mTvAge;
        private TextView mTvAddress;
        private TextView mTvHeight;
        private ImageView mIvPic;

        public ViewHolder(View view) {
            mTvNickname = (TextView) view.findViewById(R.id.tv_nickname);
            mTvAge = (TextView) view.findViewById(R.id.tv_age);
            mTvAddress = (TextView) view.findViewById(R.id.tv_address);
            mTvHeight = (TextView) view.findViewById(R.id.tv_height);
            mIvPic = (ImageView) view.findViewById(R.id.iv_pic);
        }
    }
}
