/*
 * Binds draft entries to rows showing name, file size, duration and a Glide cover with the app
 * icon as fallback. Taps on each row's upload area are forwarded to the listener together with the
 * row position. The handler calls the listener directly, so one has to be set through setListener
 * before any upload area is tapped.
 */
package com.evderel.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evderel.R;
import com.evderel.bean.DraftBean;

import java.util.List;

public class MyDraftAdapter extends CommonAdapter<DraftBean.ListBean> {

    private OnItemClickListener listener;

    public OnItemClickListener getListener() {
        return listener;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public MyDraftAdapter(Context context, List<DraftBean.ListBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(final ViewHolder holder, DraftBean.ListBean listBean) {
        holder.setText(R.id.tv_draft_name, listBean.getAlbname());
        holder.setText(R.id.tv_file_size, listBean.getFile_size());
        holder.setText(R.id.tv_file_time, listBean.getLongtime());
        ImageView ivDraft = holder.getView(R.id.iv_draft);
        Glide.with(mContext).load(listBean.getPic()).thumbnail(1.0f).centerCrop().error(R.mipmap.ic_appicon).into(ivDraft);
        //点击上传
        holder.setOnClickListener(R.id.rlt_upload_draft, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read from the holder when the tap happens rather than captured
                // at bind time, so it matches the row the holder shows at that moment.
                listener.onItemClick(view, holder.getPosition());
            }
        });
    }

    /**
     * Callback that receives the tapped view and the row position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }
}
