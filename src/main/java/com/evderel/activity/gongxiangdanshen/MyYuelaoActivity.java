/*
 * Loads the current user's MyYuelaoBean once on creation and shows its username. A ylid of "0"
 * reveals the hint views, and any other ylid loads upic into the round head image. The main-page
 * button opens YuelaoInfoActivity with ylid as the "id" extra, and it does nothing until a reply
 * has set mMyYuelaoBean.
 */
package com.evderel.activity.gongxiangdanshen;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.http.Http;
import com.evderel.http.api.GongxiangdanshenAPI;
import com.evderel.javabean.gongxiangdanshen.MyYuelaoBean;
import com.evderel.widget.CircleImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyYuelaoActivity extends AppCompatActivity implements View.OnClickListener {



    private ImageView mIvBack;
    private CircleImageView mIvhead;
    private TextView mTvLookMainPage;
    private TextView mTvNickname;
    /**
     * Holds the last response body, whatever its returnvalue, and stays null until a reply
     * arrives; onClick relies on it for navigation.
     */
    private MyYuelaoBean mMyYuelaoBean;
    private TextView mTvHint;

    /**
     * Adds or removes only the translucent-status bit and keeps the other window flags; it is
     * called only on API 19 or later.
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
        // Views must be found before initData, because the reply handler writes to them, and
        // before initEvent attaches listeners.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_yuelao);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvhead = (CircleImageView) findViewById(R.id.iv_head);
        mTvLookMainPage = (TextView) findViewById(R.id.tv_look_mainpage);
        mTvNickname = (TextView) findViewById(R.id.tv_nickname);
        mTvHint = (TextView) findViewById(R.id.tv_hint);
    }

    private void initData() {

        loadData();
    }

    private void initEvent() {
        mIvBack.setOnClickListener(this);
        mTvLookMainPage.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_look_mainpage:
                // A click before the reply arrives, or after an empty body, is ignored rather than
                // opening a page with no id.
                if (mMyYuelaoBean == null) {
                    break;
                }
                startActivity(new Intent(this, YuelaoInfoActivity.class).putExtra("id", mMyYuelaoBean.getYlid()));
                break;
        }
    }

    /**
     * Asks for the user's record by user ID; a failed request leaves the screen as laid out.
     */
    private void loadData() {
        Http.getInstance()
                .create(GongxiangdanshenAPI.class)
                .getMyYuelao(EvdeRelApp.getUserId())
                .enqueue(new Callback<MyYuelaoBean>() {
                    @Override
                    public void onResponse(Call<MyYuelaoBean> call, Response<MyYuelaoBean> response) {
                        // A reply after the screen closed can't load images into it.
                        if (isDestroyed()) {
                            return;
                        }
                        mMyYuelaoBean = response.body();
                        if (mMyYuelaoBean != null && mMyYuelaoBean.getReturnvalue().equals("true")) {
                            mTvNickname.setText(mMyYuelaoBean.getUsername());
                            // "0" is the ylid value that means no head image is loaded and the
                            // hint area is shown instead.
                            if (mMyYuelaoBean.getYlid().equals("0")) {
                                mTvHint.setVisibility(View.VISIBLE);
                                findViewById(R.id.ll_hint).setVisibility(View.VISIBLE);
                            } else {
                                Glide.with(MyYuelaoActivity.this)
                                        .load(mMyYuelaoBean.getUpic())
                                        .into(mIvhead);
                            }

                        }

                    }

                    @Override
                    public void onFailure(Call<MyYuelaoBean> call, Throwable t) {

                    }
                });
    }
}
