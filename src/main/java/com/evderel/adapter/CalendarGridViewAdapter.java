/*
 * Fills a calendar grid with DateEntity cells, each showing its day number. Days outside the shown
 * month get gray text and no sign icon, and today is drawn white on black. Other days of the month
 * show a signed or unsigned mark taken from the flags entry at the same grid position. Each cell's
 * original background and text colors are captured once in its ViewHolder and restored on every
 * bind, so special styling from an earlier use of a reused view does not carry over.
 */
package com.evderel.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evderel.R;
import com.evderel.javabean.DateEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * 日历控件
 */
public class CalendarGridViewAdapter extends BaseAdapter {
    private Context mContext;

    private LayoutInflater mInflater;

    private List<DateEntity> mDataList;
    /**
     * One entry per grid position, read at the same index as mDataList. When this is null or
     * empty, every day of the month shows the unsigned mark.
     */
    private boolean[] flags;

    public CalendarGridViewAdapter(Context mContext, List<DateEntity> mDataList, boolean[] flags) {
        this.mContext = mContext;
        this.mDataList = mDataList;
        this.flags = flags;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * The passed list becomes the data even when it is null, in which case getCount reports 0.
     */
    public void setmDataList(List<DateEntity> mDataList) {
        if (this.mDataList == null) {
            this.mDataList = new ArrayList<>();
        }
        this.mDataList = mDataList;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new cell gets a holder that caches its child views and original styling. A reused cell
        // gets that holder back from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.date_item, null);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            holder.ivSign = (ImageView) convertView.findViewById(R.id.iv_sign);
            // These are captured before any bind alters the cell, so every later bind can return
            // it to its original look.
            holder.defaultBackground = holder.tvDate.getBackground();
            holder.defaultTextColors = holder.tvDate.getTextColors();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (mDataList != null) {
            holder.tvDate.setText(mDataList.get(position).day + "");
            // Reset first: today's black background, or the gray text of an outside-month day from
            // a previous use of this view, would otherwise stay.
            holder.tvDate.setBackgroundDrawable(holder.defaultBackground);
            holder.tvDate.setTextColor(holder.defaultTextColors);
            // Visible by default; only days outside the month hide it below.
            holder.ivSign.setVisibility(View.VISIBLE);
            if (mDataList.get(position).isSelfMonthDate) {//本月的日期
                if (mDataList.get(position).isNowDate) {//当天日期特殊设置
                    holder.tvDate.setBackgroundColor(Color.BLACK);
                    holder.tvDate.setTextColor(Color.WHITE);
                }
                // flags is indexed by grid position, not by day of month. For example, the cell at
                // position 3 reads flags[3] whatever day it shows.
                if (flags != null && flags.length > 0) {
                    if (flags[position]) {
                        holder.ivSign.setImageResource(R.mipmap.already_sign);
                    } else {
                        holder.ivSign.setImageResource(R.mipmap.no_sign);
                    }
                } else {
                    holder.ivSign.setImageResource(R.mipmap.no_sign);
                }
            }

            // Days not in the shown month get gray text and lose the sign icon.
            if (!mDataList.get(position).isSelfMonthDate) {//非本月日期处理
                holder.tvDate.setTextColor(mContext.getResources().getColor(R.color.gray_background_queqiaopage));
                holder.ivSign.setVisibility(View.GONE);
            }
        }
        return convertView;
    }


    /**
     * Per-cell cache, kept in the view's tag.
     */
    class ViewHolder {
        TextView tvDate;
        ImageView ivSign;
        Drawable defaultBackground;
        ColorStateList defaultTextColors;
    }


}
