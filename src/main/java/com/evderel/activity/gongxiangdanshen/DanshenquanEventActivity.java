/*
 * Shows a list of events that loads 10 items per page for the current user. loadData requests page
 * pageno, appends the results to mList, which the adapter shares, and advances pageno only on
 * success. Pull-to-refresh resets to page 1 and clears the list before reloading; load-more
 * requests the next page. Only the newest request counts: the previous call is cancelled and a
 * response from any superseded call is dropped.
 */
package com.evderel.activity.gongxiangdanshen;

import android.annotation.TargetApi;
import android.os.Build;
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
import com.evderel.adapter.gongxiangdanshen.LvDanshenquanEventAdapter;
import com.evderel.http.Http;
import com.evderel.http.api.GongxiangdanshenAPI;
import com.evderel.javabean.gongxiangdanshen.DanshenquanEventBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DanshenquanEventActivity extends AppCompatActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {

    private ImageView mIvBack;
    private PullableListView mLv;
    private PullToRefreshLayout mRefreshLayout;
    private LvDanshenquanEventAdapter mLvAdapter;
    private List<DanshenquanEventBean.ListBean> mList;
    /**
     * The next page to request, starting at 1. After two successful loads it is 3.
     */
    private int pageno = 1;
    /**
     * The most recent request. It is used both to cancel that request and to recognise its
     * response.
     */
    private Call<DanshenquanEventBean> mCall;

    /**
     * Sets or clears only the translucent-status bit on the window attributes and writes them
     * back; onCreate calls it only on KitKat or later.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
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
        setContentView(R.layout.activity_danshenquan_event);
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
        // The adapter holds this same mList, so later addAll and clear calls followed by
        // notifyDataSetChanged update the view.
        mLvAdapter = new LvDanshenquanEventAdapter(this, mList, R.layout.item_lv_danshenquan_event);
        mLv.setAdapter(mLvAdapter);
        loadData();
    }

    private void initEvent() {
        mIvBack.setOnClickListener(this);
        mRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View view) {
        finish();
    }

    private void loadData() {
        // Cancels an unfinished request so that a refresh started during a load does not also
        // receive the old page.
        if (mCall != null) {
            mCall.cancel();
        }
        mCall = Http.getInstance()
                .create(GongxiangdanshenAPI.class)
                .getDanshenquanEvent(EvdeRelApp.getUserId(), pageno, 10);
        mCall.enqueue(new Callback<DanshenquanEventBean>() {
                    @Override
                    public void onResponse(Call<DanshenquanEventBean> call, Response<DanshenquanEventBean> response) {
                        // Drops a response from any call that a later loadData has replaced, so a
                        // stale page is never appended.
                        if (call != mCall) {
                            return;
                        }
                        // Only a non-null body whose returnvalue is the string "true" counts.
                        // Otherwise the list and pageno stay unchanged, so the next load asks for
                        // the same page again.
                        if (response.body() != null && "true".equals(response.body().getReturnvalue())) {
                            mList.addAll(response.body().getList());
                            mLvAdapter.notifyDataSetChanged();
                            // For example, page 1 brings items 1–10 and pageno becomes 2, so
                            // load-more asks for items 11–20.
                            pageno ++;
                        }
                    }

                    @Override
                    public void onFailure(Call<DanshenquanEventBean> call, Throwable t) {

                    }
                });
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // The list is cleared before loadData, and the adapter is notified right away, so the new
        // page 1 is not mixed with old rows and the list shows empty meanwhile.
        pageno = 1;
        mList.clear();
        mLvAdapter.notifyDataSetChanged();
        loadData();
        // refreshFinish(SUCCEED) runs right after the request is queued, so the indicator closes without
        // waiting for the response.
        mRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Requests page pageno without resetting it; the footer is closed at once, before any
        // response.
        loadData();
        mRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
    }
}
