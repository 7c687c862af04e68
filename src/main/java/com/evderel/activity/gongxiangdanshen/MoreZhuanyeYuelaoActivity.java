/*
 * Shows a paged list for a city taken from the launching Intent, adding each successful page to
 * one list that the adapter renders. onCreate binds the views, creates the adapter over that list,
 * requests page 1 and then registers the back, pull and item-tap listeners. Pull-down restarts at
 * page 1 with a cleared list, and pull-up requests the page after the last one that loaded. A
 * single callback appends the rows, advances pageno and finishes the pull animations, except on
 * the first load, which only resets isFirst.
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
import com.evderel.adapter.gongxiangdanshen.LvAllZhuanyeYuelaoAdapter;
import com.evderel.http.Http;
import com.evderel.http.api.GongxiangdanshenAPI;
import com.evderel.javabean.gongxiangdanshen.AllZyylListBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MoreZhuanyeYuelaoActivity extends AppCompatActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {

    private ImageView mIvBack;
    private PullableListView mListView;
    private PullToRefreshLayout mRefreshLayout;
    private LvAllZhuanyeYuelaoAdapter mLvAdapter;
    /**
     * Same list instance the adapter holds, so rows added here appear after notifyDataSetChanged.
     */
    private List<AllZyylListBean.ListBean> mList;
    private String city;
    /**
     * One-based page to fetch next; the page size is fixed at 10 in loadData.
     */
    private int pageno = 1;
    // The initial load has no pull animation to finish
    private boolean isFirst = true;

    /**
     * Adds or removes the translucent status bar flag on the window; onCreate calls it only from
     * KitKat (API 19) up.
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
        setContentView(R.layout.activity_more_zhuanye_yuelao);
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
        // City from the caller's Intent; it is null if the extra was not set.
        city = getIntent().getStringExtra("city");
        mList = new ArrayList<>();
        mLvAdapter = new LvAllZhuanyeYuelaoAdapter(this, mList, R.layout.item_lv_zhuanye_yuelao);
        mListView.setAdapter(mLvAdapter);

        // Initial load; isFirst is still true, so its callback does not touch the refresh layout.
        loadData();
    }

    private void initEvent() {
        mIvBack.setOnClickListener(this);
        mRefreshLayout.setOnRefreshListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Row position i maps straight to mList, and that item's ylid becomes the id extra
                // for the detail screen.
                startActivity(new Intent(MoreZhuanyeYuelaoActivity.this, YuelaoInfoActivity.class)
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
        // Reset the counter and empty the list first, so the reloaded page 1 is not appended after
        // the old rows.
        pageno = 1;
        mList.clear();
        // Redraw the emptied list immediately, before the new page arrives.
        mLvAdapter.notifyDataSetChanged();
        loadData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Requests page pageno; with 10 per page, pageno 3 returns items 21 to 30.
        loadData();
    }

    private void loadData() {
        Http.getInstance()
                .create(GongxiangdanshenAPI.class)
                .getAllZyyl(EvdeRelApp.getUserId(), city, pageno, 10)
                .enqueue(new Callback<AllZyylListBean>() {
                    @Override
                    public void onResponse(Call<AllZyylListBean> call, Response<AllZyylListBean> response) {
                        if (response.body() != null && response.body().getReturnvalue().equals("true")) {
                            mList.addAll(response.body().getList());
                            mLvAdapter.notifyDataSetChanged();
                            // Only a successful page moves the counter, so a failed one is retried
                            // with the same number.
                            pageno++;
                            if (!isFirst) {
                                // Both animations are finished because this callback does not know
                                // which gesture started the request.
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
                    public void onFailure(Call<AllZyylListBean> call, Throwable t) {
                        // On a network or parsing error, both pull animations end as failed and
                        // the list and pageno stay as they were.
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
