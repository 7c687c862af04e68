/*
 * Shows the current user's orders returned by myOrder with the constant 100 in a pull-to-refresh
 * ListView, plus an empty-state view when the reply holds no orders. onCreateView looks up the
 * views, builds the list, the LvInPaiedPayAdapter and the API client, and starts the first
 * request. It then attaches the adapter and the refresh listener. Each successful reply replaces
 * the list's contents, so a reload never duplicates rows.
 */
package com.evderel.fragment.mine.order;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.adapter.mine.order.LvInPaiedPayAdapter;
import com.evderel.http.Http;
import com.evderel.http.api.MyOrderAPI;
import com.evderel.javabean.mine.MyOrderBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CancelOrderFragment extends Fragment implements PullToRefreshLayout.OnRefreshListener {
    private PullToRefreshLayout mRefresh;
    private ListView mListView;
    private View mEmptyView;
    /**
     * Refilled in place and never reassigned after initData, so the reference handed to the
     * adapter remains the list being updated.
     */
    private List<MyOrderBean.ListBean> mData;
    private BaseAdapter mAdapter;
    private MyOrderAPI mMyOrderAPI;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nopayfragment, null);
        initView(view);
        initData();
        setData();
        setEvent();
        return view;
    }

    private void initView(View view) {
        mListView = (ListView) view.findViewById(R.id.lv_nopayfragment);
        mRefresh = (PullToRefreshLayout) view.findViewById(R.id.refresh_nopayfragment);
        mEmptyView = view.findViewById(R.id.rl_empty_order);
    }

    private void initData() {
        mData = new ArrayList<>();
        mAdapter = new LvInPaiedPayAdapter(getActivity(), mData);
        mMyOrderAPI = Http.getInstance().create(MyOrderAPI.class);
        loadData();
    }

    private void loadData() {
        Call<MyOrderBean> mMyOrderAPI_Call = mMyOrderAPI.myOrder(EvdeRelApp.getUserId(), 100);
        mMyOrderAPI_Call.enqueue(new Callback<MyOrderBean>() {
            @Override
            public void onResponse(Call<MyOrderBean> call, Response<MyOrderBean> response) {
                MyOrderBean myOrderBean = response.body();
                // Null when the call failed at the HTTP level; the current rows and the empty view
                // then stay unchanged.
                if (myOrderBean == null) {
                    return;
                }
                mData.clear();
                mData.addAll(myOrderBean.getList());
                mAdapter.notifyDataSetChanged();
                // Decided after the adapter is notified: zero orders shows mEmptyView, and any
                // order hides it with GONE so it takes no space.
                if (mData.size() == 0) {
                    mEmptyView.setVisibility(View.VISIBLE);
                } else {
                    mEmptyView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<MyOrderBean> call, Throwable t) {

            }
        });
    }

    private void setData() {
        mListView.setAdapter(mAdapter);
    }

    private void setEvent() {
        mRefresh.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // The refresh is reported finished immediately with SUCCEED; the list changes later, when
        // loadData's reply arrives.
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        loadData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Load-more fetches nothing and only ends the gesture.
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
    }

}
