/*
 * Binds each picture in the user's base info to one image view. The view loads the picture URL
 * with Glide, center-cropped, and falls back to the default head image on failure.
 */
package com.evderel.adapter.mine.baseinfo;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evderel.R;
import com.evderel.adapter.CommonAdapter;
import com.evderel.adapter.ViewHolder;
import com.evderel.javabean.mine.UserBaseInfoBean;

import java.util.List;

public class PicMlvAdapter extends CommonAdapter<UserBaseInfoBean.PicListBean> {

    public PicMlvAdapter(Context context, List<UserBaseInfoBean.PicListBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, UserBaseInfoBean.PicListBean picListBean) {
        // A new request into a reused image view replaces that view's earlier Glide request, so
        // recycled rows don't show stale pictures.
        Glide.with(mContext)
                .load(picListBean.getUpic())
                .thumbnail(1.0f)
                .centerCrop()
                .error(R.mipmap.ic_nearbypeople_defaulthead)
                .into((ImageView) holder.getView(R.id.iv_pic1_mine));

    }
}
