/*
 * Shows the current user's replies to their messages as a paged list, ten items per request, with
 * one request running at a time. loadData cancels any call still running before it starts a new
 * one. It appends the returned items to mList and moves pageno forward only after a successful
 * reply. Pulling down resets to page 1 and empties the list before loading. Pulling up fetches the
 * page that pageno points at. Both pull handlers close the pull indicator as soon as the request
 * is queued, not when its reply arrives.
 */
package com.evderel.activity.message;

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
import com.evderel.adapter.message.LvLeaveWordReplyAdapter;
import com.evderel.http.Http;
import com.evderel.http.api.GongxiangdanshenAPI;
import com.evderel.javabean.gongxiangdanshen.LeaveWordReplyBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// 我的留言回复
public class LeaveWordReplyActivity extends AppCompatActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {
    private ImageView mIvBack;
    private PullableListView mListView;
    private PullToRefreshLayout mRefreshLayout;
    private List<LeaveWordReplyBean.ListBean> mList;
    private LvLeaveWordReplyAdapter mLvAdapter;
    /**
     * This is the next page to request, starting at 1. For example, after two successful loads it
     * is 3, so the next pull-up asks for page 3.
     */
    private int pageno = 1;
    private Call<LeaveWordReplyBean> mCall;

    // 状态栏的透明
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        //透明状态栏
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
        setContentView(R.layout.activity_leave_word_reply);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }

        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mIvBack = ((ImageView) findViewById(R.id.iv_back));
        mListView = ((PullableListView) findViewById(R.id.lv_pulltofresh));
        mRefreshLayout = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
    }

    private void initData() {
        mList = new ArrayList<>();
        mLvAdapter = new LvLeaveWordReplyAdapter(this, mList, R.layout.item_lv_leaveword_reply);
        mListView.setAdapter(mLvAdapter);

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
        GongxiangdanshenAPI api = Http.getInstance().create(GongxiangdanshenAPI.class);
        // Cancelling the earlier call keeps a stale page from landing after a refresh has emptied
        // the list. Without it, an older load-more reply could append its rows ahead of the new
        // page 1.
        if (mCall != null) {
            mCall.cancel();
        }
        mCall = api.getLeaveWordReply(EvdeRelApp.getUserId(), pageno, 10);
        mCall.enqueue(new Callback<LeaveWordReplyBean>() {
            @Override
            public void onResponse(Call<LeaveWordReplyBean> call, Response<LeaveWordReplyBean> response) {
                // Only a body whose return value is "true" is added. Any other reply, and any
                // failure including a cancelled call, leaves both the list and pageno unchanged.
                if (response.body() != null && "true".equals(response.body().getReturnvalue())) {
                    mList.addAll(response.body().getList());
                    mLvAdapter.notifyDataSetChanged();
                    pageno++;
                }
            }

            @Override
            public void onFailure(Call<LeaveWordReplyBean> call, Throwable t) {
                
            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // The page and the list are reset before the request, so the first page replaces what was
        // shown instead of following it.
        pageno = 1;
        mList.clear();
        mLvAdapter.notifyDataSetChanged();
        loadData();
        // The indicator closes right after the request is queued. An empty or failed reply then
        // simply leaves the list as it is.
        mRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Fetches the page after the last successful one. If no page has loaded yet, it fetches
        // page 1.
        loadData();
        mRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }
}
