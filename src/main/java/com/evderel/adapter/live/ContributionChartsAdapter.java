/*
 * Binds one RecyclerView row per top contributor, loading each avatar into a circular image and
 * passing taps to an optional listener. The adapter keeps the caller's list itself, so the caller
 * changes it and notifies the adapter.
 */
package com.evderel.adapter.live;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.evderel.R;
import com.evderel.javabean.live.GetLiveWatchCountBean;
import com.evderel.widget.CircleImageView;

import java.util.List;

/**
 * A live's top givers in the order given, each by its avatar; a tap goes to the listener.
 */
public class ContributionChartsAdapter extends RecyclerView.Adapter<ContributionChartsAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context mContext;
    private final List<GetLiveWatchCountBean.UserListBean> mList;
    /**
     * May stay null; taps are then ignored.
     */
    private OnItemClickListener mListener;

    public ContributionChartsAdapter(Context context, List<GetLiveWatchCountBean.UserListBean> list) {
        mContext = context;
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params and leaves attaching it to the RecyclerView.
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_contribution_charts, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        Glide.with(mContext).load(mList.get(position).getUpic()).error(R.mipmap.ic_default_usericon).into(holder.mIvHead);
        // Each bind sets a new click listener, replacing the one left from the row's earlier item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The position is read from the holder at tap time, not taken from the
                    // bind-time argument. It therefore stays right after inserts or removals
                    // without a rebind, but it can be NO_POSITION while the row is being removed.
                    mListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        private final CircleImageView mIvHead;

        Holder(View view) {
            super(view);
            mIvHead = (CircleImageView) view.findViewById(R.id.iv_head_contribution);
        }
    }
}
