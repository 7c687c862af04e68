/*
 * Fetches one rules text from the server and shows its title and body. onCreate wires the views,
 * then getRule sends the "flag" extra (0 when it is missing) and fills the two text views from the
 * answer.
 */
package com.evderel.activity.login;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evderel.R;
import com.evderel.http.Http;
import com.evderel.http.api.H5API;
import com.evderel.javabean.RuleBean;
import com.evderel.util.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the rules text for the "flag" extra (1 for the sign-up forms, 5 for merchants).
 */
public class JoinRulerActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_ruler);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mIvBack.setOnClickListener(this);
        getRule(getIntent().getIntExtra("flag", 0));
    }

    @Override
    public void onClick(View v) {
        // The back arrow is the only view with this listener, so every click closes the screen.
        finish();
    }

    private void getRule(int flag) {
        Http.getInstance().create(H5API.class).sysRule(flag).enqueue(new Callback<RuleBean>() {
            @Override
            public void onResponse(Call<RuleBean> call, Response<RuleBean> response) {
                RuleBean bean = response.body();
                // An empty body leaves the title and content as the layout set them, and shows no
                // toast.
                if (bean == null) {
                    return;
                }
                if (bean.getReturnvalue().equals("true")) {
                    mTvTitle.setText(bean.getTitle());
                    mTvContent.setText(bean.getContent());
                } else {
                    // A refused request shows the server's own message and leaves the text views
                    // untouched.
                    ToastUtils.showShort(JoinRulerActivity.this, bean.getMsg());
                }
            }

            @Override
            public void onFailure(Call<RuleBean> call, Throwable t) {
                // A network failure is toasted, unlike the empty-body case above, which stays
                // silent.
                ToastUtils.showShort(JoinRulerActivity.this, "网络数据异常");
            }
        });
    }
}
