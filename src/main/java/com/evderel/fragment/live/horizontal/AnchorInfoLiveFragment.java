/*
 * Fills a live-room page with the anchor's profile and a remind toggle. initView binds every view,
 * then requests live info using the id of the "NORMAL" argument and the current user id; the reply
 * fills the header, the profile fields and the toggle state. Tapping the toggle switches the icon
 * and ifRemind at once and sends flag 0 or 1 through liveRemind, whose reply sets them again when
 * returnvalue is "true". mLiveInfoBean is shared between the two requests: liveRemind sends
 * nothing until the info reply has stored it. onLoad reports success straight away, since the data
 * arrives asynchronously.
 */
package com.evderel.fragment.live.horizontal;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.base.BaseFragment;
import com.evderel.base.ContentPage;
import com.evderel.http.Http;
import com.evderel.http.api.LiveAPI;
import com.evderel.javabean.live.LiveInfoBean;
import com.evderel.javabean.live.LiveRemindBean;
import com.evderel.javabean.live.LiveUrlListBean;
import com.evderel.widget.CircleImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AnchorInfoLiveFragment extends BaseFragment implements View.OnClickListener {

    private CircleImageView mIvHead;
    private TextView mTvTitle;
    private TextView mTvName;
    private ImageView mIvRemind;
    private TextView tv_school;
    private TextView tv_major;
    private TextView tv_job;
    private TextView tv_companyindustry;
    private TextView tv_companynature;
    private TextView tv_language;
    TextView tvUsername;
    TextView tvAge;
    TextView tvSex;
    TextView tvNation;
    TextView tvHeight;
    TextView tvWeight;
    TextView tvEducation;
    TextView tvMonthincome;
    TextView tvMaritalstatus;
    TextView tvChildstatus;
    TextView tvBuyhouse;
    TextView tvBuycar;
    TextView tvAddress;

    /**
     * Mirrors the toggle icon: true goes with btn_toggle_open, false with btn_toggle_close.
     */
    private boolean ifRemind;

    /**
     * Stays null until the live-info reply arrives; liveRemind checks it before sending.
     */
    private LiveInfoBean mLiveInfoBean;

    @Override
    protected View initTitleView() {
        return null;
    }

    @Override
    protected View initContentLayout() {
        // Inflated with no parent, so the layout is attached by BaseFragment through the returned
        // view.
        View view = View.inflate(mActivity, R.layout.vpitem_horizantollive_userinfo, null);
        return view;
    }

    @Override
    protected void initView() {
        mIvHead = (CircleImageView) mContentView.findViewById(R.id.cir_usericon_userinfo);
        mTvTitle = (TextView) mContentView.findViewById(R.id.tv_roomtitle);
        mTvName = (TextView) mContentView.findViewById(R.id.tv_zhuboname);
        mIvRemind = (ImageView) mContentView.findViewById(R.id.iv_remind);
        tv_school = (TextView) mContentView.findViewById(R.id.tv_school_userinfo);
        tv_major = (TextView) mContentView.findViewById(R.id.tv_major_userinfo);
        tv_job = (TextView) mContentView.findViewById(R.id.tv_job_userinfo);
        tv_companyindustry = (TextView) mContentView.findViewById(R.id.tv_companyindustry_userinfo);
        tv_companynature = (TextView) mContentView.findViewById(R.id.tv_companynature_userinfo);
        tv_language = (TextView) mContentView.findViewById(R.id.tv_language_userinfo);
        tvUsername = (TextView) mContentView.findViewById(R.id.tv_username_userinfo);
        tvAge = (TextView) mContentView.findViewById(R.id.tv_age2_userinfo);
        tvSex = (TextView) mContentView.findViewById(R.id.tv_sex_userinfo);
        tvNation = (TextView) mContentView.findViewById(R.id.tv_nation_userinfo);
        tvHeight = (TextView) mContentView.findViewById(R.id.tv_height2_userinfo);
        tvWeight = (TextView) mContentView.findViewById(R.id.tv_weight_userinfo);
        tvEducation = (TextView) mContentView.findViewById(R.id.tv_education_userinfo);
        tvMonthincome = (TextView) mContentView.findViewById(R.id.tv_monthincome_userinfo);
        tvMaritalstatus = (TextView) mContentView.findViewById(R.id.tv_maritalstatus_userinfo);
        tvChildstatus = (TextView) mContentView.findViewById(R.id.tv_childstatus_userinfo);
        tvBuyhouse = (TextView) mContentView.findViewById(R.id.tv_buyhouse_userinfo);
        tvBuycar = (TextView) mContentView.findViewById(R.id.tv_buycar_userinfo);
        tvAddress = (TextView) mContentView.findViewById(R.id.tv_address_userinfo);
        // The "NORMAL" argument must be a serialized LiveUrlListBean.ListBean whose id parses as
        // an int; Integer.parseInt throws NumberFormatException otherwise.
        LiveUrlListBean.ListBean list = (LiveUrlListBean.ListBean) getArguments().getSerializable("NORMAL");
        Http.getInstance().create(LiveAPI.class).liveInfo(Integer.parseInt(list.getId()), EvdeRelApp.getUserId()).enqueue(new Callback<LiveInfoBean>() {
            @Override
            public void onResponse(Call<LiveInfoBean> call, Response<LiveInfoBean> response) {
                // With a null body, or on failure, every view keeps its inflated content and
                // mLiveInfoBean stays null.
                if (response.body() == null) {
                    return;
                }
                mLiveInfoBean = response.body();
                Glide.with(mActivity).load(mLiveInfoBean.getZb_info().getUpic()).into(mIvHead);
                mTvName.setText(mLiveInfoBean.getZb_info().getNickname());
                mTvTitle.setText(mLiveInfoBean.getBtitle());
                // Only the exact value "no" turns the toggle off; any other value, including an
                // empty string, turns it on.
                if (mLiveInfoBean.getZb_info().getIf_remind().equals("no")) {
                    mIvRemind.setImageResource(R.mipmap.btn_toggle_close);
                    ifRemind = false;
                } else {
                    mIvRemind.setImageResource(R.mipmap.btn_toggle_open);
                    ifRemind = true;
                }
                tv_school.setText(mLiveInfoBean.getZb_info().getSchool());
                tv_major.setText(mLiveInfoBean.getZb_info().getMajor());
                tv_job.setText(mLiveInfoBean.getZb_info().getJob());
                tv_companyindustry.setText(mLiveInfoBean.getZb_info().getCompany_industry_str());
                tv_companynature.setText(mLiveInfoBean.getZb_info().getCompany_nature_str());
                // Each language name is followed by a space, so a list of A and B gives "A B " and
                // an empty list gives "".
                String language = "";
                for (int i = 0; i < mLiveInfoBean.getZb_info().getLanguage_list().size(); i++) {
                    language += mLiveInfoBean.getZb_info().getLanguage_list().get(i).getAname() + " ";
                }
                tv_language.setText(language);
                tvUsername.setText(mLiveInfoBean.getZb_info().getUsername());
                tvAge.setText(mLiveInfoBean.getZb_info().getAge());
                tvSex.setText(mLiveInfoBean.getZb_info().getSex_str());
                tvNation.setText(mLiveInfoBean.getZb_info().getNation_str());
                // Units are appended to the raw values, so a height of 170 is shown as "170cm" and
                // a weight of 55 as "55kg".
                tvHeight.setText(mLiveInfoBean.getZb_info().getMyheight() + "cm");
                tvWeight.setText(mLiveInfoBean.getZb_info().getMyweight() + "kg");
                tvEducation.setText(mLiveInfoBean.getZb_info().getEducation_str());
                tvMonthincome.setText(mLiveInfoBean.getZb_info().getMonth_income_str());
                tvMaritalstatus.setText(mLiveInfoBean.getZb_info().getMarital_status_str());
                // Area and city are joined with no separator between them.
                tvAddress.setText(mLiveInfoBean.getZb_info().getArea_str() + mLiveInfoBean.getZb_info().getCity_str());

                // Child status, house and car all follow one rule: a trimmed empty value shows
                // blank, "1" shows "有", and any other value shows "无".
                if (mLiveInfoBean.getZb_info().getChild_status().trim().equals("")) {
                    tvChildstatus.setText("");
                } else if (mLiveInfoBean.getZb_info().getChild_status().trim().equals("1")) {
                    tvChildstatus.setText("有");
                } else {
                    tvChildstatus.setText("无");
                }
                if (mLiveInfoBean.getZb_info().getBuy_house().trim().equals("")) {
                    tvBuyhouse.setText("");
                } else if (mLiveInfoBean.getZb_info().getBuy_house().trim().equals("1")) {
                    tvBuyhouse.setText("有");
                } else {
                    tvBuyhouse.setText("无");
                }
                if (mLiveInfoBean.getZb_info().getBuy_car().trim().equals("")) {
                    tvBuycar.setText("");
                } else if (mLiveInfoBean.getZb_info().getBuy_car().trim().equals("1")) {
                    tvBuycar.setText("有");
                } else {
                    tvBuycar.setText("无");
                }
            }

            @Override
            public void onFailure(Call<LiveInfoBean> call, Throwable t) {

            }
        });
    }

    @Override
    protected void initEvent() {
        mIvRemind.setOnClickListener(this);
    }

    @Override
    protected ContentPage.RequestState onLoad() {
        // Reports success at once; the real content comes from the request started in initView.
        return ContentPage.RequestState.STATE_SUCCESS;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_remind:
                // The switch is applied before any reply: when on, flag 0 is sent and the closed
                // icon is shown; when off, flag 1 is sent and the open icon is shown.
                if (ifRemind) {
                    liveRemind(0);
                    mIvRemind.setImageResource(R.mipmap.btn_toggle_close);
                } else {
                    liveRemind(1);
                    mIvRemind.setImageResource(R.mipmap.btn_toggle_open);
                }
                // ifRemind is flipped even when liveRemind sent nothing because mLiveInfoBean was
                // still null.
                ifRemind = ifRemind ? false : true;
                break;
        }
    }

    private void liveRemind(final int flag) {
        if (mLiveInfoBean != null) {
            // The anchor's userid from the info reply is parsed to an int as the target of the
            // reminder.
            Http.getInstance().create(LiveAPI.class).liveRemind(EvdeRelApp.getUserId(), Integer.parseInt(mLiveInfoBean.getUserid()), flag).enqueue(new Callback<LiveRemindBean>() {
                @Override
                public void onResponse(Call<LiveRemindBean> call, Response<LiveRemindBean> response) {
                    if (response.body() == null) {
                        return;
                    }
                    // On "true" the state matching the sent flag is set again; a null body,
                    // another returnvalue or a failure leaves the switched state from onClick as
                    // it is.
                    if (flag == 0) {
                        if (response.body().getReturnvalue().equals("true")) {
                            mIvRemind.setImageResource(R.mipmap.btn_toggle_close);
                            ifRemind = false;
                        }
                    } else {
                        if (response.body().getReturnvalue().equals("true")) {
                            mIvRemind.setImageResource(R.mipmap.btn_toggle_open);
                            ifRemind = true;
                        }
                    }
                }

                @Override
                public void onFailure(Call<LiveRemindBean> call, Throwable t) {

                }
            });
        }
    }
}
