/*
 * Runs a withdrawal screen that turns the user's qqbi balance into a cash amount and submits a
 * payout request. Each resume fetches the balance into qqbi and shows it divided by 10. The user
 * picks one of three payout channels, which sets flag and bank. The SMS code comes from two
 * requests in order: tapping the get-code label opens a picture-code dialog and loads its image,
 * and confirming it asks for the SMS, which starts a 60-second countdown. The submit button checks
 * the fields in a fixed order, then sends money, cardno, username, bank and the SMS code to the
 * server.
 */
package com.evderel.activity.mine;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.http.Http;
import com.evderel.http.api.LoginAPI;
import com.evderel.http.api.WithDrawalAPI;
import com.evderel.http.api.ZhiFuApi;
import com.evderel.javabean.login.GetSmsCodeBean;
import com.evderel.javabean.login.TxyzmBean;
import com.evderel.javabean.mine.QQBBean;
import com.evderel.javabean.mine.WithDrawalBean;
import com.evderel.util.SharedPrefUtil;
import com.evderel.util.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds all screen state in fields shared by the click listeners and the network callbacks, which
 * all run on the main thread.
 */
public class CashActivity extends Activity {

    private ImageView ivBack,ivRight;
    private EditText etMoney,etBankType,etName,etAccounts,mEtTxyzm,mEtSmsCode;
    private TextView tvQqbNumber,tvTitle,tvAccountsType,tvAllCash,tv_obtaincode_register,mTvChange,mTvConfirm;
    private Button btnCash;
    private LinearLayout llWeChat,llZhiFuBao,llYinLian,llBankAccount;
    private RadioButton rbWeChat,rbZhiFuBao,rbYinLian;
    /**
     * Parsed from the amount field on each submit and reused as the amount extra for the success
     * screen.
     */
    private double money;
    /**
     * qqbi is the balance string from the server and stays null until a balance fetch succeeds;
     * cardno and username are copied from the fields only after every check passes.
     */
    private String qqbi,cardno,username;
    /**
     * 1, 2 and 3 match the three channel rows in order; only 3 makes the bank-name field required.
     */
    private int flag = 1;
    /**
     * Sent to the server as the bank. On channel 3 submit replaces it with the typed bank name,
     * and picking any row sets it again.
     */
    private String bank = "微信";
    private AlertDialog mTxyznDialog;
    private ImageView mIvTxyzm;
    /**
     * Seconds left on the SMS countdown, changed on the timer thread and put back to 60 once the
     * count runs out.
     */
    int timerTime = 60;
    /**
     * Keeps the most recent countdown timer so onDestroy can stop it.
     */
    private Timer mTimer;

