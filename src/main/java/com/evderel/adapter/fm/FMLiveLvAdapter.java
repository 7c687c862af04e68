/*
 * Binds live-stream entries to list rows: each row gets a cover picture, a circular avatar, the
 * title, the user name and a listener count. Views are cached in a ViewHolder stored as the row's
 * tag, and both images are loaded through Glide into the holder's views on every bind.
 */
package com.evderel.adapter.fm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evderel.R;
import com.evderel.base.MyBaseAdapter;
import com.evderel.javabean.live.LiveUrlListBean;
import com.evderel.widget.CircleImageView;
import com.evderel.widget.RoundAngleImageView;

import java.util.List;
import java.util.Random;

public class FMLiveLvAdapter extends MyBaseAdapter<LiveUrlListBean.ListBean> {


    public FMLiveLvAdapter(Context context, List<LiveUrlListBean.ListBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_lv_fm_live_fragment, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        LiveUrlListBean.ListBean itemBean = mList.get(position);
        // A watch_num of exactly "0" is replaced by a fresh random number from 0 to 499, so such a
        // row can show a different count each time it is rebound; any other value is shown as is.
        // Both cases append "人", so "35" becomes "35人". A null watch_num throws here.
        viewHolder.mTvListenerCount.setText(itemBean.getWatch_num().equals("0")
                ? (new Random().nextInt(500) + "人")
                : (itemBean.getWatch_num() + "人"));
        viewHolder.mTvTitle.setText(itemBean.getBtitle());
        viewHolder.mTvNickname.setText(itemBean.getUsername());
        // 加载图片
        Glide.with(mContext).load(itemBean.getZhibo_fm_pic()).into(viewHolder.mIvPic);
        Glide.with(mContext).load(itemBean.getUpic()).into(viewHolder.mIvHead);

        return convertView;
    }

    private class ViewHolder {
        private RoundAngleImageView mIvPic;
        private CircleImageView mIvHead;
        private TextView mTvListenerCount;
        private TextView mTvTitle;
        private TextView mTvNickname;

        public ViewHolder(View v) {
            mIvPic = v.findViewById(R.id.iv_pic);
            mIvHead = v.findViewById(R.id.iv_head);
            mTvListenerCount = v.findViewById(R.id.tv_listener_count);
            mTvTitle = v.findViewById(R.id.tv_title);
            mTvNickname = v.findViewById(R.id.tv_nickname);
        }
    }
}
