/*
 * Receives WeChat SDK callbacks and reacts to payment results. onCreate and onNewIntent hand each
 * incoming intent to the SDK, which calls onResp. For payment responses, it shows a toast for
 * cancel, failure or success and finishes. On success, when the stored "wechatpayflag" is 1, it
 * also fetches the user's base info and saves its step to shared preferences.
 */
package com.evderel.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.http.Http;
import com.evderel.http.api.MineAPI;
import com.evderel.javabean.mine.UserBaseInfoBean;
import com.evderel.util.SharedPrefUtil;
import com.evderel.util.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    private IWXAPI mIwxapi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpay_entry);
        // The same app id both creates and registers the API object, and the SDK matches responses
        // against it.
        mIwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        mIwxapi.registerApp("YOUR_WECHAT_APP_ID");
        mIwxapi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // If the activity is already running, a later response arrives here. setIntent makes
        // getIntent return this newer intent.
        setIntent(intent);
        mIwxapi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.e("type", "" + baseResp.getType());
        // Only responses of type 5 are acted on; any other type is logged and the activity stays
        // open.
        if (baseResp.getType() == 5) {// 微信请求
            Log.e("pay", "" + baseResp.errCode);
            // Any error code other than 0, -1 or -2 matches no case, so it shows no toast and does
            // not finish.
            switch (baseResp.errCode) {
                case -2:
                    ToastUtils.showShort(this, "支付取消");
                    finish();
                    break;
                case -1:
                    ToastUtils.showShort(this, "支付失败");
                    finish();
                    break;
                case 0:
                    ToastUtils.showShort(this, "支付成功");
                    // The flag defaults to 0, so the step is refreshed only when some earlier code
                    // stored 1.
                    int flag = SharedPrefUtil.getInt(this, "wechatpayflag", 0);
                    if (flag == 1) {
                        updateStep();
                    }
                    // The activity finishes right after the request is queued, and the callback
                    // later stores the step through the application context.
                    finish();
                    break;
            }
        }
    }

    private void updateStep() {
        MineAPI mineAPI = Http.getInstance().create(MineAPI.class);
        Call<UserBaseInfoBean> call = mineAPI.userBaseInfo(EvdeRelApp.getUserId());
        call.enqueue(new Callback<UserBaseInfoBean>() {
            @Override
            public void onResponse(Call<UserBaseInfoBean> call, Response<UserBaseInfoBean> response) {
                // The body is null on an unsuccessful HTTP reply, and that case is ignored.
                UserBaseInfoBean userBaseInfoBean = response.body();
                if (userBaseInfoBean == null) {
                    return;
                }
                if (userBaseInfoBean.getReturnvalue().equals("true")) {
                    SharedPrefUtil.putString(getApplicationContext(), "step", userBaseInfoBean.getStep());
                } else {
                    ToastUtils.showShort(WXPayEntryActivity.this, userBaseInfoBean.getMsg());
                }
            }

            @Override
            public void onFailure(Call<UserBaseInfoBean> call, Throwable t) {

            }
        });
    }
}