    /**
     * Sets or clears only the translucent-status bit: OR adds it, AND with its complement removes
     * it, and every other window flag keeps its value.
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
        setContentView(R.layout.activity_cash);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }

        // The order matters: initData and initListener use the view fields set by initViews, and
        // the get-code listener uses the dialog that initData builds.
        initViews();
        initData();
        initListener();
    }

    private void initViews() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivRight = (ImageView) findViewById(R.id.iv_right);
        etMoney = (EditText) findViewById(R.id.et_money);
        tvQqbNumber = (TextView) findViewById(R.id.tv_qqb_number);
        tvTitle = (TextView) findViewById(R.id.tv_title);

        llWeChat = (LinearLayout) findViewById(R.id.ll_we_chat);
        rbWeChat = (RadioButton) findViewById(R.id.rb_1);
        llZhiFuBao = (LinearLayout) findViewById(R.id.ll_zhifubao);
        rbZhiFuBao = (RadioButton) findViewById(R.id.rb_2);
        llYinLian = (LinearLayout) findViewById(R.id.ll_yinlian);
        rbYinLian = (RadioButton) findViewById(R.id.rb_3);
        llBankAccount = (LinearLayout) findViewById(R.id.ll_bank_account);

        etBankType = (EditText) findViewById(R.id.et_bank_type);
        etName = (EditText) findViewById(R.id.et_name);
        etAccounts = (EditText) findViewById(R.id.et_accounts);
        btnCash = (Button) findViewById(R.id.btn_cash);
        tvAccountsType = (TextView) findViewById(R.id.tv_accounts_type);
        tvAllCash = (TextView) findViewById(R.id.tv_all_cash);
        tv_obtaincode_register = (TextView) findViewById(R.id.tv_obtaincode_register);
        mEtSmsCode = (EditText) findViewById(R.id.et_code);

    }

    private void initData() {
        ivRight.setVisibility(View.VISIBLE);
        tvTitle.setText("提现");
        // The picture-code dialog is built once here and shown again on each get-code tap.
        initTxyzmDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the balance is fetched again after coming back from the rules
        // or success screen.
        getQqbResult();
    }

    private void initListener() {
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CashActivity.this, CashRulesActivity.class);
                startActivity(intent);
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The three rows act as one radio group by hand: each click checks its own button and
        // clears the other two. It shows the bank-name row only for cards, relabels the account
        // field, switches it to digits for cards, and sets flag and bank.
        llWeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rbWeChat.setChecked(true);
                rbZhiFuBao.setChecked(false);
                rbYinLian.setChecked(false);
                llBankAccount.setVisibility(View.GONE);
                tvAccountsType.setText("微信帐号");
                etAccounts.setInputType(InputType.TYPE_CLASS_TEXT);
                flag = 1;
                bank = "微信";
            }
        });
        llZhiFuBao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rbWeChat.setChecked(false);
                rbZhiFuBao.setChecked(true);
                rbYinLian.setChecked(false);
                llBankAccount.setVisibility(View.GONE);
                tvAccountsType.setText("支付宝帐号");
                etAccounts.setInputType(InputType.TYPE_CLASS_TEXT);
                flag = 2;
                bank = "支付宝";
            }
        });
        llYinLian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rbWeChat.setChecked(false);
                rbZhiFuBao.setChecked(false);
                rbYinLian.setChecked(true);
                llBankAccount.setVisibility(View.VISIBLE);
                tvAccountsType.setText("银行卡号");
                etAccounts.setInputType(InputType.TYPE_CLASS_NUMBER);
                flag = 3;
                bank = "银联";
            }
        });
        btnCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(etMoney.getText().toString().trim())) {
                    Toast.makeText(CashActivity.this, "请输入提现金额！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The trimmed text is parsed as a double, e.g. "25.5" gives 25.5.
                money = Double.parseDouble(etMoney.getText().toString().trim());
                // qqbi stays null until getQqbResult succeeds, so a missing or empty balance
                // counts as zero here. The entered amount is compared with qqbi divided by 10,
                // the value that is shown to the user.
                if(TextUtils.isEmpty(qqbi) || money > Double.parseDouble(qqbi) / 10.0) {
                    showDialog();
                    return;
                }
                // Example: with qqbi "300" the limit is 30.0, so entering 5 passes the balance
                // check but stops here, and entering 40 opens the balance dialog before this check
                // is reached.
                if(money < 10) {
                    Toast.makeText(CashActivity.this, "只能提现10以上的金额！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(TextUtils.isEmpty(etName.getText().toString().trim())) {
                    Toast.makeText(CashActivity.this, "请输入姓名！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(TextUtils.isEmpty(etAccounts.getText().toString().trim())) {
                    Toast.makeText(CashActivity.this, "请输入账号！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(flag == 3) {
                    if(TextUtils.isEmpty(etBankType.getText().toString().trim())) {
                        Toast.makeText(CashActivity.this, "请输入开户行！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    bank = etBankType.getText().toString().trim();
                }
                // Only a non-empty SMS code lets the request go out. cardno and username are
                // copied just before withDrawals, which reads them together with money and bank.
                if(mEtSmsCode.getText()!=null&&!mEtSmsCode.getText().toString().equals("")){
                    cardno = etAccounts.getText().toString().trim();
                    username = etName.getText().toString().trim();
                    withDrawals();
                }else {
                    ToastUtils.showShort(CashActivity.this,"请输入短信验证码");
                }
            }
        });
        tvAllCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(qqbi)) {
                    // Fills the amount with the whole balance, e.g. qqbi "125" puts "12.5" in the
                    // field.
                    etMoney.setText(Integer.valueOf(qqbi)/10.0 + "");
                }
            }
        });
        tv_obtaincode_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog must be shown before its window background is set. The old picture
                // code is cleared, and a fresh image is requested each time.
                mTxyznDialog.show();
                mTxyznDialog.getWindow().setBackgroundDrawableResource(R.drawable.corner5white);
                mEtTxyzm.setText(null);
                getTxyzm();
            }
        });
    }
    /**
     * Inflates the picture-code layout into the AlertDialog. "Change" reloads the image. "Confirm"
     * requests the SMS code only when the field has text, closing the dialog first.
     */
    private void initTxyzmDialog() {
        View view = View.inflate(this, R.layout.dialog_txyzm, null);
        mEtTxyzm = (EditText) view.findViewById(R.id.et_txyzm);
        mIvTxyzm = (ImageView) view.findViewById(R.id.iv_txyzm);
        mTvChange = (TextView) view.findViewById(R.id.tv_change);
        mTvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        mTxyznDialog = new AlertDialog.Builder(CashActivity.this).create();
        mTvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTxyzm();
            }
        });
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!(mEtTxyzm.getText().toString()!=null&&!mEtTxyzm.getText().toString().equals(""))){
                    ToastUtils.showShort(CashActivity.this,"请输入图形验证码");
                }else {
                    mTxyznDialog.dismiss();
                    obtaincode();
                }
            }
        });
        mTxyznDialog.setCancelable(true);
        mTxyznDialog.setView(view);
    }
    /**
     * Sends the stored hxid. On a "true" return value, Glide loads the picname URL into the
     * dialog's image; otherwise the server's msg is shown. A null body and network failures are
     * ignored.
     */
    private void getTxyzm() {
        LoginAPI loginAPI= Http.getInstance().create(LoginAPI.class);
        Call<TxyzmBean> call=loginAPI.getTxyzm(SharedPrefUtil.getString(this,"hxid",null));
        call.enqueue(new Callback<TxyzmBean>() {
            @Override
            public void onResponse(Call<TxyzmBean> call, Response<TxyzmBean> response) {
                if(response.body() == null) {
                    return;
                }
                if(response.body().getReturnvalue().equals("true")){
                    Glide.with(CashActivity.this).load(response.body().getPicname()).into(mIvTxyzm);
                }else {
                    ToastUtils.showShort(CashActivity.this,response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<TxyzmBean> call, Throwable t) {

            }
        });

    }

    private void obtaincode() {
        LoginAPI loginAPI = Http.getInstance().create(LoginAPI.class);
        // The typed picture code is parsed as an int and sent with the hxid.
        Call<GetSmsCodeBean> call = loginAPI.getSmsCode(SharedPrefUtil.getString(this,"hxid",null),6,Integer.parseInt(mEtTxyzm.getText().toString()));
        call.enqueue(new Callback<GetSmsCodeBean>() {
            @Override
            public void onResponse(Call<GetSmsCodeBean> call, Response<GetSmsCodeBean> response) {
                if(response.body()!=null){
                    if(response.body().getReturnvalue().equals("true")){
                        // On success the label is disabled at once, before the first tick arrives,
                        // so the code can't be requested twice during the countdown.
                        tv_obtaincode_register.setText("60s后重新获取");
                        tv_obtaincode_register.setClickable(false);
                        final Timer timer = new Timer();
                        mTimer = timer;
                        TimerTask timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                timerTime--;
                                if(timerTime >= 0){
                                    handler.sendEmptyMessage(timerTime);
                                }else{
                                    timer.cancel();
                                    timerTime = 60;
                                }
                            }
                        };
                        // The first tick runs at once and then every 1000 ms. From 60, ticks send
                        // 59 down to 0 to the handler. The tick after that reaches -1, cancels the
                        // timer and puts the count back to 60.
                        timer.schedule(timerTask,0,1000);
                        ToastUtils.showShort(CashActivity.this,"正在获取短信验证码...");
                    }else {
                        ToastUtils.showShort(CashActivity.this,response.body().getMsg());
                    }
                }
            }
            @Override
            public void onFailure(Call<GetSmsCodeBean> call, Throwable t) {
            }
        });

    }
    /**
     * TimerTask runs on a background thread, so label changes are posted here, to a handler on the
     * main thread. msg.what carries the seconds left, and 0 restores the label and makes it
     * clickable again.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==0){
                tv_obtaincode_register.setText("获取验证码");
                tv_obtaincode_register.setClickable(true);
            }else {
                tv_obtaincode_register.setText(msg.what+"秒后重新获取");
                tv_obtaincode_register.setClickable(false);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown's timer would go on ticking into a closed screen.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * Sends the user id, the checked amount, account, name, bank, the SMS code text and hxid in
     * one request. On a "true" return value it opens the success screen and leaves this screen
     * open; otherwise it shows the server's msg.
     */
    private void withDrawals() {
        WithDrawalAPI withDrawalAPI = Http.getInstance().create(WithDrawalAPI.class);
        Call<WithDrawalBean> call = withDrawalAPI.withDrawal(EvdeRelApp.getUserId(), money, cardno, username, bank, mEtSmsCode.getText().toString(), SharedPrefUtil.getString(this,"hxid",null));
        call.enqueue(new Callback<WithDrawalBean>() {
            @Override
            public void onResponse(Call<WithDrawalBean> call, Response<WithDrawalBean> response) {
                WithDrawalBean body = response.body();
                if(body == null) {
                    Toast.makeText(CashActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(body.getReturnvalue().equals("true")) {
                    Intent intent = new Intent(CashActivity.this, CashSuccessActivity.class);
                    // Passes the new balance from the response together with the values just
                    // submitted, so the success screen can show them.
                    intent.putExtra("my_qqbi", body.getMyqqbi());
                    intent.putExtra("money", money);
                    intent.putExtra("bank", bank);
                    intent.putExtra("cardno", cardno);
                    startActivity(intent);
                } else {
                    Toast.makeText(CashActivity.this, body.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<WithDrawalBean> call, Throwable t) {
                Toast.makeText(CashActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Stores the server's qqbi string for the submit check and the fill-all link. A failed fetch
     * leaves the previous value in place.
     */
    private void getQqbResult() {
        ZhiFuApi zhiFuApi = Http.getInstance().create(ZhiFuApi.class);
        Call<QQBBean> call = zhiFuApi.getQqb(EvdeRelApp.getUserId());
        call.enqueue(new Callback<QQBBean>() {
            @Override
            public void onResponse(Call<QQBBean> call, Response<QQBBean> response) {
                QQBBean body = response.body();
                if(body == null) {
                    Toast.makeText(CashActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(body.getReturnvalue().equals("true")) {
                    qqbi = body.getQqbi();
                    if(TextUtils.isEmpty(qqbi)) {
                        tvQqbNumber.setText("鹊桥币0个，折合可提现余额￥0.00");
                        etMoney.setHint("可提现余额为0.00元");
                    } else {
                        // Dividing by 10.0 gives a double, e.g. "125" shows 12.5 and "120" shows
                        // 12.0.
                        tvQqbNumber.setText("鹊桥币" + qqbi + "个，折合可提现余额￥" + Integer.valueOf(qqbi) / 10.0);
                        etMoney.setHint("可提现余额为" + Integer.valueOf(qqbi) / 10.0 + "元");
                    }
                } else {
                    Toast.makeText(CashActivity.this, body.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<QQBBean> call, Throwable t) {
                Toast.makeText(CashActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //充值提示
    private void showDialog() {
        // Opened when no balance is loaded or the amount is over the balance. The layout is set on
        // the window after show() and stretched to full screen.
        final AlertDialog mDialog = new AlertDialog.Builder(this,R.style.DialogStyle).create();
        // Back presses don't close it; only the button in the layout dismisses it.
        mDialog.setCancelable(false);
        mDialog.show();
        Window window = mDialog.getWindow();
        window.setContentView(R.layout.qqbi_enough_dialog);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        Button btnKnow = (Button) window.findViewById(R.id.btn_know);
        btnKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

}
