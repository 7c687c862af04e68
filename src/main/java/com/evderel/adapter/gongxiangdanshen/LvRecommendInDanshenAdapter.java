/*
 * Binds one recommended single per row: photo, name, location, age, height, constellation,
 * industry, the yl_ fields (avatar, name, Ylsay text) and a heart icon drawn from if_love. The
 * wechat, chat, heart and photo taps share one pattern: each first asks
 * GongxiangdanshenAPI.getUserPower about the logged-in user and proceeds only when checkpower is
 * "yes", otherwise showing a toast. The heart tap then chains MineAPI.heartUser and, on success,
 * flips the bean's if_love and the icon, so the bean is state shared between binds and callbacks.
 * Tapping ll_yuelao opens YuelaoInfoActivity without that check.
 */
package com.evderel.adapter.gongxiangdanshen;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.activity.gongxiangdanshen.DashangChatActivity;
import com.evderel.activity.gongxiangdanshen.DashangWechatActivity;
import com.evderel.activity.gongxiangdanshen.YuelaoInfoActivity;
import com.evderel.activity.user.UserInfoActivity;
import com.evderel.adapter.CommonAdapter;
import com.evderel.adapter.ViewHolder;
import com.evderel.http.Http;
import com.evderel.http.api.GongxiangdanshenAPI;
import com.evderel.http.api.MineAPI;
import com.evderel.javabean.GeneralBean;
import com.evderel.javabean.gongxiangdanshen.SingleRecommendBean;
import com.evderel.javabean.gongxiangdanshen.UserPowerBean;
import com.evderel.util.ToastUtils;
import com.evderel.widget.CircleImageView;
import com.evderel.widget.MyImageView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LvRecommendInDanshenAdapter extends CommonAdapter<SingleRecommendBean.ListBean> {


    public LvRecommendInDanshenAdapter(Context context, List<SingleRecommendBean.ListBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    /**
     * Runs for new and recycled row views alike, so every listener and the heart tag are set again
     * here for the current bean; each anonymous listener captures this bind's holder and bean.
     */
    @Override
    public void convert(final ViewHolder holder, final SingleRecommendBean.ListBean bean) {
        Glide.with(mContext).load(bean.getUpic()).into((MyImageView) holder.getView(R.id.iv_pic));
        holder.setText(R.id.tv_nickname, bean.getUsername());
        // Province and city are joined with one space, and the next lines add the 岁 and cm
        // suffixes, e.g. age 28 shows "28岁" and height 170 shows "170cm".
        holder.setText(R.id.tv_location, bean.getProvince() + " " + bean.getCity());
        holder.setText(R.id.tv_age, bean.getAge() + "岁");
        holder.setText(R.id.tv_height, bean.getMyheight() + "cm");
        holder.setText(R.id.tv_constellations, bean.getConstellation());
        holder.setText(R.id.tv_industry, bean.getCompany_industry());

        Glide.with(mContext).load(bean.getYl_upic()).into((CircleImageView) holder.getView(R.id.iv_yuelao_head));
        //如果是爱心，则显示红心，其余显示白色心
        holder.setImageResource(R.id.iv_heart, bean.getIf_love().equals("yes") ? R.mipmap.icon_heart : R.mipmap.icon_no_heart);
        // The tag records which bean the heart view is currently bound to; the heart callback
        // compares against it because the row view may be rebound to another bean while that
        // request is in flight.
        holder.getView(R.id.iv_heart).setTag(bean);
        holder.setText(R.id.tv_yuelao_name, bean.getYl_username());
        // The Ylsay text is prefixed with four full-width spaces and two plain spaces, so its
        // first line starts indented.
        holder.setText(R.id.tv_yuelaoshuo, "　　　　  " + bean.getYlsay());

        //公享人微信
        holder.setOnClickListener(R.id.iv_wechat, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Permission is requested again on every tap with the logged-in user's id; nothing
                // is cached, so each tap costs one request before any screen opens.
                Http.getInstance().create(GongxiangdanshenAPI.class).getUserPower(EvdeRelApp.getUserId())
                        .enqueue(new Callback<UserPowerBean>() {
                            @Override
                            public void onResponse(Call<UserPowerBean> call, Response<UserPowerBean> response) {
                                // Retrofit gives a null body for a non-successful response, and
                                // the tap then ends with no feedback; the empty onFailure below
                                // does the same for network errors.
                                if (response.body() == null) return;
                                if (response.body().getCheckpower().equals("yes")) {
                                    Intent intent = new Intent(mContext, DashangWechatActivity.class);
                                    // userid arrives as a string and is parsed to int here, so it
                                    // has to be numeric; DashangWechatActivity receives it as "id"
                                    // together with flag 1.
                                    intent.putExtra("id", Integer.parseInt(bean.getUserid()));
                                    intent.putExtra("flag", 1);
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

        //公享人聊天
        holder.setOnClickListener(R.id.iv_chat, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Http.getInstance().create(GongxiangdanshenAPI.class).getUserPower(EvdeRelApp.getUserId())
                        .enqueue(new Callback<UserPowerBean>() {
                            @Override
                            public void onResponse(Call<UserPowerBean> call, Response<UserPowerBean> response) {
                                if (response.body() == null) return;
                                if (response.body().getCheckpower().equals("yes")) {
                                    Intent intent = new Intent(mContext, DashangChatActivity.class);
                                    // The chat screen gets the other user's id as an int under
                                    // "otuserid" plus hx_userid, photo and name from the same
                                    // bean.
                                    intent.putExtra("otuserid", Integer.valueOf(bean.getUserid()));
                                    intent.putExtra("hxid", bean.getHx_userid());
                                    intent.putExtra("head", bean.getUpic());
                                    intent.putExtra("username", bean.getUsername());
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

        //公享人喜欢
        holder.setOnClickListener(R.id.iv_heart, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Http.getInstance().create(GongxiangdanshenAPI.class).getUserPower(EvdeRelApp.getUserId())
                        .enqueue(new Callback<UserPowerBean>() {
                            @Override
                            public void onResponse(Call<UserPowerBean> call, Response<UserPowerBean> response) {
                                if (response.body() == null) return;
                                if (response.body().getCheckpower().equals("yes")) {
                                    // The third argument is 1 when the bean is currently "yes" and
                                    // 0 otherwise, so it carries the state being left; e.g. a red
                                    // heart sends 1 and, on success, turns white.
                                    Http.getInstance().create(MineAPI.class).heartUser(EvdeRelApp.getUserId(),
                                            Integer.parseInt(bean.getUserid()), bean.getIf_love().equals("yes") ? 1 : 0)
                                            .enqueue(new Callback<GeneralBean>() {
                                                @Override
                                                public void onResponse(Call<GeneralBean> call, Response<GeneralBean> response) {
                                                    // Only a body whose returnvalue is "true" changes
                                                    // anything; a failed or rejected request leaves both
                                                    // the icon and if_love as they were.
                                                    if (response.body() != null && response.body().getReturnvalue().equals("true")) {
                                                        if (bean.getIf_love().equals("yes")) {
                                                            ToastUtils.showShort(mContext, "取消心动");
                                                            // The icon is redrawn only if the view is still
                                                            // bound to this bean, while if_love is updated
                                                            // regardless, so a later rebind of this bean draws
                                                            // the new state.
                                                            if (holder.getView(R.id.iv_heart).getTag() == bean)
                                                                holder.setImageResource(R.id.iv_heart, R.mipmap.icon_no_heart);
                                                            bean.setIf_love("no");
                                                        } else {
                                                            ToastUtils.showShort(mContext, "心动成功");
                                                            if (holder.getView(R.id.iv_heart).getTag() == bean)
                                                                holder.setImageResource(R.id.iv_heart, R.mipmap.icon_heart);
                                                            bean.setIf_love("yes");
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onFailure(Call<GeneralBean> call, Throwable t) {

                                                }
                                            });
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
        // The photo tap opens UserInfoActivity; unlike the wechat and chat screens, userid goes in
        // as the raw string, with if_gxds set to true.
        holder.setOnClickListener(R.id.iv_pic, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Http.getInstance().create(GongxiangdanshenAPI.class).getUserPower(EvdeRelApp.getUserId())
                        .enqueue(new Callback<UserPowerBean>() {
                            @Override
                            public void onResponse(Call<UserPowerBean> call, Response<UserPowerBean> response) {
                                if (response.body() == null) return;
                                if (response.body().getCheckpower().equals("yes")) {
                                    Intent intent = new Intent(mContext, UserInfoActivity.class);
                                    intent.putExtra("userid", bean.getUserid());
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
        holder.setOnClickListener(R.id.ll_yuelao, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This tap skips the permission request and passes ylid directly as extra "id".
                Intent intent = new Intent(mContext, YuelaoInfoActivity.class);
                mContext.startActivity(intent.putExtra("id", bean.getYlid()));

            }
        });
    }

}
