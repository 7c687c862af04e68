/*
 * Lets the user buy a membership tier: the tier name and price list come from the launching
 * intent, the prices are shown in a list, and the chosen entry's id is kept in stepId while
 * tvMoney shows its amount. The radio group sets type, and the commit button uses type to start
 * either the Alipay flow or the WeChat flow. The Alipay path asks the server for an order, hands
 * it to PayUtils, and on success refreshes the user's step into shared preferences. The WeChat
 * path asks the server for prepay fields, builds a PayReq and sends it through IWXAPI. initTitle
 * and initView read mTitleView and mContentView, and initEvent uses views found there, so these
 * hooks rely on that order.
 */
package com.evderel.activity.mine.member;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.adapter.mine.MemberPriceAdapter;
import com.evderel.base.BaseActivity;
import com.evderel.base.ContentPage;
import com.evderel.http.Http;
import com.evderel.http.api.MineAPI;
import com.evderel.http.api.ZhiFuApi;
import com.evderel.javabean.mine.MemberPriceBean;
import com.evderel.javabean.mine.UserBaseInfoBean;
import com.evderel.javabean.mine.ZhiFuBean;
import com.evderel.javabean.sys.WechatPayBean;
import com.evderel.payment.alipay.PayUtils;
import com.evderel.util.SharedPrefUtil;
import com.evderel.util.ToastUtils;
import com.evderel.widget.MyListView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 开通会员
 */

public class OpenMemberActivity extends BaseActivity implements View.OnClickListener ,RadioGroup.OnCheckedChangeListener{

    private TextView tvTitle;
    private ImageView ivBack;
    private String title;
    private MyListView myListVIew;

    /**
     * Price entries taken from the intent; null or empty when none were passed, and then no
     * adapter is created.
     */
    private List<MemberPriceBean.ListBean> prices;
    private MemberPriceAdapter mAdapter;
    private TextView tvCommit;
    private RadioButton rbZhifubao,rbYinlian,rbWeixin;
    private RadioGroup rgZhifu;
    /**
     * Payment method code read by onClick: "1" Alipay, the default, "2" WeChat, "3" UnionPay;
     * onCheckedChanged switches between "1" and "2".
     */
    private String type = "1";
    private PayUtils payUtils;
    /**
     * Id of the selected price entry, sent as the order item; stays null with no prices, and then
     * both payment methods return without a request.
     */
    private String stepId;
    private TextView tvMoney;
    private IWXAPI mIwxapi;

    @Override
    protected void activityOnCreate(Bundle savedInstanceState) {

    }

    @Override
    protected View initTitleView() {
        View titleView = View.inflate(mActivity, R.layout.title_base_mine,null);
        return titleView;
    }

    @Override
    protected View initContentLayout() {
        View view = View.inflate(mActivity,R.layout.activity_openmember,null);
        return view;
    }

    @Override
    protected void initTitle() {
        tvTitle = (TextView) mTitleView.findViewById(R.id.tv_title);
        ivBack = (ImageView) mTitleView.findViewById(R.id.iv_back);
    }

