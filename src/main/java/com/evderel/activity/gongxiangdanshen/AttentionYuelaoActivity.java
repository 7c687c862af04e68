/*
 * Lists the entries returned by getAttentionYuelao one page at a time. Pull-down reloads from page
 * 1 and pull-up fetches the next page. mCall holds the single request in flight, and its callbacks
 * compare their call against it, so an answer to a replaced or cancelled request is dropped.
 * Tapping a row opens YuelaoInfoActivity with that row's ylid as the "id" extra.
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
import com.evderel.adapter.gongxiangdanshen.LvAttentionYuelaoAdapter;
import com.evderel.http.Http;
import com.evderel.http.api.GongxiangdanshenAPI;
import com.evderel.javabean.gongxiangdanshen.MyAttentionYuelaoBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class AttentionYuelaoActivity extends AppCompatActivity implements PullToRefreshLayout.OnRefreshListener, View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageView mIvBack;
    private PullToRefreshLayout mRefreshLayout;
    private PullableListView mListView;
    private List<MyAttentionYuelaoBean.ListBean> mList;
    private LvAttentionYuelaoAdapter mLvAdapter;

    /**
     * Next page to request, starting at 1; it advances only after a page is appended, so a failed
     * request is retried with the same number.
     */
    private int pageno = 1;

    /** Request still in flight, or null when none is pending. */
    private Call<MyAttentionYuelaoBean> mCall;

    /**
     * Sets or clears only FLAG_TRANSLUCENT_STATUS, keeping the other window flags; needs API 19,
     * hence the version check in onCreate.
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
        setContentView(R.layout.activity_attention_yuelao);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }

        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        mIvBack.setOnClickListener(this);
        mRefreshLayout.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);
    }

    private void initData() {
        mList = new ArrayList<>();

        mLvAdapter = new LvAttentionYuelaoAdapter(this,mList,R.layout.item_lv_attention_yuelao);
        mListView.setAdapter(mLvAdapter);

        loadData();
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mListView = (PullableListView) findViewById(R.id.lv_pulltofresh);
        mRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    /**
     * 请求数据
     */
    private void loadData() {
        // Each call replaces mCall, so only the newest request counts as current.
        mCall = Http.getInstance().create(GongxiangdanshenAPI.class).getAttentionYuelao(EvdeRelApp.getUserId(),10,pageno);
        mCall.enqueue(new retrofit2.Callback<MyAttentionYuelaoBean>() {
            @Override
            public void onResponse(Call<MyAttentionYuelaoBean> call, Response<MyAttentionYuelaoBean> response) {
                // After a refresh starts a new request, a late reply to the old call no longer
                // matches mCall and is discarded rather than mixed into the fresh list.
                if (call != mCall) {
                    return;
                }
                mCall = null;
                if(response.body() != null && response.body().getReturnvalue().equals("true")){
                    mList.addAll(response.body().getList());
                    mLvAdapter.notifyDataSetChanged();
                    // E.g. the first load asks for page 1 and leaves pageno at 2, so the next
                    // load-more asks for page 2.
                    pageno++;
                }
            }

            @Override
            public void onFailure(Call<MyAttentionYuelaoBean> call, Throwable t) {
                // A failure from a replaced call, such as one cancelled by onRefresh, must not
                // clear mCall, which by then points at the newer request.
                if (call == mCall) {
                    mCall = null;
                }
            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Cancelling makes Retrofit report the old call through onFailure; by then loadData has
        // already set mCall to the new request, so that report is ignored.
        if (mCall != null) {
            mCall.cancel();
        }
        pageno = 1;
        mList.clear();
        mLvAdapter.notifyDataSetChanged();
        loadData();
        // The pull indicator closes at once; the list fills in later when the response arrives.
        mRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Skips the request while one is pending, so repeated pulls cannot fetch the same page
        // twice; the indicator is closed either way.
        if (mCall == null) {
            loadData();
        }
        mRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position indexes straight into mList, the same list the adapter shows.
        startActivity(new Intent(this,YuelaoInfoActivity.class).putExtra("id",mList.get(position).getYlid()));
    }
}
