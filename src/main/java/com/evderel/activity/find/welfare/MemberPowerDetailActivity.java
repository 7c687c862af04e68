/*
 * Shows the details of one membership tier, chosen by the "type" extra, and hands off to the
 * purchase screen. initView reads the "member" and "type" extras and fills in the tier label,
 * level note and badge image, and for some tiers makes one tier section visible. For paid tiers it
 * also starts a price request. The asynchronous callback shows the first price and keeps the
 * returned list in prices, which onClick later forwards to OpenMemberActivity together with type
 * and title. The loading dialog is created just before each request and dismissed in both the
 * success and failure callbacks.
 */
package com.evderel.activity.find.welfare;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evderel.R;
import com.evderel.activity.mine.member.OpenMemberActivity;
import com.evderel.base.BaseActivity;
import com.evderel.base.ContentPage;
import com.evderel.http.Http;
import com.evderel.http.api.ZhiFuApi;
import com.evderel.javabean.mine.MemberPriceBean;
import com.evderel.widget.LoadingDialog;

import java.io.Serializable;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MemberPowerDetailActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout llZhenZhu;
    private TextView tvMoney,tvMemberStep,tvMemberLevel;
    private ImageView ivStep;
    private TextView tvOpenMember;
    private String type;
    private LinearLayout llJadite;
    private LinearLayout llDiamond;
    private LinearLayout llCrown;
    private TextView tvTitle;
    private ImageView ivBack;
    private String title;
    private LoadingDialog mLoadingDialog;
    /**
     * Holds the price list from the last successful response. It stays null until one arrives, and
     * whatever it holds at click time is what gets forwarded.
     */
    private List<MemberPriceBean.ListBean> prices;

    @Override
    protected void activityOnCreate(Bundle savedInstanceState) {

    }

    @Override
    protected View initTitleView() {
        return View.inflate(mActivity, R.layout.title_base_mine,null);
    }

    @Override
    protected View initContentLayout() {
        return View.inflate(mActivity, R.layout.activity_member_detail,null);
    }

    @Override
    protected void initTitle() {
        tvTitle = (TextView) mTitleView.findViewById(R.id.tv_title);
        ivBack = (ImageView) mTitleView.findViewById(R.id.iv_back);

    }

    /**
     * Builds a fresh dialog for each request and assigns it to mLoadingDialog, which the callbacks
     * dismiss; setCancelable(false) keeps the back key from closing it.
     */
    private void loadingDialog() {
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.setText("正在加载...");
        mLoadingDialog.setCancelEnable(true);
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.show();
    }

    @Override
    protected void initView() {
        tvOpenMember = (TextView) mContentView.findViewById(R.id.tv_openmember_memberdetail);
        tvMemberStep = (TextView) mContentView.findViewById(R.id.tv_member_step);
        tvMemberLevel = (TextView) mContentView.findViewById(R.id.tv_member_level);
        tvMoney = (TextView) mContentView.findViewById(R.id.tv_money);
        ivStep = (ImageView) mContentView.findViewById(R.id.iv_step);
        llZhenZhu = (LinearLayout) mContentView.findViewById(R.id.ll_zhenzhou);
        llJadite = (LinearLayout) mContentView.findViewById(R.id.ll_jadite);
        llDiamond = (LinearLayout) mContentView.findViewById(R.id.ll_diamond);
        llCrown = (LinearLayout) mContentView.findViewById(R.id.ll_crown);

         // Both extras are read without a default, so the screen relies on the caller supplying
         // them; title is also forwarded unchanged to OpenMemberActivity.
         title = getIntent().getStringExtra("member");
         type = getIntent().getStringExtra("type");
        tvTitle.setText(title + "会员");
        // Paid tiers request prices with an id one above the type: type "1" asks for id 2 and type
        // "5" asks for id 6. Type "2" only sets the label and image, so the level note and every
        // tier section stay as laid out.
        if (type.equals("1")) {
            loadingDialog();
            getMemberPrice(2);
            tvMemberStep.setText("珍珠会员");
            tvMemberLevel.setText("（体验级会员）");
            ivStep.setImageResource(R.mipmap.ic_memberlevel_default);
            llZhenZhu.setVisibility(View.VISIBLE);
        } else if (type.equals("2")) {
            loadingDialog();
            getMemberPrice(3);
            tvMemberStep.setText("珊瑚会员");
            ivStep.setImageResource(R.mipmap.mine_allservice_coral);
        } else if (type.equals("3")) {
            loadingDialog();
            getMemberPrice(4);
            tvMemberStep.setText("翡翠会员");
            tvMemberLevel.setText("（定制级会员）");
            ivStep.setImageResource(R.mipmap.mine_allservice_jade);
            llJadite.setVisibility(View.VISIBLE);
        } else if (type.equals("4")) {
            loadingDialog();
            getMemberPrice(5);
            tvMemberStep.setText("钻石会员");
            tvMemberLevel.setText("（定制级会员）");
            ivStep.setImageResource(R.mipmap.mine_allservice_diamond);
            llDiamond.setVisibility(View.VISIBLE);
        } else if (type.equals("5")) {
            loadingDialog();
            getMemberPrice(6);
            tvMemberStep.setText("皇冠会员");
            tvMemberLevel.setText("（定制级会员）");
            ivStep.setImageResource(R.mipmap.mine_allservice_crown);
            llCrown.setVisibility(View.VISIBLE);
        } else if(type.equals("0")){
            tvMemberStep.setText("游客");
            tvOpenMember.setVisibility(View.GONE);
            tvMemberLevel.setText("（欢迎来到鹊桥之恋）");
            ivStep.setImageResource(R.mipmap.mine_allservice_tourist);
            tvMoney.setText("免费");
        }
    }

    /**
     * id selects the tier on the server and is checked again in the callback, so one method serves
     * every paid tier.
     */
    private void getMemberPrice(final int id) {
        ZhiFuApi zhiFuApi = Http.getInstance().create(ZhiFuApi.class);
        Call<MemberPriceBean> call = zhiFuApi.getMemberPrice(id);
        call.enqueue(new Callback<MemberPriceBean>() {
            @Override
            public void onResponse(Call<MemberPriceBean> call, Response<MemberPriceBean> response) {
                // Dismissed first, so the dialog closes on every outcome, including an empty body.
                mLoadingDialog.dismiss();
                MemberPriceBean memberPriceBean = response.body();
                if (memberPriceBean == null) {
                    toast("网络异常！");
                    return;
                }
                // The server signals success with the string "true"; any other value shows its msg
                // as a toast.
                if (response.body().getReturnvalue().equals("true")) {
                    prices = memberPriceBean.getList();
                    // An empty or absent list leaves the price text as it was, but it has already
                    // been stored in prices.
                    if (prices == null || prices.size() <= 0){
                        return;
                    }
                    // For id 6, the type "5" tier, the price is stored but never written to
                    // tvMoney. Other tiers show the first entry, so a price of 998 reads "998元/年".
                    if (id != 6) {
                        tvMoney.setText(prices.get(0).getPrice() + "元/年");
                    }
                }else {
                    toast(memberPriceBean.getMsg());
                }
            }

            @Override
            public void onFailure(Call<MemberPriceBean> call, Throwable t) {
                mLoadingDialog.dismiss();
                toast("网络异常！");
            }
        });
    }

    @Override
    protected void initEvent() {
        ivBack.setOnClickListener(this);
        tvOpenMember.setOnClickListener(this);
    }

    @Override
    protected ContentPage.RequestState onLoad() {
        return ContentPage.RequestState.STATE_SUCCESS;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_openmember_memberdetail:
                //开通会员
                Intent intent = new Intent(this, OpenMemberActivity.class);
                intent.putExtra("type",type);
                intent.putExtra("member",title);
                Bundle bundle = new Bundle();
                // The List is cast to Serializable so it can travel in the Bundle. The cast
                // succeeds only if the list object built from the response implements
                // Serializable, and a null list passes through as null.
                bundle.putSerializable("member_price", (Serializable) prices);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }
}