    @Override
    protected void initView() {
        userid = EvdeRelApp.getUserId();
        // The WeChat API is created and registered here so that mIwxapi is ready before wechatPay
        // sends a PayReq.
        mIwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        mIwxapi.registerApp("YOUR_WECHAT_APP_ID");
        myListVIew = (MyListView) mContentView.findViewById(R.id.listView);
        tvCommit = (TextView) mContentView.findViewById(R.id.tv_commit);
        rbZhifubao = (RadioButton) mContentView.findViewById(R.id.rb_zhifubao);
        rbYinlian = (RadioButton) mContentView.findViewById(R.id.rb_yinlian);
        rgZhifu = (RadioGroup) mContentView.findViewById(R.id.rg_zhifu);
        tvMoney = (TextView) mContentView.findViewById(R.id.tv_money);
        title = getIntent().getStringExtra("member");
        // The extra must hold a Serializable list; the cast is unchecked, so a wrong element type
        // shows up only when an entry is read.
        prices = (List<MemberPriceBean.ListBean>) getIntent().getSerializableExtra("member_price");
        // The first entry is preselected; for example, a first entry with price 30 and id 5 shows
        // "30元" and sets stepId to "5".
        if(prices!=null&&prices.size()>0) {
            tvMoney.setText(prices.get(0).getPrice()+"元");
            stepId = prices.get(0).getId();
        }else {
            tvMoney.setText("0元");
        }

        tvTitle.setText("开通"+title+"会员");
        if(prices!=null&&prices.size()>0) {
            mAdapter = new MemberPriceAdapter(mActivity,prices,R.layout.member_price_item);
            myListVIew.setAdapter(mAdapter);
        }
        // The position indexes prices directly, so the list order must match the adapter rows;
        // tapping position 1 shows prices.get(1)'s price and takes its id.
        myListVIew.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mAdapter.setSelectId(position);
                mAdapter.notifyDataSetChanged();
                tvMoney.setText(prices.get(position).getPrice()+"元");
                stepId = prices.get(position).getId();
            }
        });

        if (mAdapter != null) {
            // Repeats the row-click logic for the adapter's own check control, so the highlight,
            // amount and stepId stay in step whichever one the user taps.
            mAdapter.setOnCheckChanged(new MemberPriceAdapter.OnMyCheckChangedListener() {
                @Override
                public void setSelectId(int pos) {
                    mAdapter.setSelectId(pos);
                    mAdapter.notifyDataSetChanged();
                    tvMoney.setText(prices.get(pos).getPrice()+"元");
                    stepId = prices.get(pos).getId();
                }
            });
        }

        payUtils = new PayUtils(mActivity);
    }

    private void zfbStepApp() {
        ZhiFuApi zhi = Http.getInstance().create(ZhiFuApi.class);
        Log.d("paydebug","stepid="+stepId);
        // stepId must be a decimal string, since Integer.valueOf throws NumberFormatException on
        // anything else.
        if(stepId != null && !stepId.equals("")) {
            zhi.zfbStepApp(userid, Integer.valueOf(stepId), 0, null).enqueue(new Callback<ZhiFuBean>() {
                @Override
                public void onResponse(Call<ZhiFuBean> call, Response<ZhiFuBean> response) {
                    ZhiFuBean bean = response.body();
                    if (bean != null && bean.getReturnvalue().equals("true")) {
                        // The response's sign is passed to Alipay as the order number, and
                        // product_price as the amount.
                        String order_sn = bean.getSign();
                        String price = bean.getProduct_price();
                        // On success the step is refreshed before the toast; a cancel does
                        // nothing, and the user stays on this screen.
                        payUtils.onPlayAlipay(String.valueOf(userid), price, order_sn, new PayUtils.AplipayCallback() {
                            @Override
                            public void paySuccess() {
                                //成功
                                updateStep();
                                toast("支付成功");

                            }

                            @Override
                            public void payCancel() {
                                //取消
                            }
                        });
                    } else toast("支付失败");
                }

                @Override
                public void onFailure(Call<ZhiFuBean> call, Throwable t) {
                    toast("网络异常");
                }
            });
        }
    }

    private void wechatPay() {
        if (stepId == null || stepId.equals("")) {
            return;
        }
        // Same guard and item id as the Alipay path, but the reply carries the fields for a WeChat
        // PayReq.
        Http.getInstance().create(ZhiFuApi.class).wechatOpenMember(userid,Integer.valueOf(stepId), 0, null).enqueue(new Callback<WechatPayBean>() {
            @Override
            public void onResponse(Call<WechatPayBean> call, Response<WechatPayBean> response) {
                WechatPayBean bean = response.body();
                if (bean == null) {
                    return;
                }
                if (bean.getReturnvalue().equals("true")){
                    PayReq request = new PayReq();
                    request.appId = "YOUR_WECHAT_APP_ID";
                    request.partnerId = bean.getPartnerId();
                    request.prepayId= bean.getPrepayId();
                    request.packageValue = bean.getPackageX();
                    request.nonceStr= bean.getNonceStr();
                    // PayReq expects the timestamp as a string, so the bean's value is converted.
                    request.timeStamp= String.valueOf(bean.getTimeStamp());
                    request.sign= bean.getSign();
                    mIwxapi.sendReq(request);
                    // Stores flag 1 right after the request is handed to WeChat, before any
                    // payment result is known.
                    SharedPrefUtil.putInt(mActivity,"wechatpayflag",1);
                }else {
                    ToastUtils.showShort(OpenMemberActivity.this,"支付异常("+bean.getMsg()+"),请稍后重试");
                }
            }

            @Override
            public void onFailure(Call<WechatPayBean> call, Throwable t) {

            }
        });
    }

    /**
     * Reloads the user's base info and caches its step under "step"; only called after an Alipay
     * success.
     */
    private void updateStep() {
        MineAPI mineAPI = Http.getInstance().create(MineAPI.class);
        mineAPI.userBaseInfo(userid).enqueue(new Callback<UserBaseInfoBean>() {
            @Override
            public void onResponse(Call<UserBaseInfoBean> call, Response<UserBaseInfoBean> response) {
                UserBaseInfoBean bean = response.body();
                if (bean == null) {
                    return;
                }
                if (bean.getReturnvalue().equals("true")) {
                    // The application context is used because this callback may arrive after the
                    // activity has finished.
                    SharedPrefUtil.putString(getApplicationContext(), "step", bean.getStep());
                }else  toast(bean.getMsg());
            }

            @Override
            public void onFailure(Call<UserBaseInfoBean> call, Throwable t) {
                toast("网络数据异常");
            }
        });
    }

    @Override
    protected void initEvent() {
        ivBack.setOnClickListener(this);
        tvCommit.setOnClickListener(this);
        rgZhifu.setOnCheckedChangeListener(this);
    }

    @Override
    protected ContentPage.RequestState onLoad() {
        // Reports success at once, since all data here comes from the intent and no load is
        // needed.
        return ContentPage.RequestState.STATE_SUCCESS;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_commit:
               // Compared as strings; any other type value makes the commit button do nothing.
               if(type.equals("1")){
                   //支付宝支付
                   zfbStepApp();
               }else if (type.equals("2")){
                   //微信支付
                   wechatPay();
               }else if (type.equals("3")){
                   //银联支付
                   Toast.makeText(this,"暂未开通，敬请期待！",Toast.LENGTH_SHORT).show();
               }
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Other checked ids leave type unchanged.
        switch (checkedId){
            case R.id.rb_zhifubao:
                type = "1";
                break;
            case R.id.rb_weixin:
                type = "2";
                break;
        }
    }
}
