/*
 * Lists applications to join the user's 丹神圈 and lets the user accept or reject those still
 * pending. Each row's buttons and label follow its nstate. A tap sends the decision to the server.
 * When a response body arrives, the row's nstate changes locally and the list redraws, so the row
 * switches to its result label without a reload.
 */
package com.evderel.adapter.gongxiangdanshen;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.adapter.CommonAdapter;
import com.evderel.adapter.ViewHolder;
import com.evderel.http.Http;
import com.evderel.http.api.GongxiangdanshenAPI;
import com.evderel.javabean.GeneralBean;
import com.evderel.javabean.gongxiangdanshen.NewDsqApplyBean;
import com.evderel.util.ToastUtils;
import com.evderel.widget.CircleImageView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 共享单身：丹神圈：申请表  Adapter
 */

public class LvNewDanshenquanApplytAdapter extends CommonAdapter<NewDsqApplyBean.ListBean> {
    public LvNewDanshenquanApplytAdapter(Context context, List<NewDsqApplyBean.ListBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(final ViewHolder holder, final NewDsqApplyBean.ListBean bean) {
        Glide.with(mContext).load(bean.getUpic()).into((CircleImageView) holder.getView(R.id.iv_head));
        holder.setText(R.id.tv_nickname, bean.getUsername());
        holder.setText(R.id.tv_date, bean.getIndbdate());

        // "1" shows the agree and reject buttons, "10" shows "已通过" and "20" shows "已拒绝" in their place.
        // Any other value changes no view on this row.
        switch (bean.getNstate()) {
            case "1":
                holder.setVisible(R.id.tv_state, false);
                holder.setVisible(R.id.tv_reject, true);
                holder.setVisible(R.id.tv_agree, true);
                break;
            case "10":
                holder.setText(R.id.tv_state, "已通过");
                holder.setVisible(R.id.tv_state, true);
                holder.setVisible(R.id.tv_reject, false);
                holder.setVisible(R.id.tv_agree, false);
                break;
            case "20":
                holder.setText(R.id.tv_state, "已拒绝");
                holder.setVisible(R.id.tv_state, true);
                holder.setVisible(R.id.tv_reject, false);
                holder.setVisible(R.id.tv_agree, false);
                break;

        }

        // Both listeners are set on every row, but the buttons are only visible while nstate is
        // "1".
        holder.setOnClickListener(R.id.tv_reject, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the user taps, not when the row is bound, so the
                // current index of the row is used; flag 2 means reject.
                handlingApply(Integer.parseInt(bean.getId()), 2, holder.getPosition());
            }
        });
        holder.setOnClickListener(R.id.tv_agree, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flag 1 means agree.
                handlingApply(Integer.parseInt(bean.getId()), 1, holder.getPosition());
            }
        });
    }


    // 申请加丹神圈，同意/拒绝--> 1:同意 2：拒绝
    private void handlingApply(int id, final int flag, final int position) {
        Http.getInstance().create(GongxiangdanshenAPI.class).handlingDsqApply(id, EvdeRelApp.getUserId(), flag)
                .enqueue(new Callback<GeneralBean>() {
                    @Override
                    public void onResponse(Call<GeneralBean> call, Response<GeneralBean> response) {
                        // No body, for example on an HTTP error status, shows the HTTP status
                        // message and leaves the row unchanged.
                        if (response.body() == null) {
                            ToastUtils.showShort(mContext, response.message());
                            return;
                        }
                        ToastUtils.showShort(mContext, response.body().getMsg());
                        // The row changes whenever a body arrives, whatever getMsg says: flag 2
                        // gives "20" (已拒绝), anything else "10" (已通过), and notifyDataSetChanged
                        // rebinds the rows.
                        mDatas.get(position).setNstate(flag == 2 ? "20" : "10");
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Call<GeneralBean> call, Throwable t) {
                        // Falls back to toString when the throwable has no message, so the toast
                        // is never given null text.
                        ToastUtils.showShort(mContext, t.getMessage() != null ? t.getMessage() : t.toString());
                    }
                });
    }
}
