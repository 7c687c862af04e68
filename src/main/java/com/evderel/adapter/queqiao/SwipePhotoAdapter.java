/*
 * Supplies a swipe-card view with one card per photo list item. The card library asks for the
 * count and the layout id, then calls onBindData with a card view to fill with the member's photo,
 * name and level badge.
 */
package com.evderel.adapter.queqiao;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evderel.R;
import com.evderel.javabean.main.PhotoListBean;
import com.evderel.util.CommonUtil;
import com.huxq17.swipecardsview.BaseCardAdapter;

import java.util.List;

/**
 * The photo cards of PhotoFragment: one member's photo a card, with the name and level.
 */
public class SwipePhotoAdapter extends BaseCardAdapter<PhotoListBean.ListBean> {

    private Context mContext;
    private List<PhotoListBean.ListBean> mList;

    public SwipePhotoAdapter(Context context, List<PhotoListBean.ListBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public int getCardLayoutId() {
        // Every card uses this one layout, and onBindData looks up its views by id on each bind.
        return R.layout.card_item_photo;
    }

    @Override
    public void onBindData(int position, View cardview) {
        PhotoListBean.ListBean bean = mList.get(position);
        // A failed photo load shows the default head image. The badge is the drawable resource id
        // that CommonUtil.getLevelImage returns for the step value.
        Glide.with(mContext).load(bean.getUpic()).centerCrop().error(R.mipmap.ic_nearbypeople_defaulthead)
                .into((ImageView) cardview.findViewById(R.id.iv_photo_card));
        ((TextView) cardview.findViewById(R.id.tv_name_card)).setText(bean.getUsername());
        ((ImageView) cardview.findViewById(R.id.iv_step_card)).setImageResource(CommonUtil.getLevelImage(bean.getStep()));
    }
}
