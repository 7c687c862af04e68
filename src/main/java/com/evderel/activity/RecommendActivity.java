/*
 * Shows a grid of recommended users fetched from MainAPI, and lets the user load another batch,
 * greet everyone shown at once, or skip straight to MainActivity. onCreate finds the views first,
 * then initData binds mList to the adapter and fires the first request. Every later response
 * refills that same list in place, so the adapter only needs notifyDataSetChanged. Both greeting
 * and ignoring pass the incoming "new_user" extra on to MainActivity and finish this screen.
 */
package com.evderel.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.activity.main.MainActivity;
import com.evderel.adapter.main.RecommendGvAdapter;
import com.evderel.http.Http;
import com.evderel.http.api.MainAPI;
import com.evderel.javabean.main.GreetMoreBean;
import com.evderel.javabean.main.Recommend6UserBean;
import com.evderel.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 6个推荐用户
 */
public class RecommendActivity extends AppCompatActivity implements View.OnClickListener {

    private GridView mGridView;
    private TextView mTvChange;
    private TextView mTvGreet;
    private TextView mTvIgnore;
    /**
     * The adapter holds this same instance, and it is never reassigned after initData, only
     * cleared and refilled, so the grid always reflects it.
     */
    private List<Recommend6UserBean.ListBean> mList;
    private RecommendGvAdapter mAdapter;
    /**
     * Page number sent with the next recommendation request; it starts at 1 and rises by one per
     * request, so each "change" tap asks for the following page.
     */
    private int pageno = 1;

    /**
     * Sets or clears only the FLAG_TRANSLUCENT_STATUS bit and leaves other window flags untouched:
     * with flags 0 and on true, flags becomes just that bit; with on false, that bit is masked
     * off.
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
        setContentView(R.layout.activity_recommend);

        // The translucent-status flag exists from API 19, matching the @TargetApi on the helper.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            setTranslucentStatus(true);
        }
        // Order matters: initData and setListener both use the views that initView looks up.
        initView();
        initData();
        setListener();

    }

    private void initView() {
        mGridView = (GridView) findViewById(R.id.gv_recommend);
        mTvChange = (TextView) findViewById(R.id.tv_change);
        mTvGreet = (TextView) findViewById(R.id.tv_greet);
        mTvIgnore = (TextView) findViewById(R.id.tv_ignore);
    }

    private void initData() {
        mList = new ArrayList<>();
        mAdapter = new RecommendGvAdapter(this, mList);
        mGridView.setAdapter(mAdapter);
        getRecommend();
    }

    private void setListener() {
        mTvChange.setOnClickListener(this);
        mTvGreet.setOnClickListener(this);
        mTvIgnore.setOnClickListener(this);
    }

    /**
     * The post-increment sends the current page and bumps the counter before any reply, e.g. the
     * first call sends 1 and leaves pageno at 2.
     */
    private void getRecommend() {
        Http.getInstance().create(MainAPI.class)
                .getRecommend6User(EvdeRelApp.getUserId(), pageno ++)
                .enqueue(new Callback<Recommend6UserBean>() {
                    @Override
                    public void onResponse(Call<Recommend6UserBean> call, Response<Recommend6UserBean> response) {
                        // With a null body the grid keeps its current users.
                        Recommend6UserBean bean = response.body();
                        if (bean == null) {
                            return;
                        }
                        // The list is cleared before the returnvalue check, so a reply whose
                        // returnvalue is not "true" leaves the grid empty.
                        mList.clear();
                        if (bean.getReturnvalue().equals("true")) {
                            mList.addAll(bean.getList());
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Call<Recommend6UserBean> call, Throwable t) {
                    }
                });
    }

    /**
     * Joins the listed users' ids with commas and no trailing comma: ids 5, 8 and 13 give
     * "5,8,13"; an empty list gives an empty string.
     */
    private void greet() {
        String oid = "";
        for (int i = 0; i < mList.size(); i++) {
            if (i == mList.size() - 1) {
                oid += mList.get(i).getUserid();
            } else {
                oid += mList.get(i).getUserid() + ",";
            }
        }

        Http.getInstance().create(MainAPI.class)
                .greetMore(EvdeRelApp.getUserId(), oid)
                .enqueue(new Callback<GreetMoreBean>() {
                    @Override
                    public void onResponse(Call<GreetMoreBean> call, Response<GreetMoreBean> response) {
                        // Only a body whose returnvalue is "true" moves on; any other reply or a
                        // failed call leaves the user on this screen.
                        if (response.body() != null && response.body().getReturnvalue().equals("true")) {
                            ToastUtils.showShort(RecommendActivity.this, "打招呼成功！");
                            Intent intent = new Intent(RecommendActivity.this, MainActivity.class);
                            // new_user is forwarded only when the launching intent carried it as
                            // true.
                            if (RecommendActivity.this.getIntent() != null
                                    && RecommendActivity.this.getIntent().getBooleanExtra("new_user", false)) {
                                intent.putExtra("new_user", true);
                            }
                            RecommendActivity.this.startActivity(intent);

                            //给每一个推荐的用户发送消息
                            for (int i = 0; i < mList.size(); i++) {
                                // The mobile field is used as the chat recipient name, and every
                                // listed user gets the same greeting text.
                                EMMessage message = EMMessage.createTxtSendMessage("你好，很高兴认识您", mList.get(i).getMobile());
                                EMClient.getInstance().chatManager().sendMessage(message);
                            }
                            // Finishing after startActivity means Back from MainActivity does not
                            // return here.
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<GreetMoreBean> call, Throwable t) {
                    }
                });


    }

    @Override
    public void onClick(View view) {
        // tv_change loads the next page, tv_greet greets everyone listed, and tv_ignore opens
        // MainActivity directly with the same new_user pass-through as a successful greet.
        switch (view.getId()) {
            case R.id.tv_change:
                getRecommend();
                break;
            case R.id.tv_greet:
                greet();
                break;
            case R.id.tv_ignore:
               Intent intent = new Intent(this, MainActivity.class);
                if (getIntent() != null && getIntent().getBooleanExtra("new_user", false)) {
                    intent.putExtra("new_user", true);
                }
                startActivity(intent);
                finish();
                break;
        }
    }
}
