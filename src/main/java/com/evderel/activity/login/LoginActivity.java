/*
 * Runs a two-stage login. First the app server checks the phone and password; then loginSuccess
 * stores the returned profile in the preferences and logs into the chat service with the returned
 * chat id and password. Only when both stages succeed does it open the next screen and finish; any
 * failure re-enables the login button and shows a toast. The sign-up links open four registration
 * forms, and a "login_finish" broadcast closes this screen from elsewhere.
 */
package com.evderel.activity.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.activity.RecommendActivity;
import com.evderel.activity.main.MainActivity;
import com.evderel.http.Http;
import com.evderel.http.api.LoginAPI;
import com.evderel.javabean.login.LoginBean;
import com.evderel.util.SharedPrefUtil;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Login by phone and password. A successful login stores the user and the profile, logs into
 * the chat service and opens the main screen, or first the recommended users on a new user's
 * first login. It holds the sign-up entries; the forms close it with "login_finish".
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText mEtPhone;
    private EditText mEtPwd;
    private Button mBtnLogin;

    /**
     * Any broadcast that matches the filter finishes the screen; the intent's content is never
     * read.
     */
    private BroadcastReceiver mFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtPwd = (EditText) findViewById(R.id.et_pwd);
        mBtnLogin = (Button) findViewById(R.id.btn_login);
        mBtnLogin.setOnClickListener(this);
        findViewById(R.id.tv_register_single).setOnClickListener(this);
        findViewById(R.id.tv_register_celebrity).setOnClickListener(this);
        findViewById(R.id.tv_register_yuelao).setOnClickListener(this);
        findViewById(R.id.tv_register_merchant).setOnClickListener(this);
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity does; the two calls must stay paired.
        registerReceiver(mFinishReceiver, new IntentFilter("login_finish"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mFinishReceiver);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_register_single:
                // Three forms get the mode string "register" through their static helpers; the
                // merchant form is opened with a plain intent and gets no mode.
                SingleRegisterActivity.intent(this, "register");
                break;
            case R.id.tv_register_celebrity:
                CelebrityRegisterActivity.intent(this, "register");
                break;
            case R.id.tv_register_yuelao:
                YuelaoRegisterActivity.intent(this, "register");
                break;
            case R.id.tv_register_merchant:
                startActivity(new Intent(this, MerchantRegisterActivity.class));
                break;
        }
    }

    private void login() {
        String phone = mEtPhone.getText().toString().trim();
        String pwd = mEtPwd.getText().toString().trim();
        // Both fields are trimmed first, so input made only of spaces counts as empty.
        if (phone.length() == 0 || pwd.length() == 0) {
            toast("请输入手机号和密码");
            return;
        }
        // Disabled while a request is out, to block a second submission. Every failure path below
        // turns it back on; success leaves it off because the screen then finishes.
        mBtnLogin.setEnabled(false);
        Http.getInstance().create(LoginAPI.class).login(phone, pwd).enqueue(new Callback<LoginBean>() {
            @Override
            public void onResponse(Call<LoginBean> call, Response<LoginBean> response) {
                LoginBean body = response.body();
                if (body == null) {
                    mBtnLogin.setEnabled(true);
                    toast("网络数据异常");
                    return;
                }
                // returnvalue is compared as the text "true"; anything else is a refusal that
                // carries the server's message.
                if (body.getReturnvalue().equals("true")) {
                    loginSuccess(body);
                } else {
                    mBtnLogin.setEnabled(true);
                    toast(body.getMsg());
                }
            }

            @Override
            public void onFailure(Call<LoginBean> call, Throwable t) {
                mBtnLogin.setEnabled(true);
                toast("网络数据异常");
            }
        });
    }

    private void loginSuccess(final LoginBean body) {
        // The profile is stored before the chat login is tried, so it stays saved even when that
        // login fails. userid and identity must be decimal integers, or parseInt throws here.
        EvdeRelApp.setUserId(Integer.parseInt(body.getUserid()));
        SharedPrefUtil.putString(this, "hxid", body.getHxid());
        SharedPrefUtil.putString(this, "hxpwd", body.getHxpwd());
        SharedPrefUtil.putString(this, "step", body.getStep());
        SharedPrefUtil.putString(this, "user_pic", body.getUpic());
        SharedPrefUtil.putString(this, "username", body.getUsername());
        SharedPrefUtil.putString(this, "yqcode", body.getYqcode());
        SharedPrefUtil.putInt(this, "identity", Integer.parseInt(body.getIdentity()));
        // The chat login uses the same hxid and hxpwd that were just stored.
        EMClient.getInstance().login(body.getHxid(), body.getHxpwd(), new EMCallBack() {
            @Override
            public void onSuccess() {
                // Groups and conversations are loaded into the chat client before the next screen
                // opens.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                // Starting activities and finishing are posted through runOnUiThread, so the chat
                // callback's thread does not matter.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // a new user's first login shows the recommended users first
                        if ("1".equals(body.getLogintimes())) {
                            startActivity(new Intent(LoginActivity.this, RecommendActivity.class)
                                    .putExtra("new_user", true));
                        } else {
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        }
                        // Finishing removes the login screen, so Back from the next screen does
                        // not return to it.
                        finish();
                    }
                });
            }

            @Override
            public void onProgress(int i, String s) {

            }

            @Override
            public void onError(int i, final String s) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mBtnLogin.setEnabled(true);
                        // The chat error code is ignored; only the message s is appended to the
                        // localized failure text.
                        toast(getString(R.string.Login_failed) + s);
                    }
                });
            }
        });
    }

    /**
     * Shows a short toast on this activity; the network callbacks above use it.
     */
    public void toast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }
}
