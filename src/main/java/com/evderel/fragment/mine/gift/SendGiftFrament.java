/*
 * Lists gift records for the current user in a pull-to-refresh ListView through
 * ReceivedGiftLvAdapter. initData builds the list, adapter and API client and sends the first
 * myGift request with the user id and the constants 2 and 100. setData then attaches the adapter,
 * and each later pull-down repeats the same request. Every successful reply replaces all of mData
 * and notifies the adapter, while load-more only ends the gesture.
 */
package com.evderel.fragment.mine.gift;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.adapter.mine.gift.ReceivedGiftLvAdapter;
import com.evderel.http.Http;
import com.evderel.http.api.MyGiftAPI;
import com.evderel.javabean.mine.MyGiftBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SendGiftFrament extends Fragment implements PullToRefreshLayout.OnRefreshListener {
    private ListView lv_received;
    /**
     * Backing list for the adapter; only loadData's callback changes it, and it always clears the
     * list before adding the reply's entries.
     */
    private List<MyGiftBean.ListBean> mData;
    private BaseAdapter mAdapter;
    private MyGiftAPI mMyGiftAPI;
    private PullToRefreshLayout refresh_view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_received_mygift, null);
        initView(view);
        initData();
        setData();
        setEvent();
        return view;
    }

    private void initView(View view) {
        lv_received = (ListView) view.findViewById(R.id.lv_pulltofresh);
        refresh_view = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
    }

    private void initData() {
        mData = new ArrayList<>();
        mAdapter = new ReceivedGiftLvAdapter(getActivity(), mData);
        mMyGiftAPI = Http.getInstance().create(MyGiftAPI.class);
        // The request is asynchronous, so its reply is handled after onCreateView has attached the
        // adapter in setData.
        loadData();
    }

    private void loadData() {
        Call<MyGiftBean> mMyGiftAPI_Call = mMyGiftAPI.myGift(EvdeRelApp.getUserId(), 2, 100);
        mMyGiftAPI_Call.enqueue(new Callback<MyGiftBean>() {
            @Override
            public void onResponse(Call<MyGiftBean> call, Response<MyGiftBean> response) {
                MyGiftBean giftBean = response.body();
                // A null body, as for an unsuccessful HTTP response, leaves the current rows as
                // they were.
                if (giftBean == null) {
                    return;
                }
                mData.clear();
                mData.addAll(giftBean.getList());
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<MyGiftBean> call, Throwable t) {

            }
        });
    }

    private void setData() {
        lv_received.setAdapter(mAdapter);
    }

    private void setEvent() {
        refresh_view.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Ends the refresh animation at once with SUCCEED, before the reload is answered; new rows
        // appear only when the reply arrives.
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        loadData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // There is no paging: load-more is closed immediately and nothing is fetched.
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
    }
}
