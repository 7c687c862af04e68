/*
 * Binds RecordFMBean entries to grid cells with the same cell layout and view ids as
 * DiantaiInfoGvAdapter: cover image, album name and a program count. The ViewHolder stored in each
 * cell's tag lets recycled cells skip the view lookups, and Glide loads the cover into the
 * holder's image each time a position is bound.
 */
package com.evderel.adapter.fm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evderel.R;
import com.evderel.base.MyBaseAdapter;
import com.evderel.javabean.fm.RecordFMBean;
import com.evderel.widget.RoundAngleImageView;

import java.util.List;

public class RecordFMGvAdapter extends MyBaseAdapter<RecordFMBean.ListBean> {



    public RecordFMGvAdapter(Context context, List<RecordFMBean.ListBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_gv_diantaiinfo, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        RecordFMBean.ListBean itemBean = mList.get(position);
        viewHolder.mTvZhuanjiName.setText(itemBean.getAlbname());
        // The label is the fixed prefix, two spaces and pnum as returned, so a pnum of 8 shows "节目
        // 8".
        viewHolder.mTvJiemuCount.setText("节目  " + itemBean.getPnum());
        // 加载图片
        Glide.with(mContext).load(itemBean.getPic()).into(viewHolder.mIv);


        return convertView;
    }

    private class ViewHolder {
        private RoundAngleImageView mIv;
        private TextView mTvZhuanjiName;
        private TextView mTvJiemuCount;

        public ViewHolder(View view) {
            mIv = view.findViewById(R.id.iv_zhuanji_pic);
            mTvZhuanjiName = view.findViewById(R.id.tv_zhuanji_name);
            mTvJiemuCount = view.findViewById(R.id.tv_jiemu_count);
        }
    }
}
