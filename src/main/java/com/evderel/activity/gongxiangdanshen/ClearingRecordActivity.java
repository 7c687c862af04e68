/*
 * Shows a paged list from getClearingRecord. Each successful page is appended to mList and
 * advances pageno. Pull-down resets to page 1 and reloads; pull-up asks for the next page. Each
 * request runs on its own, and its callback appends whatever it receives to the list as it stands.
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
import com.evderel.adapter.gongxiangdanshen.LvClearingRecordAdapter;
import com.evderel.http.Http;
import com.evderel.http.api.GongxiangdanshenAPI;
import com.evderel.javabean.gongxiangdanshen.ClearingRecordBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ClearingRecordActivity extends AppCompatActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {

    private ImageView mIvBack;
    private PullToRefreshLayout mRefreshLayout;
    private PullableListView mListView;
    private List<ClearingRecordBean.ListBean> mList;
    private LvClearingRecordAdapter mLvAdapter;

    /**
     * Next page number, starting at 1; incremented only after a page is appended.
     */
    private int pageno = 1;

    /**
     * Sets or clears only FLAG_TRANSLUCENT_STATUS; needs API 19, hence the version check in
     * onCreate.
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
        setContentView(R.layout.activity_clearing_record);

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
        mList = new ArrayList<>();
        mLvAdapter = new LvClearingRecordAdapter(this, mList, R.layout.item_lv_clearing_record);
        mListView.setAdapter(mLvAdapter);
        loadDate();
    }

    private void initEvent() {
        mIvBack.setOnClickListener(this);
        mRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    private void loadDate() {
        // Arguments are the user id, the page number, then a fixed 10.
        Http.getInstance().create(GongxiangdanshenAPI.class).getClearingRecord(EvdeRelApp.getUserId(), pageno, 10).enqueue(new retrofit2.Callback<ClearingRecordBean>() {
            @Override
            public void onResponse(Call<ClearingRecordBean> call, Response<ClearingRecordBean> response) {
                // Failures and non-"true" answers leave the list and pageno unchanged, so the next
                // pull-up asks for the same page again.
                if (response.body() != null && response.body().getReturnvalue().equals("true")) {
                    mList.addAll(response.body().getList());
                    mLvAdapter.notifyDataSetChanged();
                    pageno++;
                }
            }

            @Override
            public void onFailure(Call<ClearingRecordBean> call, Throwable t) {

            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Order matters: pageno goes back to 1 before loadDate reads it, and the list is cleared
        // and the adapter notified, so old rows vanish before page 1 returns.
        pageno = 1;
        mList.clear();
        mLvAdapter.notifyDataSetChanged();
        loadDate();
        // The indicator closes immediately rather than when the response arrives.
        mRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Sends a request on every pull-up, even if an earlier one has not answered yet.
        loadDate();
        mRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
    }
}
