/*
 * Binds program comments to rows showing username, time, text, like count and avatar. Taps on the
 * like count are reported to the listener together with the row position. The avatar shows the app
 * icon both while it loads and when loading fails.
 */
package com.evderel.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evderel.R;
import com.evderel.bean.ProgramMessageBean;

import java.util.List;

public class ProgramCommonAdapter extends CommonAdapter<ProgramMessageBean.ListBean> {

    private OnItemClickListener listener;

    public OnItemClickListener getListener() {
        return listener;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public ProgramCommonAdapter(Context context, List<ProgramMessageBean.ListBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(final ViewHolder holder, ProgramMessageBean.ListBean listBean) {
        holder.setText(R.id.tv_common_name, listBean.getUsername());//用户名
        holder.setText(R.id.tv_common_time, listBean.getIndbdate());//时间
        holder.setText(R.id.tv_common_content, listBean.getMessage());//评论内容
        // This like-count view is also the tap target registered below.
        holder.setText(R.id.tv_common_zan, listBean.getLikenum());//点赞
        ImageView icon = holder.getView(R.id.iv_header);
        Glide.with(mContext).load(listBean.getUpic()).centerCrop().thumbnail(1.0f).placeholder(R.mipmap.ic_appicon).error(R.mipmap.ic_appicon).into(icon);
        holder.setOnClickListener(R.id.tv_common_zan, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called without a check, so setListener has to run before a like
                // count is tapped. The position is read from the holder at tap time.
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
