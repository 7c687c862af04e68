/*
 * Binds each recommended yuelao row: avatar, name, declaration, industry, the dsq count, and up to
 * three thumbnails taken from the start of dsq_list. A switch on the list size decides which of
 * iv1 to iv3 get an image and how they are shown and made clickable, and the three click listeners
 * set afterwards read the matching list index. Each thumbnail tap first asks getUserPower about
 * the logged-in user and opens UserInfoActivity for that list entry only when checkpower is "yes",
 * otherwise showing a toast.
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
import com.evderel.javabean.gongxiangdanshen.RecommendYuelaoBean;
import com.evderel.javabean.gongxiangdanshen.UserPowerBean;
import com.evderel.util.ToastUtils;
import com.evderel.widget.CircleImageView;
import com.evderel.widget.RoundRatioImageView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LvRecommendYuelaoAdapter extends CommonAdapter<RecommendYuelaoBean.ListBean> {


    public LvRecommendYuelaoAdapter(Context context, List<RecommendYuelaoBean.ListBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    /**
     * Row views are recycled, so every branch below sets visibility and clickable on all three
     * thumbnails; leaving one out would carry the previous row's state into this one.
     */
    @Override
    public void convert(ViewHolder holder, final RecommendYuelaoBean.ListBean bean) {
        Glide.with(mContext).load(bean.getUpic()).into((CircleImageView) holder.getView(R.id.iv_head));
        // For example a list of 2 shows iv1 and iv2 and hides iv3, while a list of 5 falls into
        // default and shows only entries 0 to 2.
        switch (bean.getDsq_list().size()) {
            // With no entries all three thumbnails are GONE, so they take no room in the layout.
            case 0:
                holder.getView(R.id.iv1).setVisibility(View.GONE);
                holder.getView(R.id.iv2).setVisibility(View.GONE);
                holder.getView(R.id.iv3).setVisibility(View.GONE);

                holder.getView(R.id.iv1).setClickable(false);
                holder.getView(R.id.iv2).setClickable(false);
                holder.getView(R.id.iv3).setClickable(false);

                break;
            // From one entry on, unused thumbnails are INVISIBLE rather than GONE, so they still
            // hold their layout space and the used ones keep their positions.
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
            // Default covers three or more entries; only the first three are loaded.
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
        // The count is written as 单身圈 + dsq + 人, e.g. dsq 12 shows "单身圈12人".
        holder.setText(R.id.tv_single_circle_count, "单身圈" + bean.getDsq() + "人");
        holder.setText(R.id.tv_profile, bean.getDeclaration());
        holder.setText(R.id.tv_industry, bean.getCompany_industry());
        // Listeners are set on all three thumbnails whatever the list size; each reads a fixed
        // index when tapped, so iv2 needs at least two entries and iv3 at least three, matching
        // the visibility set above.
        holder.setOnClickListener(R.id.iv1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The permission request goes out on every tap; a null body or a network failure
                // ends the tap with no feedback.
                Http.getInstance().create(GongxiangdanshenAPI.class).getUserPower(EvdeRelApp.getUserId())
                        .enqueue(new Callback<UserPowerBean>() {
                            @Override
                            public void onResponse(Call<UserPowerBean> call, Response<UserPowerBean> response) {
                                if (response.body() == null) return;
                                if (response.body().getCheckpower().equals("yes")) {
                                    Intent intent = new Intent(mContext, UserInfoActivity.class);
                                    // The entry's userid is passed as a string with if_gxds true,
                                    // the same extras the photo tap uses in
                                    // LvRecommendInDanshenAdapter.
                                    intent.putExtra("userid", bean.getDsq_list().get(0).getUserid());
                                    intent.putExtra("if_gxds", true);
                                    mContext.startActivity(intent);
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
        holder.setOnClickListener(R.id.iv2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Http.getInstance().create(GongxiangdanshenAPI.class).getUserPower(EvdeRelApp.getUserId())
                        .enqueue(new Callback<UserPowerBean>() {
                            @Override
                            public void onResponse(Call<UserPowerBean> call, Response<UserPowerBean> response) {
                                if (response.body() == null) return;
                                if (response.body().getCheckpower().equals("yes")) {
                                    Intent intent = new Intent(mContext, UserInfoActivity.class);
                                    // Reads the second entry, index 1, which the switch only shows
                                    // when dsq_list has two or more entries.
                                    intent.putExtra("userid", bean.getDsq_list().get(1).getUserid());
                                    intent.putExtra("if_gxds", true);
                                    mContext.startActivity(intent);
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
        holder.setOnClickListener(R.id.iv3, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Http.getInstance().create(GongxiangdanshenAPI.class).getUserPower(EvdeRelApp.getUserId())
                        .enqueue(new Callback<UserPowerBean>() {
                            @Override
                            public void onResponse(Call<UserPowerBean> call, Response<UserPowerBean> response) {
                                if (response.body() == null) return;
                                if (response.body().getCheckpower().equals("yes")) {
                                    Intent intent = new Intent(mContext, UserInfoActivity.class);
                                    // Reads the third entry, index 2, which the switch only shows
                                    // when dsq_list has three or more entries.
                                    intent.putExtra("userid", bean.getDsq_list().get(2).getUserid());
                                    intent.putExtra("if_gxds", true);
                                    mContext.startActivity(intent);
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
