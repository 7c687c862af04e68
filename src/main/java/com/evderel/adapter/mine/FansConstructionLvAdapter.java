/*
 * Shows a fan-contribution ranking in two row layouts. Positions 0 to 2 use a header layout with a
 * gold, silver or copper cup. Every later position uses a plain row layout. Because
 * getItemViewType and getViewTypeCount declare the two types, ListView only passes back a recycled
 * view of the same type, so the holder cast taken from the view's tag matches the layout. Each row
 * shows the name, the contribution with its coin unit, a level badge and an avatar.
 */
package com.evderel.adapter.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evderel.R;
import com.evderel.javabean.mine.FansConstructionBean;
import com.evderel.util.CommonUtil;
import com.evderel.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class FansConstructionLvAdapter extends BaseAdapter {


    /**
     * This list is never null, because setmData replaces null with an empty list.
     */
    private List<FansConstructionBean.ListBean> mData;
    private Context mContext;
    private LayoutInflater mInflater;


    /**
     * There are two view types: TYPE_ONE for the top three positions and TYPE_TWO for the rest.
     * The values must stay in the range 0 to TYPE_COUNT - 1, as ListView requires.
     */
    private final int TYPE_COUNT = 2;
    private final int TYPE_ONE = 0;
    private final int TYPE_TWO = 1;

    public FansConstructionLvAdapter(Context context, List<FansConstructionBean.ListBean> data) {
        super();
        mContext = context;
        setmData(data);
        mInflater = LayoutInflater.from(mContext);

    }

    /**
     * 设置mData
     *
     * @param data
     */
    public void setmData(List<FansConstructionBean.ListBean> data) {
        // A null list becomes an empty ArrayList, so getCount and getItem never dereference null.
        if (data == null) {
            data = new ArrayList<>();
        }
        mData = data;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0, 1 and 2 get the header type. For example, position 3 is the first plain
        // row.
        if (position < 3) {
            return TYPE_ONE;
        }
        return TYPE_TWO;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        // Only the holder that matches this row's type is assigned. The other stays null and is
        // never used for that type.
        ViewHolder1 holder1 = null;
        ViewHolder2 holder2 = null;
        int type = getItemViewType(position);

        // A new view is inflated with its holder stored as the tag. TYPE_ONE uses ViewHolder2,
        // which has the cup image, and TYPE_TWO uses ViewHolder1, which has the ranking text.
        if (convertView == null) {
            switch (type) {
                case TYPE_ONE:
                    convertView = mInflater.inflate(R.layout.headerview_fanscontruction_mine, null);
                    holder2 = new ViewHolder2();
                    holder2.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                    holder2.tvQQBi = (TextView) convertView.findViewById(R.id.tv_qqbi);
                    holder2.ivStep = (ImageView) convertView.findViewById(R.id.level_pic);
                    holder2.civHeader = (CircleImageView) convertView.findViewById(R.id.civ_header);
                    holder2.ivCup = (ImageView) convertView.findViewById(R.id.iv_cup);
                    convertView.setTag(holder2);
                    break;

                case TYPE_TWO:
                    convertView = mInflater.inflate(R.layout.lvitem_fans_construction, null);
                    holder1 = new ViewHolder1();
                    holder1.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                    holder1.tvQQBi = (TextView) convertView.findViewById(R.id.tv_qqbi);
                    holder1.ivStep = (ImageView) convertView.findViewById(R.id.level_pic);
                    holder1.civHeader = (CircleImageView) convertView.findViewById(R.id.civ_header);
                    holder1.tvRanking = (TextView) convertView.findViewById(R.id.tv_ranking);
                    convertView.setTag(holder1);
                    break;
            }
        } else {
            // A recycled view already carries a holder of the same type, so its tag is cast to
            // that type's holder class.
            switch (type) {
                case TYPE_ONE:
                    holder2 = (ViewHolder2) convertView.getTag();
                    break;

                case TYPE_TWO:
                    holder1 = (ViewHolder1) convertView.getTag();
                    break;
            }
        }

        switch (type) {
            case TYPE_ONE:
                // Each of the three header positions sets its own cup image. This is needed
                // because a recycled header view may still show another position's cup.
                if (position == 0) {
                    holder2.ivCup.setImageResource(R.mipmap.ic_gold_fanscontribution);
                }
                if (position == 1) {
                    holder2.ivCup.setImageResource(R.mipmap.ic_silver_fanscontribution);
                }
                if (position == 2) {
                    holder2.ivCup.setImageResource(R.mipmap.ic_copper_fanscontribution);
                }
                holder2.tvName.setText(mData.get(position).getUsername());
                holder2.tvQQBi.setText(mData.get(position).getContribute() + "鹊桥币");
                holder2.ivStep.setImageResource(CommonUtil.getLevelImage(mData.get(position).getStep()));
                // If the avatar fails to load, Glide shows fans_default instead.
                Glide.with(mContext).load(mData.get(position).getUpic()).centerCrop().thumbnail(1.0f).error(R.mipmap.fans_default).into(holder2.civHeader);
                break;

            case TYPE_TWO:
                holder1.tvRanking.setText(mData.get(position).getRanking());
                holder1.tvRanking.setVisibility(View.GONE);
                holder1.tvName.setText(mData.get(position).getUsername());
                holder1.tvQQBi.setText(mData.get(position).getContribute() + "鹊桥币");
                holder1.ivStep.setImageResource(CommonUtil.getLevelImage(mData.get(position).getStep()));
                Glide.with(mContext).load(mData.get(position).getUpic()).centerCrop().thumbnail(1.0f).error(R.mipmap.fans_default).into(holder1.civHeader);
                break;

        }

        return convertView;
    }

    /**
     * Holds the view references for plain rows, so findViewById runs only once per inflated view.
     */
    class ViewHolder1 {
        TextView tvRanking;
        CircleImageView civHeader;
        TextView tvName;
        TextView tvQQBi;
        ImageView ivStep;
    }

    /**
     * Holds the view references for the top-three header rows, including the cup image.
     */
    class ViewHolder2 {
        CircleImageView civHeader;
        TextView tvName;
        TextView tvQQBi;
        ImageView ivStep;
        ImageView ivCup;
    }
}
