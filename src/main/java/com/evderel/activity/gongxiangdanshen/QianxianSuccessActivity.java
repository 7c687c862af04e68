/*
 * Shows a header naming the stored "username", a total count and a paged list of
 * QianxianSuccessBean entries, 10 per request. Each successful reply sets the count from countall,
 * appends its rows and advances pageno, so a failed request retries the same page next time.
 * Pull-to-refresh resets to page 1 and clears the list, while load-more fetches the next page.
 * Both handlers mark the gesture as SUCCEED right after queueing the request, before the reply
 * comes.
 */
package com.evderel.activity.gongxiangdanshen;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;
import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.adapter.gongxiangdanshen.LvQianxianSuccessAdapter;
import com.evderel.http.Http;
import com.evderel.http.api.GongxiangdanshenAPI;
import com.evderel.javabean.gongxiangdanshen.QianxianSuccessBean;
import com.evderel.util.SharedPrefUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QianxianSuccessActivity extends AppCompatActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {

    private ImageView mIvBack;
    private PullableListView mListView;
    private PullToRefreshLayout mRefreshLayout;
    /**
     * One-based page number for the next request; it is raised only after a successful reply.
     */
    private int pageno = 1;
    /**
     * Shared with the adapter, so every change is followed by notifyDataSetChanged.
     */
    private List<QianxianSuccessBean.ListBean> mList;
    private LvQianxianSuccessAdapter mLvAdapter;
    private TextView mTvCount;
    private TextView mTvNickName;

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
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qianxian_success);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvCount = (TextView) findViewById(R.id.tv_count);

        mListView = (PullableListView) findViewById(R.id.lv_pulltofresh);
        mRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        mTvNickName = (TextView) findViewById(R.id.tv_nickname);
    }

    private void initData() {
        // The "username" preference defaults to "", so with none stored the header still shows the
        // fixed text around an empty name.
        mTvNickName.setText("月老"+ SharedPrefUtil.getString(getApplicationContext(),"username","")+"牵线成功");
        mList = new ArrayList<>();
        mLvAdapter = new LvQianxianSuccessAdapter(this, mList, R.layout.item_lv_qianxian_success);
        mListView.setAdapter(mLvAdapter);
        loadData();
    }

    private void initEvent() {
        mIvBack.setOnClickListener(this);
        mRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Only the back button registers this listener, so any click closes the screen.
     */
    @Override
    public void onClick(View view) {
        finish();
    }

    private void loadData() {
        Http.getInstance()
                .create(GongxiangdanshenAPI.class)
                .getQianxianSuccess(EvdeRelApp.getUserId(), pageno, 10)
                .enqueue(new Callback<QianxianSuccessBean>() {
                    @Override
                    public void onResponse(Call<QianxianSuccessBean> call, Response<QianxianSuccessBean> response) {
                        // Replies are used only when the body exists and returnvalue is "true";
                        // anything else leaves the list, count and page number unchanged.
                        if (response.body() != null && response.body().getReturnvalue().equals("true")) {
                            // The count is replaced by the value in each successful page rather
                            // than summed, so the latest reply's countall is shown.
                            mTvCount.setText(response.body().getCountall());
                            mList.addAll(response.body().getList());
                            mLvAdapter.notifyDataSetChanged();
                            pageno++;
                        }
                    }

                    @Override
                    public void onFailure(Call<QianxianSuccessBean> call, Throwable t) {

                    }
                });
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // The page number and rows are cleared before loading, so the new page 1 replaces the old
        // rows instead of following them.
        pageno = 1;
        mList.clear();
        mLvAdapter.notifyDataSetChanged();
        loadData();
        mRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Fetches the page in pageno and appends it below the current rows.
        loadData();
        mRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
    }
}
