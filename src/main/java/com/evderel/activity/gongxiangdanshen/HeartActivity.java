/*
 * Lists, page by page, either the people the user likes or the people who like the user, chosen by
 * the "flag" extra. loadData() requests ten entries for pageno and appends them to mList, which
 * backs the adapter. pageno advances only after a successful reply. A pull-down clears the list,
 * resets to page 1 and bumps loadGeneration before loading. A pull-up simply requests the next
 * page.
 */
package com.evderel.activity.gongxiangdanshen;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;
import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.adapter.gongxiangdanshen.LvHeartAdapter;
import com.evderel.http.Http;
import com.evderel.http.api.GongxiangdanshenAPI;
import com.evderel.javabean.gongxiangdanshen.HeartBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HeartActivity extends AppCompatActivity implements PullToRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    private TextView mTvTitle;
    /**
     * Backing list shared with the adapter. Replies append to it and refresh clears it, and each
     * change is followed by notifyDataSetChanged().
     */
    private List<HeartBean.ListBean> mList;
    private LvHeartAdapter mLvAdapter;
    private PullableListView mListView;
    private PullToRefreshLayout mRefreshLayout;
    /**
     * Next page to request. It starts at 1 and is reset to 1 on refresh.
     */
    private int pageno = 1;
    /**
     * A value of 1 selects the 我喜欢的人 title and the meHeart request. Any other value, including 0
     * for a missing extra, selects 喜欢我的人 and heartMe.
     */
    private int flag;
    // Bumped on refresh so replies to requests sent before it are ignored.
    private int loadGeneration;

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
        setContentView(R.layout.activity_heart);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mTvTitle = (TextView)findViewById(R.id.tv_title);
        mListView = (PullableListView)findViewById(R.id.lv_pulltofresh);
        mRefreshLayout = (PullToRefreshLayout)findViewById(R.id.refresh_view);
        mListView.setOnItemClickListener(this);
    }

    private void initData() {
        flag = getIntent().getIntExtra("flag", 0);
        mTvTitle.setText(flag == 1 ? "我喜欢的人" : "喜欢我的人");
        mList = new ArrayList<>();
        mLvAdapter = new LvHeartAdapter(this, mList, R.layout.item_lv_heart);
        mListView.setAdapter(mLvAdapter);
        loadData();
    }

    private void initEvent() {
        mTvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mRefreshLayout.setOnRefreshListener(this);
    }

    //我喜欢的人、喜欢我的人的集合
    private void loadData() {
        // Captures the generation at send time. Example: page 2 is in flight at generation 0 when
        // the user pulls down, so the generation becomes 1 and the list restarts at page 1. When
        // the old reply arrives, 0 != 1, and it is dropped instead of being appended after page 1.
        final int generation = loadGeneration;
        if (flag == 1) {
            Http.getInstance().create(GongxiangdanshenAPI.class)
                    .meHeart(EvdeRelApp.getUserId(), pageno, 10)
                    .enqueue(new Callback<HeartBean>() {
                        @Override
                        public void onResponse(Call<HeartBean> call, Response<HeartBean> response) {
                            if (generation == loadGeneration && response.body() != null
                                    && response.body().getReturnvalue().equals("true")) {
                                mList.addAll(response.body().getList());
                                mLvAdapter.notifyDataSetChanged();
                                // pageno advances only on success, so a rejected page is requested
                                // again on the next load.
                                pageno++;
                            }

                        }

                        @Override
                        public void onFailure(Call<HeartBean> call, Throwable t) {

                        }
                    });
        }else {
            Http.getInstance().create(GongxiangdanshenAPI.class)
                    .heartMe(EvdeRelApp.getUserId(), pageno, 10)
                    .enqueue(new Callback<HeartBean>() {
                        @Override
                        public void onResponse(Call<HeartBean> call, Response<HeartBean> response) {
                            if (generation == loadGeneration && response.body() != null
                                    && response.body().getReturnvalue().equals("true")) {
                                mList.addAll(response.body().getList());
                                mLvAdapter.notifyDataSetChanged();
                                pageno++;
                            }
                        }

                        @Override
                        public void onFailure(Call<HeartBean> call, Throwable t) {

                        }
                    });
        }
    }

    //下拉刷新
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // The list, pageno and generation are all reset before loadData() runs, so the new request
        // captures the new generation and asks for page 1.
        mList.clear();
        pageno = 1;
        loadGeneration++;
        mLvAdapter.notifyDataSetChanged();
        loadData();
        // refreshFinish(SUCCEED) runs as soon as the request is queued, not when the page arrives.
        mRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }

    //上拉加载
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Load-more keeps the current generation and pageno. Its finish call runs right after the
        // request is queued.
        loadData();
        mRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }
}
