/*
 * Fills grid cells with radio station entries: a cover image, the station code after an "FM"
 * prefix, the station name and a listener count. A ViewHolder kept in each cell's tag caches the
 * child views, so a recycled cell is only rebound.
 */
package com.evderel.adapter.fm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evderel.R;
import com.evderel.base.MyBaseAdapter;
import com.evderel.javabean.fm.DiantaiListBean;
import com.evderel.widget.RoundAngleImageView;

import java.util.List;
import java.util.Random;

public class FMLoveGvAdapter extends MyBaseAdapter<DiantaiListBean.ListBean> {


    public FMLoveGvAdapter(Context context, List<DiantaiListBean.ListBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_lv_fm_love_fragment, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        DiantaiListBean.ListBean itemBean = mList.get(position);
        viewHolder.mTvFMId.setText("FM" + itemBean.getUcode());
        // An empty listen_num is replaced by a random number from 0 to 499, drawn anew on each
        // bind, so the shown value can change when the cell scrolls back into view; a null
        // listen_num throws NullPointerException at equals.
        viewHolder.mTvListenerCount.setText(itemBean.getListen_num().equals("") ? ("" + new Random().nextInt(500)) : (itemBean.getListen_num()));
        viewHolder.mTvTitle.setText(itemBean.getBkname());
        // 加载图片
        Glide.with(mContext).load(itemBean.getFm_pic()).into(viewHolder.mIvPic);

        return convertView;
    }

    private class ViewHolder {
        private RoundAngleImageView mIvPic;
        private TextView mTvListenerCount;
        private TextView mTvTitle;
        private TextView mTvFMId;

        public ViewHolder(View v) {
            mIvPic = v.findViewById(R.id.iv_pic);
            mTvListenerCount = v.findViewById(R.id.tv_listener_count);
            mTvTitle = v.findViewById(R.id.tv_fm_title);
            mTvFMId = v.findViewById(R.id.tv_fm_id);
        }
    }
}
