/*
 * Shows a paged list of NewDsqApplyBean entries, 10 per request, through a shared list that the
 * adapter displays. pageno holds the next page to fetch and advances only after a successful
 * reply, so a failed load retries the same page. Pull-to-refresh resets to page 1 and empties the
 * list, while load-more fetches the next page. Both handlers report SUCCEED as soon as the request
 * is queued, before any reply arrives.
 */
package com.evderel.activity.gongxiangdanshen;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;
import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.adapter.gongxiangdanshen.LvNewDanshenquanApplytAdapter;
import com.evderel.http.Http;
import com.evderel.http.api.GongxiangdanshenAPI;
import com.evderel.javabean.gongxiangdanshen.NewDsqApplyBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 描述：申请入驻的人
 */
public class NewDanshenquanApplyActivity extends AppCompatActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {

    private ImageView mIvBack;
    private PullableListView mLv;
    private PullToRefreshLayout mRefreshLayout;
    /**
     * The same list instance is passed to the adapter, so changes must be followed by
     * notifyDataSetChanged.
     */
    private List<NewDsqApplyBean.ListBean> mList;
    private LvNewDanshenquanApplytAdapter mLvAdapter;
    /**
     * One-based page number for the next request; for example, after pages 1 and 2 have loaded it
     * is 3.
     */
    private int pageno = 1;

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
        setContentView(R.layout.activity_new_danshenquan_apply);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mLv = (PullableListView) findViewById(R.id.lv_pulltofresh);
        mRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
    }

    private void initData() {
        mList = new ArrayList<>();
        mLvAdapter = new LvNewDanshenquanApplytAdapter(this, mList, R.layout.item_lv_new_danshenquan_apply);
        mLv.setAdapter(mLvAdapter);
        loadData();
    }

    private void initEvent() {
        mIvBack.setOnClickListener(this);
        mRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Only the back button registers this listener, so any click here closes the screen.
     */
    @Override
    public void onClick(View view) {
        finish();
    }

    private void loadData() {
        Http.getInstance()
                .create(GongxiangdanshenAPI.class)
                .getNewDsqApply(EvdeRelApp.getUserId(), pageno, 10)
                .enqueue(new Callback<NewDsqApplyBean>() {
                    @Override
                    public void onResponse(Call<NewDsqApplyBean> call, Response<NewDsqApplyBean> response) {
                        // "true".equals stays false when returnvalue is null, so a reply without
                        // it appends nothing and keeps pageno.
                        if (response.body() != null && "true".equals(response.body().getReturnvalue())) {
                            mList.addAll(response.body().getList());
                            mLvAdapter.notifyDataSetChanged();
                            pageno++;
                        }
                    }

                    @Override
                    public void onFailure(Call<NewDsqApplyBean> call, Throwable t) {

                    }
                });
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // The list is emptied and the adapter notified before the request, so page 1 replaces the
        // old rows instead of being added after them.
        pageno = 1;
        mList.clear();
        mLvAdapter.notifyDataSetChanged();
        loadData();
        mRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Appends the page in pageno after the rows already shown.
        loadData();
        mRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
    }
}
