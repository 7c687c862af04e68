/*
 * Lets the user pick a tip amount from five buttons, confirm it in a dialog, and send it through
 * the dashang API to the user given by the "otuserid" extra. On success, it posts a fixed greeting
 * through the message API and then through the chat SDK, opens the message detail screen, and
 * closes itself. On "shortage", a second dialog shows the balance and offers the top-up screen.
 * Any other reply shows the server message and closes. Both dialogs are built once and reused. qqb
 * and bid are shared state that dashang reads.
 */
package com.evderel.activity.gongxiangdanshen;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.activity.mine.QqBActivity;
import com.evderel.http.Http;
import com.evderel.http.api.GongxiangdanshenAPI;
import com.evderel.http.api.MessageAPI;
import com.evderel.javabean.gongxiangdanshen.DashangBean;
import com.evderel.javabean.message.MessageSendState;
import com.evderel.util.CommonUtil;
import com.evderel.util.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashangChatActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mIvClose, mIvBtn1, mIvBtn2, mIvBtn3, mIvBtn4, mIvBtn5;
    /**
     * qqb holds the amount from the last button pressed and is read by dashang on confirm. bid is
     * the other user's id from "otuserid", or 0 if that extra is absent.
     */
    private int qqb, bid;
    private TextView mTvContent1, mTvContent2;
    /**
     * mDialog1 confirms the tip and mDialog2 reports a low balance; initDialog creates both once.
     */
    private AlertDialog mDialog1, mDialog2;

    /**
     * The same text goes to the server in sendHello and to the chat SDK, so both copies match.
     */
    private String hello = "你好啊，我们可以认识一下吗？";

    /**
     * Sets or clears only the translucent-status bit on the window attributes and writes them
     * back; onCreate calls it only on KitKat or later.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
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
        setContentView(R.layout.activity_dashang_chat);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        initView();
        // initData builds the dialogs before initEvent attaches the clicks, so a button press
        // never reaches showDialog1 while mTvContent1 or mDialog1 is still null.
        initData();
        initEvent();
    }

    private void initView() {
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mIvBtn1 = (ImageView) findViewById(R.id.iv_btn1);
        mIvBtn2 = (ImageView) findViewById(R.id.iv_btn2);
        mIvBtn3 = (ImageView) findViewById(R.id.iv_btn_3);
        mIvBtn4 = (ImageView) findViewById(R.id.iv_btn_4);
        mIvBtn5 = (ImageView) findViewById(R.id.iv_btn5);
    }

    private void initData() {
        bid = getIntent().getIntExtra("otuserid", 0);
        initDialog();
    }

    private void initEvent() {
        mIvClose.setOnClickListener(this);
        mIvBtn1.setOnClickListener(this);
        mIvBtn2.setOnClickListener(this);
        mIvBtn3.setOnClickListener(this);
        mIvBtn4.setOnClickListener(this);
        mIvBtn5.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each amount button sets qqb before the dialog opens, so a confirm sends the amount the
        // dialog shows. For example, iv_btn_4 sets qqb to 500 and the text reads 500.
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_btn1:
                qqb = 50;
                showDialog1("50");
                break;
            case R.id.iv_btn2:
                qqb = 100;
                showDialog1("100");
                break;
            case R.id.iv_btn_3:
                qqb = 200;
                showDialog1("200");
                break;
            case R.id.iv_btn_4:
                qqb = 500;
                showDialog1("500");
                break;
            case R.id.iv_btn5:
                qqb = 1000;
                showDialog1("1000");
                break;
        }
    }

    private void initDialog() {
        // 确认打赏Dialog
        View dialogLayout1 = View.inflate(this, R.layout.dialog_confirm_dashang, null);
        TextView cancel1 = (TextView) dialogLayout1.findViewById(R.id.tv_cancel);
        TextView confirm1 = (TextView) dialogLayout1.findViewById(R.id.tv_confirm);
        mTvContent1 = (TextView) dialogLayout1.findViewById(R.id.tv_content);

        cancel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling sends nothing; qqb keeps its value until another button overwrites
                // it.
                mDialog1.dismiss();
            }
        });

        confirm1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dashang only queues the request, so the dialog closes before the result arrives
                // in its callback.
                dashang();
                mDialog1.dismiss();
            }
        });

        mDialog1 = new AlertDialog.Builder(this).create();
        // The dialog then closes only through its own two buttons, not through the back key or a
        // touch outside.
        mDialog1.setCancelable(false);
        mDialog1.setView(dialogLayout1);

        // 鹊桥币不足Dialog
        View dialogLayout2 = View.inflate(this, R.layout.dialog_dashang_qqb_not_enough, null);
        TextView cancel2 = (TextView) dialogLayout2.findViewById(R.id.tv_cancel);
        TextView confirm2 = (TextView) dialogLayout2.findViewById(R.id.tv_confirm);
        mTvContent2 = (TextView) dialogLayout2.findViewById(R.id.tv_content);

        cancel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog2.dismiss();
            }
        });

        confirm2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The top-up screen opens on top of this one, which stays open so the user can
                // come back and tip again.
                QqBActivity.intent(DashangChatActivity.this);
                mDialog2.dismiss();
            }
        });

        mDialog2 = new AlertDialog.Builder(this).create();
        mDialog2.setCancelable(false);
        mDialog2.setView(dialogLayout2);
    }

    private void showDialog1(String s) {
        mTvContent1.setText("确认打赏" + s + "鹊桥币？");
        // The window tweaks follow show(), and setAttributes applies them to the window now on
        // screen.
        mDialog1.show();

        // 用来设置弹窗宽高
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);

        Window dialogWindow = mDialog1.getWindow();
        dialogWindow.setBackgroundDrawableResource(R.drawable.corner5white);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // 这里可以设置宽高
        dialogWindow.setGravity(Gravity.CENTER);
        // If the display is 1080px wide and dip2px(100) returns 300, the centred dialog is 780px
        // wide with 150px on each side.
        lp.width = wm.getDefaultDisplay().getWidth() - CommonUtil.dip2px(100);
        dialogWindow.setAttributes(lp);
    }

    private void showDialog2(String s) {
        // The balance string from the server is shown as received.
        mTvContent2.setText("您的鹊桥币余额：" + s + "个");
        mDialog2.show();

        // 用来设置弹窗宽高
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);

        Window dialogWindow = mDialog2.getWindow();
        dialogWindow.setBackgroundDrawableResource(R.drawable.corner5white);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // 这里可以设置宽高
        dialogWindow.setGravity(Gravity.CENTER);
        lp.width = wm.getDefaultDisplay().getWidth() - CommonUtil.dip2px(100);
        dialogWindow.setAttributes(lp);
    }

    private void dashang() {
        // Sends the current user id, bid, the chosen qqb and the constant 2. The reply's
        // returnvalue picks one of three outcomes.
        Http.getInstance()
                .create(GongxiangdanshenAPI.class)
                .dashang(EvdeRelApp.getUserId(), bid, qqb, 2)
                .enqueue(new Callback<DashangBean>() {
                    @Override
                    public void onResponse(Call<DashangBean> call, Response<DashangBean> response) {
                        // A missing body leaves the screen open with no message.
                        if (response.body() == null) {
                            return;
                        }
                        if (response.body().getReturnvalue().equals("true")) {
                            // finish() does not cancel the request that sendHello queued, so its
                            // response still arrives and opens the detail screen afterwards.
                            sendHello(response.body().getIndbdate());
                            finish();
                        } else if (response.body().getReturnvalue().equals("shortage")) {
                            // The activity stays open here so the user can top up from mDialog2
                            // and retry.
                            showDialog2(response.body().getMyqqbi());
                        } else {
                            ToastUtils.showShort(DashangChatActivity.this, response.body().getMsg());
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<DashangBean> call, Throwable t) {

                    }
                });

    }

    /**
     * indbdate is taken from the tip response and handed to the detail screen unchanged.
     */
    private void sendHello(final String indbdate) {
        Http.getInstance()
                .create(MessageAPI.class)
                .sendMseeage(EvdeRelApp.getUserId(), bid, hello, "shareds")
                .enqueue(new Callback<MessageSendState>() {
                    @Override
                    public void onResponse(Call<MessageSendState> call, Response<MessageSendState> response) {
                        if (response.body() == null) {
                            ToastUtils.showShort(getApplicationContext(), "消息发送失败");
                            return;
                        }
                        if (response.body().getReturnvalue().equals("true")) {
                            // Once the server accepts the message, the same text is also sent
                            // through the chat SDK to the recipient id from the "hxid" extra.
                            EMMessage message = EMMessage.createTxtSendMessage(hello, getIntent().getStringExtra("hxid"));
                            EMClient.getInstance().chatManager().sendMessage(message);
                            // Forwards the extras this activity received, plus indbdate, so the
                            // detail screen opens on the same conversation partner.
                            Intent intent = new Intent(DashangChatActivity.this, GxdsMessageDeailActivity.class);
                            intent.putExtra("indbdate", indbdate);
                            intent.putExtra("otuserid", getIntent().getIntExtra("otuserid", 0));
                            intent.putExtra("hxid", getIntent().getStringExtra("hxid"));
                            intent.putExtra("head", getIntent().getStringExtra("head"));
                            intent.putExtra("username", getIntent().getStringExtra("username"));
                            startActivity(intent);
                        } else {
                            ToastUtils.showShort(DashangChatActivity.this, response.body().getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<MessageSendState> call, Throwable t) {
                        // Only a toast is shown; the tip was already accepted before this request.
                        ToastUtils.showShort(getApplicationContext(), "消息发送失败");
                    }
                });
    }
}
