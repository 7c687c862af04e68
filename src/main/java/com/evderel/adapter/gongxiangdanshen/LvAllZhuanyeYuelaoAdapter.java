/*
 * Binds one list row per matchmaker entry: a round avatar, name, single-circle count, declaration,
 * industry, and up to three preview pictures taken from the entry's dsq_list. Each preview slot
 * gets a click listener that asks the server, through GongxiangdanshenAPI.getUserPower with the
 * logged-in user id, whether the current user may view profiles. A "yes" answer opens
 * UserInfoActivity for the member shown in that slot; any other answer shows a short toast.
 * Nothing is cached, so the permission is fetched again on every tap.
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
import com.evderel.javabean.gongxiangdanshen.AllZyylListBean;
import com.evderel.javabean.gongxiangdanshen.UserPowerBean;
import com.evderel.util.ToastUtils;
import com.evderel.widget.CircleImageView;
import com.evderel.widget.RoundRatioImageView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LvAllZhuanyeYuelaoAdapter extends CommonAdapter<AllZyylListBean.ListBean> {


    public LvAllZhuanyeYuelaoAdapter(Context context, List<AllZyylListBean.ListBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    /**
     * Called with a row holder and its bean. The bean is final because the three anonymous
     * listeners below read its dsq_list when the server reply arrives, not when the row is bound.
     */
    @Override
    public void convert(ViewHolder holder, final AllZyylListBean.ListBean bean) {

        // The avatar comes from the entry's own upic, separate from the previews loaded below.
        Glide.with(mContext).load(bean.getUpic()).into((CircleImageView) holder.getView(R.id.iv_head));

        //根据单身圈大小显示控件
        switch (bean.getDsq_list().size()){
            // An empty list hides all three slots with GONE, so they take no layout space.
            case 0:
                holder.getView(R.id.iv1).setVisibility(View.GONE);
                holder.getView(R.id.iv2).setVisibility(View.GONE);
                holder.getView(R.id.iv3).setVisibility(View.GONE);
                //设置不可点击
                holder.getView(R.id.iv1).setClickable(false);
                holder.getView(R.id.iv2).setClickable(false);
                holder.getView(R.id.iv3).setClickable(false);
                break;
            // Slots with no member use INVISIBLE instead of GONE. They keep their space, so filled
            // slots stay in the same place as in fuller rows.
            case 1:
                Glide.with(mContext).load(bean.getDsq_list().get(0).getUpic()).into((RoundRatioImageView) holder.getView(R.id.iv1));
                holder.getView(R.id.iv1).setVisibility(View.VISIBLE);
                holder.getView(R.id.iv2).setVisibility(View.INVISIBLE);
                holder.getView(R.id.iv3).setVisibility(View.INVISIBLE);
                //设置可点击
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
                //设置可点击
                holder.getView(R.id.iv1).setClickable(true);
                holder.getView(R.id.iv2).setClickable(true);
                holder.getView(R.id.iv3).setClickable(false);

                break;
            // Covers every size of three or more, but only entries 0 to 2 are shown. A list of 5
            // fills iv1 to iv3 with entries 0, 1 and 2 and drops the rest.
            default:
                Glide.with(mContext).load(bean.getDsq_list().get(0).getUpic()).into((RoundRatioImageView) holder.getView(R.id.iv1));
                Glide.with(mContext).load(bean.getDsq_list().get(1).getUpic()).into((RoundRatioImageView) holder.getView(R.id.iv2));
                Glide.with(mContext).load(bean.getDsq_list().get(2).getUpic()).into((RoundRatioImageView) holder.getView(R.id.iv3));
                holder.getView(R.id.iv1).setVisibility(View.VISIBLE);
                holder.getView(R.id.iv2).setVisibility(View.VISIBLE);
                holder.getView(R.id.iv3).setVisibility(View.VISIBLE);
                //设置可点击
                holder.getView(R.id.iv1).setClickable(true);
                holder.getView(R.id.iv2).setClickable(true);
                holder.getView(R.id.iv3).setClickable(true);

                break;
        }

        holder.setText(R.id.tv_nickname,bean.getUsername());
        // The count sits between two fixed text parts, so a dsq value of 12 shows as 单身圈12人.
        holder.setText(R.id.tv_single_circle_count,"单身圈"+bean.getDsq() +"人");
        holder.setText(R.id.tv_profile,bean.getDeclaration());
        holder.setText(R.id.tv_industry,bean.getCompany_industry());

        // Listeners are attached to all three slots whatever the list size. Each one differs only
        // in which dsq_list index it opens.
        holder.setOnClickListener(R.id.iv1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The call is asynchronous, so the intent is built from the bean's list as it
                // stands when the reply arrives.
                Http.getInstance().create(GongxiangdanshenAPI.class).getUserPower(EvdeRelApp.getUserId()).enqueue(new Callback<UserPowerBean>() {
                    @Override
                    public void onResponse(Call<UserPowerBean> call, Response<UserPowerBean> response) {

                        // A reply without a parsed body ends the handler silently, with no toast
                        // and no navigation.
                        if (response.body() == null) return;
                        // Only the exact string yes grants access. Any other value, including a
                        // different case, falls to the toast branch.
                        if (response.body().getCheckpower().equals("yes")){

                            Intent intent = new Intent(mContext, UserInfoActivity.class);
                            // Passes the member id of the first preview, plus if_gxds=true, as
                            // extras for UserInfoActivity.
                            intent.putExtra("userid",bean.getDsq_list().get(0).getUserid());
                            intent.putExtra("if_gxds",true);
                            mContext.startActivity(intent);
                        }else {
                            ToastUtils.showShort(mContext,"您还没有月老，请先找到自己的月老");
                        }

                    }

                    // Network or conversion failures are ignored, so a failed check leaves the tap
                    // with no visible effect.
                    @Override
                    public void onFailure(Call<UserPowerBean> call, Throwable t) {

                    }
                });

            }
        });

        // Same permission check as iv1, but opens the member at index 1.
        holder.setOnClickListener(R.id.iv2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Http.getInstance().create(GongxiangdanshenAPI.class).getUserPower(EvdeRelApp.getUserId()).enqueue(new Callback<UserPowerBean>() {
                    @Override
                    public void onResponse(Call<UserPowerBean> call, Response<UserPowerBean> response) {

                        if (response.body() == null) return;
                        if (response.body().getCheckpower().equals("yes")){

                            Intent intent = new Intent(mContext, UserInfoActivity.class);
                            intent.putExtra("userid",bean.getDsq_list().get(1).getUserid());
                            intent.putExtra("if_gxds",true);
                            mContext.startActivity(intent);
                        }else {
                            ToastUtils.showShort(mContext,"您还没有月老，请先找到自己的月老");
                        }

                    }

                    @Override
                    public void onFailure(Call<UserPowerBean> call, Throwable t) {

                    }
                });
            }
        });
        // Same permission check as iv1, but opens the member at index 2.
        holder.setOnClickListener(R.id.iv3, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Http.getInstance().create(GongxiangdanshenAPI.class).getUserPower(EvdeRelApp.getUserId()).enqueue(new Callback<UserPowerBean>() {
                    @Override
                    public void onResponse(Call<UserPowerBean> call, Response<UserPowerBean> response) {

                        if (response.body() == null) return;
                        if (response.body().getCheckpower().equals("yes")){

                            Intent intent = new Intent(mContext, UserInfoActivity.class);
                            intent.putExtra("userid",bean.getDsq_list().get(2).getUserid());
                            intent.putExtra("if_gxds",true);
                            mContext.startActivity(intent);

                        }else {
                            ToastUtils.showShort(mContext,"您还没有月老，请先找到自己的月老");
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
