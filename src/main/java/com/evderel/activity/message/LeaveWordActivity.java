/*
 * Lets the user type a feedback message, send it with the current user id through the shared HTTP
 * client, and open the reply list screen. onCreate inflates the layout and turns on a translucent
 * status bar on API 19 and up. It then finds the views before wiring their clicks, so initView
 * must run before initEvent. A message goes out only when the box is not empty. A reply whose
 * return value is "true" closes the screen; any other reply shows the server's message and keeps
 * the typed text for another try.
 */
package com.evderel.activity.message;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.http.Http;
import com.evderel.http.api.GongxiangdanshenAPI;
import com.evderel.javabean.GeneralBean;
import com.evderel.util.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// 反馈留言
public class LeaveWordActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTvSend;
    private EditText mEt;
    private TextView mTvReply;

    // 状态栏的透明
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        //透明状态栏
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Only the translucent-status bit is set or cleared, and every other window flag is left
        // as it was. onCreate calls this only on API 19 and up, which matches the annotation.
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
        setContentView(R.layout.activity_leave_word);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }

        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mIvBack = ((ImageView) findViewById(R.id.iv_back));
        mTvSend = ((TextView) findViewById(R.id.tv_send));
        mEt = ((EditText) findViewById(R.id.et_leave_word));
        mTvReply = ((TextView) findViewById(R.id.tv_my_reply));
    }

    private void initData() {

    }

    private void initEvent() {
        mIvBack.setOnClickListener(this);
        mTvSend.setOnClickListener(this);
        mTvReply.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_my_reply:
                startActivity(new Intent(this, LeaveWordReplyActivity.class));
                break;
            case R.id.tv_send:
                // An empty box shows a prompt and sends nothing, so no blank message reaches the
                // server.
                if (mEt.getText().toString().equals("") || mEt.getText() == null) {
                    ToastUtils.showShort(this, "请填写留言内容");
                } else {
                    leaveWord();
                }
                break;
        }
    }

    private void leaveWord() {
        GongxiangdanshenAPI api = Http.getInstance().create(GongxiangdanshenAPI.class);
        api.leaveWord(EvdeRelApp.getUserId(), mEt.getText().toString()).enqueue(new Callback<GeneralBean>() {
            @Override
            public void onResponse(Call<GeneralBean> call, Response<GeneralBean> response) {
                // A reply without a parsed body gets a generic failure notice and leaves the
                // screen open with its text.
                if (response.body() == null) {
                    ToastUtils.showShort(LeaveWordActivity.this, "发送失败，请稍后重试");
                    return;
                }
                // The server's own message is shown for every parsed reply, whether or not the
                // screen then closes.
                ToastUtils.showShort(LeaveWordActivity.this, response.body().getMsg());
                if (response.body().getReturnvalue().equals("true")) {
                    finish();
                }
            }

            // On a network failure a short notice is shown and the screen stays open with its text.
            @Override
            public void onFailure(Call<GeneralBean> call, Throwable t) {
                ToastUtils.showShort(LeaveWordActivity.this, "发送失败，请检查网络");
            }
        });
    }
}
