/*
 * Raw-typed adapter over a plain List that inflates a row layout holding two side-by-side entries,
 * each with its own picture, listener count and title. getView inflates or reuses the row and its
 * ViewHolder, then returns the row without writing any item's data to its views.
 */
package com.evderel.adapter.fm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evderel.R;
import com.evderel.base.MyBaseAdapter;
import com.evderel.widget.RoundAngleImageView;

import java.util.List;

public class FMOtherLvAdapter extends MyBaseAdapter {


    public FMOtherLvAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_lv_fm_other_fragment, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }



        return convertView;
    }

    /**
     * Each field pair maps to the first and second entry of one row, matching the ids in the
     * layout that end in 1 and 2.
     */
    private class ViewHolder {
        private RoundAngleImageView mIvPic1;
        private RoundAngleImageView mIvPic2;
        private TextView mTvListenerCount1;
        private TextView mTvListenerCount2;
        private TextView mTvTitle1;
        private TextView mTvTitle2;

        public ViewHolder(View v) {
            mIvPic1 = v.findViewById(R.id.iv_pic1);
            mIvPic2 = v.findViewById(R.id.iv_pic2);
            mTvListenerCount1 = v.findViewById(R.id.tv_listener_count1);
            mTvListenerCount2 = v.findViewById(R.id.tv_listener_count2);
            mTvTitle1 = v.findViewById(R.id.tv_fm_title1);
            mTvTitle2 = v.findViewById(R.id.tv_fm_title2);
        }
    }
}
