/*
 * Shows four tip amounts for the id passed in the "id" extra, asks for confirmation in a reusable
 * dialog, and sends the tip to the server. A button tap stores the amount in qqb and opens the
 * confirm dialog, and confirming calls dashang(), which reads bid and qqb. The server reply leads
 * to one of three outcomes. On "true" it may send a broadcast and then finishes. On "shortage" it
 * opens a second dialog with the balance. Otherwise it toasts the server message and finishes.
 * Both dialogs are built once in initDialog() and reused on every tap.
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

import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.activity.mine.QqBActivity;
import com.evderel.http.Http;
import com.evderel.http.api.GongxiangdanshenAPI;
import com.evderel.javabean.gongxiangdanshen.DashangBean;
import com.evderel.util.CommonUtil;
import com.evderel.util.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashangWechatActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mIvClose;
    private ImageView mIvBtn1;
    private ImageView mIvBtn2;
    private ImageView mIvBtn3;
    private ImageView mIvBtn4;
    /**
     * Target id read from the "id" extra. It is 0 when the extra is missing and is sent to the
     * server as is.
     */
    private int bid;
    private AlertDialog mDialog1;
    private AlertDialog mDialog2;
    private TextView mTvContent1;
    private TextView mTvContent2;
    /**
     * Amount of the last tapped button. onClick sets it before the confirm dialog opens, so
     * dashang() sends the amount the dialog displayed.
     */
    private int qqb;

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
        setContentView(R.layout.activity_dashang_wechat);
        // The translucent status flag exists from KitKat (API 19) onward, which is why this call
        // is guarded and the helper is marked for API 19.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        // Views are looked up before initEvent() attaches listeners to them. initData() builds
        // both dialogs, so they exist before any button can be tapped.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mIvBtn1 = (ImageView) findViewById(R.id.iv_btn1);
        mIvBtn2 = (ImageView) findViewById(R.id.iv_btn2);
        mIvBtn3 = (ImageView) findViewById(R.id.iv_btn3);
        mIvBtn4 = (ImageView) findViewById(R.id.iv_btn4);
    }

    private void initData() {
        bid = getIntent().getIntExtra("id", 0);
        initDialog();
    }

    private void initEvent() {
        mIvClose.setOnClickListener(this);
        mIvBtn1.setOnClickListener(this);
        mIvBtn2.setOnClickListener(this);
        mIvBtn3.setOnClickListener(this);
        mIvBtn4.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_btn1:
                // Each button pairs a numeric amount for the request with the same amount as text
                // for the dialog, so the two must be changed together.
                qqb = 100;
                showDialog1("100");
                break;
            case R.id.iv_btn2:
                qqb = 200;
                showDialog1("200");
                break;
            case R.id.iv_btn3:
                qqb = 500;
                showDialog1("500");
                break;
            case R.id.iv_btn4:
                qqb = 1000;
                showDialog1("1000");
                break;
            default:
                break;
        }
    }

    /**
     * Both dialogs are non-cancelable, so they close only through their own buttons. Confirming
     * the first sends the tip. Confirming the second opens the QqB screen and leaves this screen
     * open underneath.
     */
    private void initDialog() {
        View dialogLayout1 = View.inflate(this, R.layout.dialog_confirm_dashang, null);
        TextView cancel = (TextView) dialogLayout1.findViewById(R.id.tv_cancel);
        TextView confirm = (TextView) dialogLayout1.findViewById(R.id.tv_confirm);
        mTvContent1 = (TextView)dialogLayout1.findViewById(R.id.tv_content);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog1.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dashang() only queues the request, so the dialog closes before any reply
                // arrives.
                dashang();
                mDialog1.dismiss();
            }
        });

        mDialog1 = new AlertDialog.Builder(this).create();
        mDialog1.setCancelable(false);
        mDialog1.setView(dialogLayout1);

        View dialogLayout2 = View.inflate(this, R.layout.dialog_dashang_qqb_not_enough, null);
        TextView cancel2 = (TextView) dialogLayout2.findViewById(R.id.tv_cancel);
        TextView confirm2 = (TextView) dialogLayout2.findViewById(R.id.tv_confirm);
        mTvContent2 = (TextView)dialogLayout2.findViewById(R.id.tv_content);

        cancel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog2.dismiss();
            }
        });
        confirm2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QqBActivity.intent(DashangWechatActivity.this);
                mDialog2.dismiss();
            }
        });

        mDialog2 = new AlertDialog.Builder(this).create();
        mDialog2.setCancelable(false);
        mDialog2.setView(dialogLayout2);
    }

    /**
     * The parameter is display text only and shadows the qqb field that dashang() actually sends.
     */
    private void showDialog1(String qqb) {
        mTvContent1.setText("确认打赏" + qqb + "鹊桥币？");
        mDialog1.show();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Window dialogWindow = mDialog1.getWindow();
        dialogWindow.setBackgroundDrawableResource(R.drawable.corner5white);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // The width is the display width minus dip2px(100). For example, if that returns 300 on a
        // 1080-pixel display, the dialog is 780 pixels wide.
        lp.width = wm.getDefaultDisplay().getWidth() - CommonUtil.dip2px(100);
        dialogWindow.setAttributes(lp);
    }

    /**
     * Called from the network reply when funds are short. myqqbi is the balance text returned by
     * the server.
     */
    private void showDialog2(String myqqbi) {
        mTvContent2.setText("您的鹊桥币余额：" + myqqbi + "个");
        mDialog2.show();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Window dialogWindow = mDialog2.getWindow();
        dialogWindow.setBackgroundDrawableResource(R.drawable.corner5white);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.width = wm.getDefaultDisplay().getWidth() - CommonUtil.dip2px(100);
        dialogWindow.setAttributes(lp);
    }

    //打赏
    private void dashang() {
        // Sends the user id, the target id, the chosen amount and a constant 1.
        Http.getInstance().create(GongxiangdanshenAPI.class)
                .dashang(EvdeRelApp.getUserId(), bid, qqb, 1)
                .enqueue(new Callback<DashangBean>() {
                    @Override
                    public void onResponse(Call<DashangBean> call, Response<DashangBean> response) {
                        // A reply without a body is ignored, and the screen stays open.
                        if (response.body() == null) {
                            return;
                        }
                        if (response.body().getReturnvalue().equals("true")){
                            //发送广播
                            if (getIntent().getIntExtra("flag", 0) == 1) {
                                sendBroadcast(new Intent("show_dialog1"));
                            }

                            if (getIntent().getIntExtra("flag", 0) == 2) {
                                sendBroadcast(new Intent("show_dialog2"));
                            }

                            finish();
                        }else if (response.body().getReturnvalue().equals("shortage")){
                            showDialog2(response.body().getMyqqbi());
                        }else {
                            ToastUtils.showShort(DashangWechatActivity.this, response.body().getMsg());
                            finish();
                        }
                    }

                    // A network failure shows nothing and leaves the screen open.
                    @Override
                    public void onFailure(Call<DashangBean> call, Throwable t) {

                    }
                });
    }
}
