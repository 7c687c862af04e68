/*
 * Shows gifts in a RecyclerView grid with single selection. Each cell shows the gift's name, price
 * and image, plus a check mark when its flag is set. Tapping a gift image stores that gift's id in
 * shared preferences under "giftId", sets only that position's flag and rebinds all cells.
 */
package com.evderel.adapter.mine;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evderel.R;
import com.evderel.javabean.mine.GiftListBean;
import com.evderel.util.SharedPrefUtil;

import java.util.List;

public class GridRecyclerViewAdapter extends RecyclerView.Adapter<GridRecyclerViewAdapter.ViewHolder> implements View.OnClickListener {

    private List<GiftListBean.ListBean> mList;
    private Context mContext;
    /**
     * One flag per gift, indexed by adapter position. The array is the caller's own reference, so
     * the caller sees each selection change. It needs at least as many entries as mList.
     */
    private boolean[] flags;


    public GridRecyclerViewAdapter(List<GiftListBean.ListBean> list, Context context,boolean[] flags) {
        mList = list;
        mContext = context;
        this.flags =flags;
    }

    @Override
    public GridRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = View.inflate(mContext, R.layout.item_gv_popupwindow_gift, null);
        ViewHolder viewHolder = new ViewHolder(view);


        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,final int position) {


        holder.mTvGiftName.setText(mList.get(position).getGname());
        holder.mTvGiftPrice.setText(mList.get(position).getQqbi() + "鹊桥币");
        Glide.with(mContext).load(mList.get(position).getJpic()).into(holder.mIvGift);
        // The check mark uses INVISIBLE rather than GONE, so cells keep the same size whether or
        // not they are selected.
        if (flags[position]){
            holder.mIvIfChoose.setVisibility(View.VISIBLE);
        }else {
            holder.mIvIfChoose.setVisibility(View.INVISIBLE);
        }

        holder.mIvGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id string is parsed with Integer.valueOf, which throws NumberFormatException
                // if it is not numeric.
                SharedPrefUtil.remove(mContext, "giftId");
                SharedPrefUtil.putInt(mContext, "giftId", Integer.valueOf(mList.get(position).getId()));

                // Only the tapped position is set to true. For example, tapping position 2 in a
                // four-entry array leaves [false, false, true, false].
                for (int i = 0; i < flags.length; i++) {
                    if (i == position) {
                        flags[i] = true;//修改当前点击的position的状态
                    } else {
                        flags[i] = false;
                    }

                }
                notifyDataSetChanged();//当调用这个方法时，自动触发BindViewHolder方法
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onClick(View v) {
    }


    /**
     * Caches the four views of a grid cell, so onBindViewHolder does no lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView mIvGift;
        private TextView mTvGiftName;
        private TextView mTvGiftPrice;
        private ImageView mIvIfChoose;

        public ViewHolder(View itemView) {
            super(itemView);
            this.mIvGift = (ImageView) itemView.findViewById(R.id.iv_gift);
            this.mTvGiftName = (TextView) itemView.findViewById(R.id.tv_giftname);
            this.mTvGiftPrice = (TextView) itemView.findViewById(R.id.tv_giftprice);
            this.mIvIfChoose=(ImageView)itemView.findViewById(R.id.iv_ifchoose);

        }
    }


}
