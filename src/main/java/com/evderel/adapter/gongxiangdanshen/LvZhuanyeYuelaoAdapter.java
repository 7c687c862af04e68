/*
 * Fills up to six rows of match entries, each with an avatar, name, industry, declaration, a count
 * label and up to three thumbnails taken from the entry's dsq list. convert binds one row: it
 * loads images with Glide, sets each thumbnail slot's visibility and clickability from the list
 * size, then attaches click listeners. A thumbnail tap asks the server through
 * GongxiangdanshenAPI.getUserPower about the current user. Only when the reply's checkpower is
 * "yes" does it open UserInfoActivity for that person; otherwise it shows a toast. The check runs
 * again on every tap, and the adapter keeps no permission state.
 */
package com.evderel.adapter.gongxiangdanshen;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.activity.user.UserInfoActivity;
import com.evderel.adapter.CommonAdapter;
import com.evderel.adapter.ViewHolder;
import com.evderel.http.Http;
import com.evderel.http.api.GongxiangdanshenAPI;
import com.evderel.javabean.gongxiangdanshen.UserPowerBean;
import com.evderel.javabean.gongxiangdanshen.YuelaoListBean;
import com.evderel.util.ToastUtils;
import com.evderel.widget.CircleImageView;
import com.evderel.widget.RoundRatioImageView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LvZhuanyeYuelaoAdapter extends CommonAdapter<YuelaoListBean.MatchListBean> {

    public LvZhuanyeYuelaoAdapter(Context context, List<YuelaoListBean.MatchListBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    /**
     * Shows at most six rows whatever the list length: with 4 entries the count is 4, with 10 it
     * is 6, so entries past index 5 are never bound.
     */
    @Override
    public int getCount() {
        return mDatas.size() < 6 ? mDatas.size() : 6;
    }


    /**
     * Each branch sets the visibility and clickability of all three slots, so no branch relies on
     * what an earlier bind left in the row.
     */
    @Override
    public void convert(ViewHolder holder, final YuelaoListBean.MatchListBean bean) {
        Glide.with(mContext).load(bean.getUpic()).into((CircleImageView) holder.getView(R.id.iv_head));
        //单身圈的人数
        switch (bean.getDsq_list().size()) {
            // With no dsq entries all three thumbnails are GONE, so they take no space in the row.
            case 0:
                holder.getView(R.id.iv1).setVisibility(View.GONE);
                holder.getView(R.id.iv2).setVisibility(View.GONE);
                holder.getView(R.id.iv3).setVisibility(View.GONE);
                holder.getView(R.id.iv1).setClickable(false);
                holder.getView(R.id.iv2).setClickable(false);
                holder.getView(R.id.iv3).setClickable(false);

                break;
            // One entry fills iv1, and iv2 and iv3 become INVISIBLE rather than GONE, so they
            // still keep their space.
            case 1:
                Glide.with(mContext).load(bean.getDsq_list().get(0).getUpic()).into((RoundRatioImageView) holder.getView(R.id.iv1));
                holder.getView(R.id.iv1).setVisibility(View.VISIBLE);
                holder.getView(R.id.iv2).setVisibility(View.INVISIBLE);
                holder.getView(R.id.iv3).setVisibility(View.INVISIBLE);
                holder.getView(R.id.iv1).setClickable(true);
                holder.getView(R.id.iv2).setClickable(false);
                holder.getView(R.id.iv3).setClickable(false);

                break;
            case 2:
                Glide.with(mContext).load(bean.getDsq_list().get(0).getUpic()).into((RoundRatioImageView) holder.getView(R.id.iv1));
                Glide.with(mContext).load(bean.getDsq_list().get(1).getUpic()).into((RoundRatioImageView) holder.getView(R.id.iv2));
                holder.getView(R.id.iv1).setVisibility(View.VISIBLE);
                holder.getView(R.id.iv2).setVisibility(View.VISIBLE);
                holder.getView(R.id.iv3).setVisibility(View.INVISIBLE);

                holder.getView(R.id.iv1).setClickable(true);
                holder.getView(R.id.iv2).setClickable(true);
                holder.getView(R.id.iv3).setClickable(false);

                break;
            // Three or more entries: only the first three are shown, e.g. a list of 5 shows
            // entries 0, 1 and 2 and ignores the rest.
            default:
                Glide.with(mContext).load(bean.getDsq_list().get(0).getUpic()).into((RoundRatioImageView) holder.getView(R.id.iv1));
                Glide.with(mContext).load(bean.getDsq_list().get(1).getUpic()).into((RoundRatioImageView) holder.getView(R.id.iv2));
                Glide.with(mContext).load(bean.getDsq_list().get(2).getUpic()).into((RoundRatioImageView) holder.getView(R.id.iv3));
                holder.getView(R.id.iv1).setVisibility(View.VISIBLE);
                holder.getView(R.id.iv2).setVisibility(View.VISIBLE);
                holder.getView(R.id.iv3).setVisibility(View.VISIBLE);
                holder.getView(R.id.iv1).setClickable(true);
                holder.getView(R.id.iv2).setClickable(true);
                holder.getView(R.id.iv3).setClickable(true);

                break;
        }

        holder.setText(R.id.tv_nickname, bean.getUsername());
        // The label is built from the getDsq count, e.g. a value of 12 gives 单身圈12人. That count is
        // a separate field and need not equal the number of thumbnails shown.
        holder.setText(R.id.tv_single_circle_count, "单身圈" + bean.getDsq() + "人");
        holder.setText(R.id.tv_profile, bean.getDeclaration());
        holder.setText(R.id.tv_industry,bean.getCompany_industry());


        // Tapping iv1 first fetches the current user's power asynchronously, using the id from
        // EvdeRelApp.getUserId(). The profile opens only from the callback, so a slow reply delays
        // navigation.
        holder.setOnClickListener(R.id.iv1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Http.getInstance().create(GongxiangdanshenAPI.class).getUserPower(EvdeRelApp.getUserId()).enqueue(new Callback<UserPowerBean>() {
                    @Override
                    public void onResponse(Call<UserPowerBean> call, Response<UserPowerBean> response) {
                        // A reply with no body, which Retrofit gives for a non-success HTTP
                        // status, ends the tap silently.
                        if (response.body() == null) {
                            return;
                        }
                        // Only the exact lowercase string yes grants access; any other value shows
                        // a toast asking the user to first find their own 月老.
                        if (response.body().getCheckpower().equals("yes")) {
                            Intent intent4 = new Intent(mContext, UserInfoActivity.class);
                            // Index 0 pairs with iv1; the flag if_gxds=true is passed along for
                            // UserInfoActivity to read.
                            intent4.putExtra("userid", bean.getDsq_list().get(0).getUserid());
                            intent4.putExtra("if_gxds", true);
                            mContext.startActivity(intent4);
                        } else {
                            ToastUtils.showShort(mContext, "您还没有月老，请先找到自己的月老");
                        }
                    }

                    // A network failure is ignored: no toast and no navigation, so the tap has no
                    // visible effect.
                    @Override
                    public void onFailure(Call<UserPowerBean> call, Throwable t) {

                    }
                });

            }
        });
        // Same check as for iv1, but on success it opens the second dsq entry (index 1).
        holder.setOnClickListener(R.id.iv2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Http.getInstance().create(GongxiangdanshenAPI.class).getUserPower(EvdeRelApp.getUserId()).enqueue(new Callback<UserPowerBean>() {
                    @Override
                    public void onResponse(Call<UserPowerBean> call, Response<UserPowerBean> response) {
                        if (response.body() == null) {
                            return;
                        }
                        if (response.body().getCheckpower().equals("yes")) {
                            Intent intent4 = new Intent(mContext, UserInfoActivity.class);
                            intent4.putExtra("userid", bean.getDsq_list().get(1).getUserid());
                            intent4.putExtra("if_gxds", true);
                            mContext.startActivity(intent4);
                        } else {
                            ToastUtils.showShort(mContext, "您还没有月老，请先找到自己的月老");
                        }
                    }

                    @Override
                    public void onFailure(Call<UserPowerBean> call, Throwable t) {

                    }
                });

            }
        });
        // Same check again for iv3, which opens the third dsq entry (index 2).
        holder.setOnClickListener(R.id.iv3, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Http.getInstance().create(GongxiangdanshenAPI.class).getUserPower(EvdeRelApp.getUserId()).enqueue(new Callback<UserPowerBean>() {
                    @Override
                    public void onResponse(Call<UserPowerBean> call, Response<UserPowerBean> response) {
                        if (response.body() == null) {
                            return;
                        }
                        if (response.body().getCheckpower().equals("yes")) {
                            Intent intent4 = new Intent(mContext, UserInfoActivity.class);
                            intent4.putExtra("userid", bean.getDsq_list().get(2).getUserid());
                            intent4.putExtra("if_gxds", true);
                            mContext.startActivity(intent4);
                        } else {
                            ToastUtils.showShort(mContext, "您还没有月老，请先找到自己的月老");
                        }
                    }

                    @Override
                    public void onFailure(Call<UserPowerBean> call, Throwable t) {

                    }
                });

            }
        });


    }

}
