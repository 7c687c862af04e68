/*
 * Shows one event's detail page through the BaseActivity hooks. initTitleView and
 * initContentLayout inflate the views, initView finds the fields, initEvent wires the back arrow
 * and the thumb, and onLoad requests the event with the user id and fills the fields when the
 * answer arrives. The thumb click sends a like for the same event and, on success, shows the liked
 * icon and the server's new count. mAid and userid tie both requests to the same event and user.
 */
package com.evderel.activity.main.matchmaking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.base.BaseActivity;
import com.evderel.base.ContentPage;
import com.evderel.http.Http;
import com.evderel.http.api.MainAPI;
import com.evderel.http.api.MakemakingAPI;
import com.evderel.javabean.ThumbBean;
import com.evderel.javabean.find.MakemakingActivityInfoBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 活动详情: one event's page (cover, title, sponsor, place, end, counts, introduction); the
 * thumb likes it.
 */
public class ActivityDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Event id as text; both requests parse it, so it must be a decimal integer or parseInt
     * throws.
     */
    private String mAid;
    private ImageView mIvCover;
    private ImageView mIvPraise;
    private TextView mTvName;
    private TextView mTvSponsor;
    private TextView mTvCity;
    private TextView mTvTime;
    private TextView mTvNumOfJoin;
    private TextView mTvNumOfLook;
    private TextView mTvNumOfPraise;
    private TextView mTvContent;

    /**
     * Opens the page of the event with this id.
     */
    public static void intent(Context context, String id) {
        Intent intent = new Intent(context, ActivityDetailActivity.class);
        intent.putExtra("aid", id);
        context.startActivity(intent);
    }

    @Override
    protected void activityOnCreate(Bundle savedInstanceState) {
        // The id is kept as a String under "aid" and is parsed only later, in onLoad.
        mAid = savedInstanceState.getString("aid");
    }

    @Override
    protected View initTitleView() {
        return View.inflate(mActivity, R.layout.title_base_mine, null);
    }

    @Override
    protected View initContentLayout() {
        return View.inflate(mActivity, R.layout.activity_activity_detail, null);
    }

    @Override
    protected void initTitle() {
        ((TextView) mTitleView.findViewById(R.id.tv_title)).setText("活动详情");
    }

    @Override
    protected void initView() {
        mIvCover = (ImageView) mContentView.findViewById(R.id.iv_cover);
        mIvPraise = (ImageView) mContentView.findViewById(R.id.iv_praise);
        mTvName = (TextView) mContentView.findViewById(R.id.tv_name);
        mTvSponsor = (TextView) mContentView.findViewById(R.id.tv_sponsor);
        mTvCity = (TextView) mContentView.findViewById(R.id.tv_city);
        mTvTime = (TextView) mContentView.findViewById(R.id.tv_time);
        mTvNumOfJoin = (TextView) mContentView.findViewById(R.id.tv_numofjoin);
        mTvNumOfLook = (TextView) mContentView.findViewById(R.id.tv_numoflook);
        mTvNumOfPraise = (TextView) mContentView.findViewById(R.id.tv_numofpraise);
        mTvContent = (TextView) mContentView.findViewById(R.id.tv_content);
    }

    @Override
    protected void initEvent() {
        // Needs initView to have run first, since mIvPraise is set there; the back arrow lives in
        // the title view.
        mTitleView.findViewById(R.id.iv_back).setOnClickListener(this);
        mIvPraise.setOnClickListener(this);
    }

    @Override
    protected ContentPage.RequestState onLoad() {
        // userid is kept for the thumb click, which reuses it instead of reading the preferences
        // again.
        userid = EvdeRelApp.getUserId();
        // The answer arrives later; until then the views keep their layout values.
        Http.getInstance().create(MakemakingAPI.class).activityInfo(userid, Integer.parseInt(mAid))
                .enqueue(new Callback<MakemakingActivityInfoBean>() {
                    @Override
                    public void onResponse(Call<MakemakingActivityInfoBean> call, Response<MakemakingActivityInfoBean> response) {
                        MakemakingActivityInfoBean bean = response.body();
                        if (bean == null) {
                            return;
                        }
                        // A refused request toasts the server's message and leaves every field as
                        // it was.
                        if (!bean.getReturnvalue().equals("true")) {
                            toast(bean.getMsg());
                            return;
                        }
                        // Glide crops the cover to fill the view, and a failed load shows the
                        // default picture.
                        Glide.with(mActivity).load(bean.getApic()).centerCrop().error(R.mipmap.ic_default_welfare).into(mIvCover);
                        mTvName.setText(bean.getAtitle());
                        mTvSponsor.setText("主办方：" + bean.getSpname());
                        // The place is province, city and address joined by single spaces:
                        // province "P", city "C" and address "X" give "P C X".
                        mTvCity.setText(bean.getProvince() + " " + bean.getCity() + " " + bean.getAddress());
                        mTvTime.setText("结束时间：" + bean.getEnd_date());
                        mTvNumOfJoin.setText("报名 " + bean.getParticipant_num());
                        mTvNumOfLook.setText("浏览 " + bean.getWatch_num());
                        mTvNumOfPraise.setText(bean.getLike_num());
                        // Only the exact text "no" shows the empty thumb; any other value shows
                        // the liked one.
                        mIvPraise.setImageResource(bean.getIf_like().equals("no") ? R.mipmap.zan_no : R.mipmap.zan_yes);
                        mTvContent.setText(bean.getNcontent());
                    }

                    @Override
                    public void onFailure(Call<MakemakingActivityInfoBean> call, Throwable t) {
                        toast("网络数据异常");
                    }
                });
        // STATE_SUCCESS is returned as soon as the request is queued, not when it answers.
        return ContentPage.RequestState.STATE_SUCCESS;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_praise:
                // The like uses the userid set in onLoad and the same event id as the detail
                // request.
                Http.getInstance().create(MainAPI.class).thumb(userid, Integer.parseInt(mAid))
                        .enqueue(new Callback<ThumbBean>() {
                            @Override
                            public void onResponse(Call<ThumbBean> call, Response<ThumbBean> response) {
                                ThumbBean bean = response.body();
                                if (bean == null) {
                                    return;
                                }
                                if (bean.getReturnvalue().equals("true")) {
                                    // Success sets the liked icon and takes the count from the
                                    // answer rather than adding one locally.
                                    mIvPraise.setImageResource(R.mipmap.zan_yes);
                                    mTvNumOfPraise.setText(bean.getLike_num());
                                } else {
                                    // A refusal toasts the server's message and leaves the icon
                                    // and count as they are.
                                    toast(bean.getMsg());
                                }
                            }

                            @Override
                            public void onFailure(Call<ThumbBean> call, Throwable t) {
                                toast("网络数据异常");
                            }
                        });
                break;
        }
    }
}
