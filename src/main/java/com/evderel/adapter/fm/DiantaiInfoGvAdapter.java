/*
 * Fills grid cells with album entries: getView turns the ListBean at each position into a rounded
 * cover image, the album name and a program count label. Cells are recycled through the ViewHolder
 * kept in the view's tag, so each cell's child views are looked up once and then rebound for
 * whatever position the cell is reused for.
 */
package com.evderel.adapter.fm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evderel.R;
import com.evderel.base.MyBaseAdapter;
import com.evderel.javabean.fm.DiantaiInfoBean;
import com.evderel.widget.RoundAngleImageView;

import java.util.List;

/**
 * 专辑详情 gv 适配器
 */

public class DiantaiInfoGvAdapter extends MyBaseAdapter<DiantaiInfoBean.ListBean> {


    public DiantaiInfoGvAdapter(Context context, List<DiantaiInfoBean.ListBean> list) {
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
        // Every field is rewritten on each call, since a recycled cell still shows the previous
        // item's text; the count label joins a fixed prefix, two spaces and the raw pnum value, so
        // a pnum of 12 reads as "节目  12".
        DiantaiInfoBean.ListBean itemBean = mList.get(position);
        viewHolder.mTvZhuanjiName.setText(itemBean.getAlbname());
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
