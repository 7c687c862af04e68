/*
 * Lists the programs of one album: each row shows a cover, title, listener count, duration,
 * comment count and a "No." rank label. The rank comes from a separate list of integers passed in
 * with the program list and read at the same position, so the two lists must stay the same length
 * and in the same order. Row views are cached in a ViewHolder held in the row's tag, and Glide
 * loads each cover into the holder's image.
 */
package com.evderel.adapter.fm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evderel.R;
import com.evderel.base.MyBaseAdapter;
import com.evderel.javabean.fm.ZhuanjiInfoBean;

import java.util.List;

public class ZhuanjiInfoLvAdapter extends MyBaseAdapter<ZhuanjiInfoBean.ListBean> {

    /**
     * Numbers shown in the rank label, indexed by list position; held by reference, so changes the
     * caller makes appear on the next redraw.
     */
    private List<Integer> mNo;

    public ZhuanjiInfoLvAdapter(Context context, List<ZhuanjiInfoBean.ListBean> list, List<Integer> no) {
        super(context, list);
        mNo = no;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_lv_zhuanji_info, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ZhuanjiInfoBean.ListBean itemBean = mList.get(position);
        viewHolder.mTvTitle.setText(itemBean.getBtitle());
        viewHolder.mTvListenerCount.setText(itemBean.getListen_num());
        viewHolder.mTvLength.setText(itemBean.getLongtime());
        viewHolder.mTvCommentCount.setText(itemBean.getNote_num());
        // With mNo holding 3 at this position the label reads "No.3"; a null entry prints
        // "No.null".
        viewHolder.mTvPosition.setText("No." + String.valueOf(mNo.get(position)));

        // 加载图片
        Glide.with(mContext).load(itemBean.getPic()).into(viewHolder.mIv);
        return convertView;
    }


    private class ViewHolder {
        private ImageView mIv;
        private TextView mTvListenerCount;
        private TextView mTvCommentCount;
        private TextView mTvLength;
        private TextView mTvPosition;
        private TextView mTvTitle;

        public ViewHolder(View v) {
            mIv = v.findViewById(R.id.iv_jiemu_cover);
            mTvListenerCount = v.findViewById(R.id.tv_jiemu_listener_count);
            mTvCommentCount = v.findViewById(R.id.tv_jiemu_comment_count);
            mTvLength = v.findViewById(R.id.tv_jiemu_length);
            mTvPosition = v.findViewById(R.id.tv_jiemu_position);
            mTvTitle = v.findViewById(R.id.tv_jiemu_title);
        }
    }
}
