/*
 * Lists single-circle members with avatar, name and success contact count. Each row's change
 * button opens ChangeYuelaoshuoActivity with that row's data.
 */
package com.evderel.adapter.gongxiangdanshen;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.evderel.R;
import com.evderel.activity.gongxiangdanshen.ChangeYuelaoshuoActivity;
import com.evderel.adapter.CommonAdapter;
import com.evderel.adapter.ViewHolder;
import com.evderel.javabean.gongxiangdanshen.DanshenquanListBean;
import com.evderel.widget.CircleImageView;

import java.util.List;

public class LvDanshenquanFragmentAdapter extends CommonAdapter<DanshenquanListBean.ListBean> {

    /**
     * Shared by all rows and replaced on each tap, so it only holds the most recent intent.
     */
    private Intent intent;
    public LvDanshenquanFragmentAdapter(Context context, List<DanshenquanListBean.ListBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final DanshenquanListBean.ListBean bean) {


        Glide.with(mContext).load(bean.getUpic()).into((CircleImageView) holder.getView(R.id.iv_head));
        holder.setText(R.id.tv_nickname,bean.getUsername());
        // A contactnum of 3 shows as 成功联系 3.
        holder.setText(R.id.tv_success_count,"成功联系 "+bean.getContactnum());

        holder.setOnClickListener(R.id.tv_change_yuelaoshuo, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                intent = new Intent(mContext, ChangeYuelaoshuoActivity.class);
                // The matchmaker id goes under the key id, and the name, picture and ylsay text go
                // under nickname, upic and yls, so the next screen receives the row's current
                // values.
                intent.putExtra("id",bean.getYlid());
                intent.putExtra("nickname",bean.getUsername());
                intent.putExtra("upic",bean.getUpic());
                intent.putExtra("yls",bean.getYlsay());


                mContext.startActivity(intent);
            }
        });
    }
}
