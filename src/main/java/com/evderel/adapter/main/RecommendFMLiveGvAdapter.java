/*
 * Binds FM items (FmListBean) for a grid capped at four cells: listener count, title, info text, a
 * play-state icon and a Glide-loaded cover with default_mylivevideo on error.
 */
package com.evderel.adapter.main;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.evderel.R;
import com.evderel.adapter.CommonAdapter;
import com.evderel.adapter.ViewHolder;
import com.evderel.javabean.RecommendDataBean;
import com.evderel.widget.MyImageView;

import java.util.List;
import java.util.Random;

public class RecommendFMLiveGvAdapter extends CommonAdapter<RecommendDataBean.FmListBean> {

    public RecommendFMLiveGvAdapter(Context context, List<RecommendDataBean.FmListBean> datas, int layoutId) {
        super(context, datas, layoutId);

    }


   @Override
    public int getCount() {
       // Caps cells at four: a list of 7 shows 4, a list of 2 shows 2.
       return mDatas.size()<=4?mDatas.size():4;
    }
    @Override
    public void convert(ViewHolder holder, RecommendDataBean.FmListBean fmLiveListBean) {
        // Only an exactly empty string triggers the fallback, and a new random value is drawn on
        // every bind, so the number can change each time the cell is rebound.
        holder.setText(R.id.tv_numoflook_fmlive, fmLiveListBean.getListen_num().equals("")?new Random().nextInt(500)+"":fmLiveListBean.getListen_num());//没有听众时为0-499的随机数
        holder.setText(R.id.tv_fm_title,fmLiveListBean.getBkname());
        holder.setText(R.id.tv_fm_zhubo,fmLiveListBean.getBkinfo());
        // Play state "0" shows icon_video; any other value shows icon_live.
        if(fmLiveListBean.getPlay_state().equals("0")){
            holder.setImageResource(R.id.iv_live_state,R.mipmap.icon_video);
        }else{
            holder.setImageResource(R.id.iv_live_state,R.mipmap.icon_live);
        }
        // The cast requires iv_fm_live_pic to be a MyImageView.
        Glide.with(mContext).load(fmLiveListBean.getPic()).thumbnail(1.0f).
                centerCrop().
                error(R.mipmap.default_mylivevideo).
                into((MyImageView) holder.getView(R.id.iv_fm_live_pic));
    }

}
