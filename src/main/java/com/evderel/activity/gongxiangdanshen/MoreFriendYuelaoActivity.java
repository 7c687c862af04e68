/*
 * Shows a paged list fetched for a city passed in the launching Intent, appending each successful
 * page to one list that the adapter displays. onCreate binds the views, builds the adapter over
 * that list, fires the first request, and then wires the back button, the pull gestures and item
 * taps. Pull-down resets the page counter and clears the list before reloading, while pull-up just
 * asks for the next page. Every request ends in one callback that appends results, advances pageno
 * and closes the pull animations, except for the very first load, which only clears isFirst.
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
import android.widget.AdapterView;
import android.widget.ImageView;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;
import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.adapter.gongxiangdanshen.LvAllFriendYuelaoAdapter;
import com.evderel.http.Http;
import com.evderel.http.api.GongxiangdanshenAPI;
import com.evderel.javabean.gongxiangdanshen.DanshenquanListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MoreFriendYuelaoActivity extends AppCompatActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {

    private ImageView mIvBack;
    private PullableListView mListView;
    private PullToRefreshLayout mRefreshLayout;
    private LvAllFriendYuelaoAdapter mLvAdapter;
    /**
     * Backing list shared by reference with the adapter, so changes here show on screen only after
     * notifyDataSetChanged.
     */
    private List<DanshenquanListBean.ListBean> mList;
    private String city;
    /**
     * One-based number of the next page to request; it is advanced only after a successful
     * response.
     */
    private int pageno = 1;
    // The initial load has no pull animation to finish
    private boolean isFirst = true;

    /**
     * Sets or clears the translucent status bar flag on this window's attributes; onCreate calls
     * it only on KitKat (API 19) or later, matching the annotation.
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
        setContentView(R.layout.activity_more_friend_yuelao);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mListView = (PullableListView) findViewById(R.id.lv_pulltofresh);
        mRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
    }

    private void initData() {
        // City sent by the caller; if the extra is absent this is null and goes into the request
        // as is.
        city = getIntent().getStringExtra("city");
        mList = new ArrayList<>();
        mLvAdapter = new LvAllFriendYuelaoAdapter(this, mList, R.layout.item_lv_attention_yuelao);
        mListView.setAdapter(mLvAdapter);

        // First page request; its callback sees isFirst as true, so it skips the refresh-layout
        // finish calls.
        loadData();
    }

    private void initEvent() {
        mIvBack.setOnClickListener(this);
        mRefreshLayout.setOnRefreshListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes mList directly, the same list the adapter draws from; the
                // item's ylid is passed to the detail screen as the id extra.
                startActivity(new Intent(MoreFriendYuelaoActivity.this, YuelaoInfoActivity.class)
                        .putExtra("id", mList.get(i).getYlid()));
            }
        });
    }

    @Override
    public void onClick(View view) {
        finish();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Back to page 1 with an empty list, so the fresh first page replaces the old rows instead
        // of being appended after them.
        pageno = 1;
        mList.clear();
        // Notify now so the list view empties at once rather than showing rows that are no longer
        // in mList.
        mLvAdapter.notifyDataSetChanged();
        loadData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Uses the current pageno; after a first successful load of 10 items it is 2, so this
        // fetches items 11 to 20.
        loadData();
    }

    private void loadData() {
        // Empty map, sent as the last argument of the request.
        Map<String, Integer> map = new HashMap<>();
        Http.getInstance()
                .create(GongxiangdanshenAPI.class)
                .getDanshenquan(city, EvdeRelApp.getUserId(), 10, pageno, map)
                .enqueue(new Callback<DanshenquanListBean>() {
                    @Override
                    public void onResponse(Call<DanshenquanListBean> call, Response<DanshenquanListBean> response) {
                        if (response.body() != null && response.body().getReturnvalue().equals("true")) {
                            mList.addAll(response.body().getList());
                            mLvAdapter.notifyDataSetChanged();
                            // Advanced only on this path, so a failed or rejected page is
                            // requested again with the same number on the next pull.
                            pageno++;
                            if (!isFirst) {
                                // Both finish calls are made because this callback cannot tell
                                // whether a pull-down or a pull-up started the request.
                                mRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                                mRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                            } else {
                                isFirst = false;
                            }
                        } else {
                            if (!isFirst) {
                                mRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                                mRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                            } else {
                                isFirst = false;
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<DanshenquanListBean> call, Throwable t) {
                        // A network or conversion error closes the pull animations as failed and
                        // leaves pageno and the list unchanged.
                        if (!isFirst) {
                            mRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                            mRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                        } else {
                            isFirst = false;
                        }
                    }
                });
    }
}
