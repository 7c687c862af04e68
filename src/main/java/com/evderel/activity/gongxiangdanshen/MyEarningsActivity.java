/*
 * Shows the user's earnings: a balance, a profit total and a paged list of entries, all filled
 * from the same paged response. Views and an adapter over a shared list are set up first, then
 * page 1 is requested, then listeners for back, the two navigation links and the pull gestures are
 * attached. Pull-down restarts at page 1 with a cleared list, and pull-up asks for the next page.
 * The pull animations are finished as soon as the request is queued, so they end with success
 * whatever the request returns.
 */
package com.evderel.activity.gongxiangdanshen;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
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
import com.evderel.activity.mine.CashActivity;
import com.evderel.adapter.gongxiangdanshen.LvMyEarningsAdapter;
import com.evderel.http.Http;
import com.evderel.http.api.GongxiangdanshenAPI;
import com.evderel.javabean.gongxiangdanshen.MyEarningsBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyEarningsActivity extends AppCompatActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {

    private ImageView mIvBack;
    private TextView mTvClearingRecord;
    private TextView mTvClearing;
    private TextView mTvYuE;
    private TextView mTvMyEarningSum;
    private PullableListView mListView;
    private PullToRefreshLayout mRefreshLayout;
    private LvMyEarningsAdapter mLvAdapter;
    /**
     * List shared with the adapter; additions show after notifyDataSetChanged.
     */
    private List<MyEarningsBean.ListBean> mList;

    /**
     * One-based page to request next; loadData asks for 10 entries per page.
     */
    private int pageno = 1;

    /**
     * Sets or clears the translucent status bar flag; onCreate calls it only on KitKat (API 19) or
     * later.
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
        setContentView(R.layout.activity_my_earnings);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvClearingRecord = (TextView) findViewById(R.id.tv_clearing_record);
        mTvClearing = (TextView) findViewById(R.id.tv_clearing);
        mTvYuE = (TextView) findViewById(R.id.tv_yu_e);
        mTvMyEarningSum = (TextView) findViewById(R.id.tv_my_earnings_sum);
        mListView = (PullableListView) findViewById(R.id.lv_pulltofresh);
        mRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
    }

    private void initData() {
        mList = new ArrayList<>();
        mLvAdapter = new LvMyEarningsAdapter(this, mList, R.layout.item_lv_my_earning);
        mListView.setAdapter(mLvAdapter);
        // Page 1 request; it also fills the balance and profit texts.
        loadData();
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvClearing.setOnClickListener(this);
        mTvClearingRecord.setOnClickListener(this);
        mRefreshLayout.setOnRefreshListener(this);
    }


    @Override
    public void onClick(View view) {
        // Dispatches on view id among the three views registered in initListener; any other id
        // does nothing.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_clearing_record:
                // Opens the clearing record screen.
                startActivity(new Intent(this, ClearingRecordActivity.class));
                break;
            case R.id.tv_clearing:
                // The cash-out screen lives in the mine package.
                startActivity(new Intent(this, CashActivity.class));
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Reset to page 1 and empty the list first, so the reloaded entries replace the old ones.
        pageno = 1;
        mList.clear();
        mLvAdapter.notifyDataSetChanged();
        loadData();
        // Called right after the request is queued, before any response, so the pull-down
        // animation always ends as SUCCEED.
        mRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        loadData();
        // Like onRefresh, the load-more animation is closed before the next page arrives.
        mRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
    }

    private void loadData() {
        Http.getInstance()
                .create(GongxiangdanshenAPI.class)
                .getMyEarnings(EvdeRelApp.getUserId(), pageno, 10)
                .enqueue(new Callback<MyEarningsBean>() {
                    @Override
                    public void onResponse(Call<MyEarningsBean> call, Response<MyEarningsBean> response) {
                        if (response.body() != null && response.body().getReturnvalue().equals("true")) {
                            // The balance and profit texts are overwritten by every successful
                            // page, so they show the values from the latest response.
                            mTvYuE.setText(response.body().getQqbi());
                            mTvMyEarningSum.setText(response.body().getProfit());
                            mList.addAll(response.body().getList());
                            mLvAdapter.notifyDataSetChanged();
                            // Advanced only on success, so a failed page is asked for again on the
                            // next pull-up.
                            pageno++;
                        }
                    }

                    // A failure leaves the list, the totals and pageno unchanged.
                    @Override
                    public void onFailure(Call<MyEarningsBean> call, Throwable t) {

                    }
                });
    }
}
