/*
 * Backs the user's video grid in the same way as the photo grid. Position 0 is an upload tile, and
 * later cells load the cover from getVpic, center-cropped, with a play icon always shown. The
 * per-instance checked flag turns on checkbox selection. The static isSelected map, rebuilt by
 * each constructor, holds each position's checked state for every caller.
 */
package com.evderel.adapter.mine;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evderel.R;
import com.evderel.adapter.CommonAdapter;
import com.evderel.adapter.ViewHolder;
import com.evderel.javabean.mine.MyVideoBean;

import java.util.HashMap;
import java.util.List;

public class MyVideoGvAdapter extends CommonAdapter<MyVideoBean.ListBean>{

    /**
     * Selection-mode switch read on every bind; false hides the video checkboxes.
     */
    private boolean checked;
    private static HashMap<Integer, Boolean> isSelected;

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        MyVideoGvAdapter.isSelected = isSelected;

    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public MyVideoGvAdapter(Context context, List<MyVideoBean.ListBean> datas, int layoutId) {
        super(context, datas, layoutId);
        // Replaces the shared map, so earlier selections are lost, and puts false for each index
        // from 0 to datas.size() - 1.
        isSelected = new HashMap<Integer, Boolean>();
        // 初始化数据
        for (int i = 0; i < datas.size(); i++) {
            getIsSelected().put(i, false);
        }
    }

    @Override
    public void convert(ViewHolder holder, MyVideoBean.ListBean listBean) {
        int position = holder.getPosition();
        ImageView ivPic = holder.getView(R.id.iv_cover_mine);
        ImageView ivPlay = holder.getView(R.id.tv_play_mine);
        CheckBox selectVideo = holder.getView(R.id.video_select);
        // The upload tile hides both the checkbox and the play icon and skips the image load.
        if (position == 0) {
            ivPic.setImageResource(R.mipmap.btn_mine_uploadvideo);
            selectVideo.setVisibility(View.GONE);
            ivPlay.setVisibility(View.GONE);
        } else {
            if (!checked){
                selectVideo.setVisibility(View.GONE);
            }else {
                selectVideo.setVisibility(View.VISIBLE);
                // Unboxing needs a map entry for this position whenever selection mode is on.
                selectVideo.setChecked(getIsSelected().get(position));
            }
            // Set on every bind because a reused cell may have come from position 0 with the icon
            // hidden.
            ivPlay.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(listBean.getVpic())
                    .centerCrop()
                    .thumbnail(1.0f)
                    .error(R.mipmap.ic_otherhead_welfare)
                    .into(ivPic);
        }
    }

}
