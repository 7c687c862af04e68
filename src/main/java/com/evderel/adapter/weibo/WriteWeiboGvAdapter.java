/*
 * Shows the media picked for a new post in a grid. With the picture flag set, each path is loaded
 * as a local image file; otherwise a thumbnail is taken from the video at that path. The delete
 * icon only reports the tapped row's position to the listener, and the caller decides what to
 * remove and how to refresh.
 */
package com.evderel.adapter.weibo;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evderel.R;
import com.evderel.adapter.CommonAdapter;
import com.evderel.adapter.ViewHolder;
import com.evderel.util.CommonUtil;

import java.io.File;
import java.util.List;

/**
 * @包名 com.evderel.adapter.weibo
 * @描述 发微博List列表适配器
 */
public class WriteWeiboGvAdapter extends CommonAdapter<String> {
    private DeleteListener mDeleteListener;
    /**
     * Fixed at construction, so every item in one adapter is treated as an image, or every item as
     * a video.
     */
    private boolean mIsPic;

    public WriteWeiboGvAdapter(Context context, List<String> datas, int layoutId,boolean isPic,DeleteListener deleteListener) {
        super(context, datas, layoutId);
        mDeleteListener = deleteListener;
        mIsPic = isPic;
    }

    @Override
    public void convert(final ViewHolder holder, String string) {

        if(mIsPic){
            Glide.with(mContext).load(new File(string)).into((ImageView) holder.getView(R.id.iv_pic));
        }else{
            // The thumbnail is requested at 100dp by 100dp.
            holder.setImageBitmap(R.id.iv_pic, CommonUtil.getVideoThumbnail(string, CommonUtil.dip2px(100), CommonUtil.dip2px(100), 1));
        }


        holder.getView(R.id.iv_delete_pic).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The position is read when the icon is tapped, not when the row was bound.
                mDeleteListener.deletePic(holder.getPosition());
            }
        });

    }

    public interface DeleteListener {
        void deletePic(int position);
    }

}
