/*
 * Lists the gifts the current user received, with pull-to-refresh. loadData asks MyGiftAPI.myGift
 * for page 1 with up to 100 rows and replaces the list with the reply. A refresh marks itself
 * finished at once and then reloads. Load-more only ends the gesture and fetches nothing.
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

import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.adapter.mine.gift.ReceivedGiftLvAdapter;
import com.evderel.http.Http;
import com.evderel.http.api.MyGiftAPI;
import com.evderel.javabean.mine.MyGiftBean;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the gifts the current user received (flag 1), beside SendGiftFrament's sent ones.
 */
public class ReceivedGiftFragment extends Fragment implements PullToRefreshLayout.OnRefreshListener {
    /**
     * Shared by reference with the adapter, which shows whatever this list holds.
     */
    private List<MyGiftBean.ListBean> mData = new ArrayList<>();
    private BaseAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent view.
        View view = inflater.inflate(R.layout.fragment_received_mygift, null);
        mAdapter = new ReceivedGiftLvAdapter(getActivity(), mData);
        ((ListView) view.findViewById(R.id.lv_pulltofresh)).setAdapter(mAdapter);
        ((PullToRefreshLayout) view.findViewById(R.id.refresh_view)).setOnRefreshListener(this);
        loadData();
        return view;
    }

    private void loadData() {
        // One request for page 1 with a page size of 100; no later page is ever requested.
        Http.getInstance().create(MyGiftAPI.class).myGift(EvdeRelApp.getUserId(), 1, 100).enqueue(new Callback<MyGiftBean>() {
            @Override
            public void onResponse(Call<MyGiftBean> call, Response<MyGiftBean> response) {
                // A missing body keeps the rows already shown.
                if (response.body() == null) {
                    return;
                }
                // Clearing first makes every load a full replace, so a refresh never duplicates
                // rows.
                mData.clear();
                mData.addAll(response.body().getList());
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<MyGiftBean> call, Throwable t) {
            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // The spinner is closed before the request is sent, so it does not wait for the reply.
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        loadData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Ends the load-more gesture right away; no further page is fetched.
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
    }
}
