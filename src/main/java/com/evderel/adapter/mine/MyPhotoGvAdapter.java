/*
 * Backs the user's photo grid. Position 0 is always an upload tile with a fixed button image, and
 * every later cell loads the bean's picture URL with Glide. The per-instance checked flag turns on
 * a selection mode that shows a checkbox on photo cells. The static isSelected map holds each
 * position's checkbox state, so each new adapter replaces the map for every caller.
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
import com.evderel.javabean.mine.MyPhotoListBean;
import com.evderel.util.L;

import java.util.HashMap;
import java.util.List;

public class MyPhotoGvAdapter extends CommonAdapter<MyPhotoListBean.ListBean>{

    /**
     * Selection-mode switch read on every bind; false hides every photo checkbox.
     */
    private boolean checked;
    /**
     * Shared by all instances, keyed by list position, with 0 being the upload tile.
     */
    private static HashMap<Integer, Boolean> isSelected;

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        MyPhotoGvAdapter.isSelected = isSelected;

    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public MyPhotoGvAdapter(Context context, List<MyPhotoListBean.ListBean> datas, int layoutId) {
        super(context, datas, layoutId);
        // Drops any map an earlier adapter or setIsSelected stored, then marks each index as
        // unselected, e.g. a list of 5 gets keys 0 to 4 set to false.
        isSelected = new HashMap<Integer, Boolean>();
        // 初始化数据
        for (int i = 0; i < datas.size(); i++) {
            getIsSelected().put(i, false);
        }
    }

    @Override
    public void convert(ViewHolder holder, MyPhotoListBean.ListBean listBean) {
        int position = holder.getPosition();
        ImageView iv = holder.getView(R.id.iv_cover_mine);
        ImageView ivCover = holder.getView(R.id.iv_cover);
        CheckBox photoSelect = holder.getView(R.id.photo_select);
        // The upload tile ignores its bean and skips the Glide load.
        if (position == 0) {
            iv.setImageResource(R.mipmap.btn_mine_uploadphoto);
            photoSelect.setVisibility(View.GONE);
            ivCover.setVisibility(View.GONE);
        } else {
            if (!checked){
                photoSelect.setVisibility(View.GONE);
            }else {
                photoSelect.setVisibility(View.VISIBLE);
                // The Boolean is unboxed here, so every position bound in selection mode needs a
                // map entry.
                photoSelect.setChecked(getIsSelected().get(position));
            }
            // The cover marker shows only for a zhibo_fm of exactly "1". Both branches set
            // visibility because cells are reused.
            if (listBean.getZhibo_fm().equals("1")){
                ivCover.setVisibility(View.VISIBLE);
            }else {
                ivCover.setVisibility(View.GONE);
            }
            L.e("prince", "图片" + listBean.getUpic());
            Glide.with(mContext)
                    .load(listBean.getUpic())
                    .thumbnail(1.0f)
                    .error(R.mipmap.ic_otherhead_welfare)
                    .into(iv);
        }
    }

}
