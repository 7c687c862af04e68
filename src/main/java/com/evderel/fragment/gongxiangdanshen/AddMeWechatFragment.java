/*
 * Shows a paged list of AddMeWechatBean records for the current user and the "type" argument, ten
 * per page, inside a pull-to-refresh list. loadData appends each successful page to mList, which
 * the adapter shares, and advances pageno only then. Pull-down, the "refresh_data" broadcast and
 * pull-up all go through loadData, and mLoading stops pull-up from starting a second request while
 * one is pending. The receiver is registered in initData and unregistered in onDestroyView, so it
 * is tied to the view lifecycle.
 */
package com.evderel.fragment.gongxiangdanshen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;
import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.adapter.gongxiangdanshen.LvAddMeAdapter;
import com.evderel.http.Http;
import com.evderel.http.api.GongxiangdanshenAPI;
import com.evderel.javabean.gongxiangdanshen.AddMeWechatBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddMeWechatFragment extends Fragment implements PullToRefreshLayout.OnRefreshListener {


    private PullableListView mListView;
    private PullToRefreshLayout mRefreshLayout;
    private LvAddMeAdapter mLvAdapter;
    private List<AddMeWechatBean.ListBean> mList;
    private int type;
    private int pageno = 1;
    /**
     * True from when a request is queued until its response or failure arrives. Only onLoadMore
     * checks it.
     */
    private boolean mLoading;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.fragment_add_me_wechat, null);
        initView(view);
        initData();
        initEvent();
        return view;
    }


    private void initView(View view) {
        mListView = (PullableListView)view.findViewById(R.id.lv_pulltofresh);
        mRefreshLayout = (PullToRefreshLayout)view.findViewById(R.id.refresh_view);
    }

    private void initData() {
        IntentFilter filter = new IntentFilter("refresh_data");
        // Registered each time the view is created, and paired with the unregister in
        // onDestroyView.
        getContext().registerReceiver(mReceiver,filter);
        type = getArguments().getInt("type");
        mList = new ArrayList<>();
        mLvAdapter = new LvAddMeAdapter(getContext(),mList, R.layout.item_lv_add_me_fragment,type);
        mListView.setAdapter(mLvAdapter);
        loadData();
    }

    private void initEvent() {
        mRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onDestroyView() {
        getContext().unregisterReceiver(mReceiver);
        super.onDestroyView();
    }

    /**
     * 按 type 分页获取加微信的记录
     */
    private void loadData() {
        // Set before enqueueing so that onLoadMore sees a request in flight.
        mLoading = true;
        Http.getInstance().create(GongxiangdanshenAPI.class)
                .getAddMe(EvdeRelApp.getUserId(),type,pageno,10)
                .enqueue(new Callback<AddMeWechatBean>() {
                    @Override
                    public void onResponse(Call<AddMeWechatBean> call, Response<AddMeWechatBean> response) {
                        mLoading = false;
                        // A null body or a returnvalue other than "true" adds nothing and leaves
                        // pageno unchanged, so the next load asks for the same page again.
                        if (response.body() != null && response.body().getReturnvalue().equals("true")){
                            mList.addAll(response.body().getList());
                            mLvAdapter.notifyDataSetChanged();
                            // Advanced only after a successful page, so pageno always names the
                            // next page to fetch. After pages 1 and 2 arrive, it is 3.
                            pageno++;
                        }
                    }

                    @Override
                    public void onFailure(Call<AddMeWechatBean> call, Throwable t) {
                        mLoading = false;
                    }
                });
    }



    /**
     * 下拉刷新
     * @param pullToRefreshLayout
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Clearing before loading makes the page 1 response fill an empty list rather than append
        // to the old rows.
        pageno = 1;
        mList.clear();
        mLvAdapter.notifyDataSetChanged();
        loadData();
        // Called right after the request is queued rather than when data arrives, so the pull
        // indicator closes before the list refills.
        mRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }

    /**
     * 上拉加载
     * @param pullToRefreshLayout
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Skips a new request while one is pending, but still finishes the load-more gesture below
        // so the footer is released either way.
        if (!mLoading) {
            loadData();
        }
        mRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
    }

    /**
     * Reloads the list from the first page whenever a "refresh_data" broadcast arrives on the
     * context it is registered with.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Clears the list and restarts from page 1. The adapter is notified of the cleared
            // list before the request is queued.
            pageno = 1;
            mList.clear();
            mLvAdapter.notifyDataSetChanged();
            loadData();
        }
    };
}
