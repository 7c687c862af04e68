/*
 * Recharge screen that shows the user's balance and buys more through Alipay or WeChat Pay.
 * initView finds the views, registers with the WeChat API, attaches listeners and fetches the
 * balance through ZhiFuApi, and onResume fetches it again each time the screen comes back. Price
 * radio buttons write fixed amounts into tvMoney, and the "other" button reveals a text field; a
 * TextWatcher passes that field's input to mHandler, which computes the amount. The text in
 * tvMoney is the amount sent on commit, and the payment radio group sets type, which picks between
 * the Alipay request, the WeChat request and a not-yet-available notice.
 */
package com.evderel.activity.mine;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.http.Http;
import com.evderel.http.api.ZhiFuApi;
import com.evderel.javabean.mine.QQBBean;
import com.evderel.javabean.mine.ZhiFuBean;
import com.evderel.javabean.sys.WechatPayBean;
import com.evderel.payment.alipay.PayUtils;
import com.evderel.util.SharedPrefUtil;
import com.evderel.util.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QqBActivity extends Activity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private ImageView ivBackQqb;
    private TextView tvTitle;
    private TextView tvNumber;
    private RadioButton rb1;
    private RadioButton rb2;
    private RadioButton rb3;
    private RadioButton rb4;
    private RadioButton rb5;
    private EditText etNumber;
    private RadioGroup rgZhiFu;
    private RadioGroup rgSelectNumber;
    private TextView tvMoney;
    private Button btnCommit;
    private Button btnOther;
    private PayUtils payUtils;
    /**
     * Handles message 0, which textWatcher posts after each edit. It divides the entered whole
     * number by 10, so "25" shows 2.5 and "100" shows 10.0. Text that is not a number or is
     * outside int range throws and shows "0.00".
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //输入框发生改变，获得输入框里面的内容
                case 0:
                    // number is never null here, because textWatcher assigns it before it sends
                    // the message.
                    if (!number.equals("")) {
                        try {
                            Double integer = Integer.valueOf(number) / 10.0;
                            tvMoney.setText(integer + "");
                        } catch (Exception e) {
                            e.printStackTrace();
                            tvMoney.setText("0.00");
                        }
                    } else {
                        tvMoney.setText("0.00");
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Trimmed text of the custom amount field; textWatcher writes it and mHandler reads it.
     */
    private String number;
    /**
     * Selected payment method: "1" Alipay (the default), "2" WeChat, "3" UnionPay, as set in
     * onCheckedChanged.
     */
    private String type = "1";
    private IWXAPI mIwxapi;
    private LinearLayout activityQqB;


    /**
     * Sets or clears only the translucent status bit, using OR or AND-NOT, and leaves the other
     * window flags as they are.
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qq_b);
        // FLAG_TRANSLUCENT_STATUS exists only from API 19 (KITKAT), which is the reason for this
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);   //  透明状态栏
        }
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the balance every time the screen returns to the front, for example after
        // coming back from a payment app.
        getQqbResult();
    }

    /*
            * 初始化布局
            * */
    private void initView() {
        mIwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        mIwxapi.registerApp("YOUR_WECHAT_APP_ID");
        ivBackQqb = (ImageView) findViewById(R.id.iv_back_qqb);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvNumber = (TextView) findViewById(R.id.tv_number);
        rb1 = (RadioButton) findViewById(R.id.rb_1);
        rb2 = (RadioButton) findViewById(R.id.rb_2);
        rb3 = (RadioButton) findViewById(R.id.rb_3);
        rb4 = (RadioButton) findViewById(R.id.rb_4);
        rb5 = (RadioButton) findViewById(R.id.rb_5);
        etNumber = (EditText) findViewById(R.id.et_number);
        rgZhiFu = (RadioGroup) findViewById(R.id.rg_zhifu);//支付方式
        rgSelectNumber = (RadioGroup) findViewById(R.id.rg_select_number);//选择价格
        tvMoney = (TextView) findViewById(R.id.tv_money);//总价
        btnCommit = (Button) findViewById(R.id.btn_commit);//确认支付
        btnOther = (Button) findViewById(R.id.btn_other);

        ivBackQqb.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        rgZhiFu.setOnCheckedChangeListener(this);
        rgSelectNumber.setOnCheckedChangeListener(this);
        btnOther.setOnClickListener(this);
        payUtils = new PayUtils(this);
        getQqbResult();
        // The watcher is attached last, so only later edits to the field recompute the amount.
        etNumber.addTextChangedListener(textWatcher);
    }

    /*
    * QqBActivity开启
    * */
    public static void intent(Activity activity) {
        // Starts the screen without extras; the user id comes from EvdeRelApp.
        Intent intent = new Intent();
        intent.setClass(activity, QqBActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            /*
            * 确认支付
            * */
            case R.id.btn_commit:
                // The payment method chosen in the radio group decides which request is sent.
                if (type.equals("1")) {
                    zhiFuResult();
                } else if (type.equals("2")) {
                    wechatPay();
                } else if (type.equals("3")) {
                    Toast.makeText(this, "暂未开通，敬请期待！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_back_qqb:
                finish();
                break;
            case R.id.btn_other:
                // Checks the custom option, resets the amount and shows an empty field.
                // setText("") also fires textWatcher, which writes "0.00" again through mHandler.
                rb5.setChecked(true);
                tvMoney.setText("0.00");
                etNumber.setText("");
                etNumber.setVisibility(View.VISIBLE);
                break;
        }
    }

    /*
      * 接口回调
      * */
    private void getQqbResult() {
        int userid = EvdeRelApp.getUserId();
        ZhiFuApi zhiFuApi = Http.getInstance().create(ZhiFuApi.class);
        zhiFuApi.getQqb(userid).enqueue(new Callback<QQBBean>() {
            @Override
            public void onResponse(Call<QQBBean> call, Response<QQBBean> response) {
                QQBBean body = response.body();
                // Retrofit gives a null body for unsuccessful HTTP responses, so this case is
                // reported as a network error.
                if (body == null) {
                    Toast.makeText(QqBActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The server reports success as the string "true"; otherwise its message is shown.
                if (body.getReturnvalue().equals("true")) {
                    tvNumber.setText(body.getQqbi() + "个");
                } else {
                    Toast.makeText(QqBActivity.this, body.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<QQBBean> call, Throwable t) {
                Toast.makeText(QqBActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /*
      * 微信支付接口回调
      * */
    private void wechatPay() {
        int userid = EvdeRelApp.getUserId();
        ZhiFuApi zhiFuApi = Http.getInstance().create(ZhiFuApi.class);
        // The amount is parsed from tvMoney's text, so the default "0.00" sends 0.0 and a custom
        // entry like "2.5" sends 2.5.
        zhiFuApi.wechatBuyQqb(userid, Double.valueOf(tvMoney.getText().toString().trim())).enqueue(new Callback<WechatPayBean>() {
            @Override
            public void onResponse(Call<WechatPayBean> call, Response<WechatPayBean> response) {
                WechatPayBean wechatpayBean = response.body();
                if (wechatpayBean == null) {
                    ToastUtils.showShort(QqBActivity.this, "网络异常！");
                    return;
                }
                if (wechatpayBean.getReturnvalue().equals("true")) {
                    // Each payment request field is copied from the server's prepay response; the
                    // timestamp is turned into a String because PayReq holds it as text.
                    PayReq req = new PayReq();
                    req.appId = "YOUR_WECHAT_APP_ID";
                    req.partnerId = wechatpayBean.getPartnerId();
                    req.prepayId = wechatpayBean.getPrepayId();
                    req.packageValue = wechatpayBean.getPackageX();
                    req.nonceStr = wechatpayBean.getNonceStr();
                    req.timeStamp = String.valueOf(wechatpayBean.getTimeStamp());
                    req.sign = wechatpayBean.getSign();
                    mIwxapi.sendReq(req);
                    // Stores 2 under "wechatpayflag" to mark what this WeChat payment was for, so
                    // code handling the payment result can tell it apart.
                    SharedPrefUtil.putInt(QqBActivity.this,"wechatpayflag",2);//标记本次微信支付的类型
                } else {
                    ToastUtils.showShort(QqBActivity.this, "支付异常(" + wechatpayBean.getMsg() + "),请稍后重试");
                }
            }

            @Override
            public void onFailure(Call<WechatPayBean> call, Throwable t) {
                // On request failure the exception message itself is shown.
                ToastUtils.showShort(QqBActivity.this,t.getMessage());
            }
        });
    }

    /*
    * 支付的接口回调
    * */
    private void zhiFuResult() {
        final int userid = EvdeRelApp.getUserId();
        ZhiFuApi zhiFuApi = Http.getInstance().create(ZhiFuApi.class);
        // For Alipay the server returns a signature and a product price, and these, with the user
        // id as text, are passed to PayUtils; the price used there comes from the server, not from
        // tvMoney.
        zhiFuApi.zhiFu(userid, Double.valueOf(tvMoney.getText().toString().trim())).enqueue(new Callback<ZhiFuBean>() {
            @Override
            public void onResponse(Call<ZhiFuBean> call, Response<ZhiFuBean> response) {
                ZhiFuBean body = response.body();
                if (body == null) {
                    Toast.makeText(QqBActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (body.getReturnvalue().equals("true")) {
                    String sign = body.getSign();
                    String product_price = body.getProduct_price();

                    payUtils.onPlayAlipay(String.valueOf(userid), product_price, sign, new PayUtils.AplipayCallback() {
                        @Override
                        public void paySuccess() {
                            Toast.makeText(QqBActivity.this, "购买成功！", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void payCancel() {
                        }
                    });

                } else {
                    Toast.makeText(QqBActivity.this, "购买失败！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ZhiFuBean> call, Throwable t) {
                Toast.makeText(QqBActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /*
    * RadioButton点击事件
    * */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Both radio groups share this listener. Price ids set a fixed amount and hide the custom
        // field, while payment ids only set type. rb_5 has no case, so the custom option is
        // handled by btn_other.
        switch (checkedId) {
            //10块钱
            case R.id.rb_1:
                tvMoney.setText("10.00");
                etNumber.setVisibility(View.GONE);
                rb1.setChecked(true);
                break;
            //20块钱
            case R.id.rb_2:
                tvMoney.setText("20.00");
                etNumber.setVisibility(View.GONE);
                rb2.setChecked(true);
                break;
            //50块钱
            case R.id.rb_3:
                tvMoney.setText("50.00");
                rb3.setChecked(true);
                etNumber.setVisibility(View.GONE);
                break;
            //支付宝支付
            case R.id.rb_zhifubao:
                type = "1";
                break;
            //微信支付
            case R.id.rb_weixin:
                type = "2";
                break;
            //80块钱
            case R.id.rb_4:
                tvMoney.setText("80.00");
                rb4.setChecked(true);
                etNumber.setVisibility(View.GONE);
                break;
            //银联支付
            case R.id.rb_yinlian:
                type = "3";
                break;
        }
    }

    //监听输入框改变的监听器
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            //输入框里面的内容
            number = etNumber.getText().toString().trim();
            // The amount is computed in mHandler, not here; message 0 is the case mHandler
            // handles.
            mHandler.sendEmptyMessage(0);
        }
    };
}
