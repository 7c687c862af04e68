/*
 * Binds draft entries from the podcast permissions data to rows showing album name, file size,
 * duration text and a cover image. The cover is loaded with Glide, center-cropped and replaced by
 * the app icon if loading fails. A click listener can be stored and read back through the getter
 * and setter.
 */
package com.evderel.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evderel.R;
import com.evderel.bean.PodcastPermissionsBean;

import java.util.List;

public class DraftAdapter extends CommonAdapter<PodcastPermissionsBean.DraftlistBean> {

    private OnItemClickListener listener;

    public OnItemClickListener getListener() {
        return listener;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public DraftAdapter(Context context, List<PodcastPermissionsBean.DraftlistBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, PodcastPermissionsBean.DraftlistBean draftlistBean) {
        holder.setText(R.id.tv_draft_name, draftlistBean.getAlbname());
        holder.setText(R.id.tv_file_size, draftlistBean.getFile_size());
        holder.setText(R.id.tv_file_time, draftlistBean.getLongtime());
        ImageView ivDraft= holder.getView(R.id.iv_draft);
        // centerCrop fills the view and crops the overflow, and error shows the app icon when the
        // load fails.
        Glide.with(mContext).load(draftlistBean.getPic()).thumbnail(1.0f).centerCrop().error(R.mipmap.ic_appicon).into(ivDraft);
    }

    /**
     * Callback that receives the clicked view and the row position.
     */
    public interface OnItemClickListener{
        void onItemClick(View view,int pos);
    }
}
