/*
 * Shows a paged list of MeAddWechatBean.ListBean entries from getMeAdd for the current user and
 * the "type" argument, ten per page. Creating the view loads page 1, a pull-to-refresh starts over
 * at page 1, and load-more asks for the next page. mCall is the one request in flight, and both
 * callbacks compare against it so answers to superseded requests are dropped.
 */
package com.evderel.fragment.gongxiangdanshen;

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
import com.evderel.adapter.gongxiangdanshen.LvMeAddRejectAdapter;
import com.evderel.http.Http;
import com.evderel.http.api.GongxiangdanshenAPI;
import com.evderel.javabean.gongxiangdanshen.MeAddWechatBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MeAddRejectFragment extends Fragment implements PullToRefreshLayout.OnRefreshListener{
    private PullableListView mListView;
    private PullToRefreshLayout mRefreshLayout;
    private LvMeAddRejectAdapter mLvAdapter;
    private List<MeAddWechatBean.ListBean> mList;
    private int pageno=1;
    private int type;
    /** The page request still waiting for an answer, or null when none is pending. */
    private Call<MeAddWechatBean> mCall;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.fragment_add_me_wechat,null);
        // Views are bound before initData, which sets the adapter on mListView and starts the
        // first load.
        initView(view);
        initData();
        initEvent();
        return view;
    }

    private void initView(View view) {
        mListView = (PullableListView) view.findViewById(R.id.lv_pulltofresh);
        mRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
    }
    private void initData() {
        // The fragment needs arguments before its view is created; a missing "type" key reads as
        // 0.
        type = getArguments().getInt("type");
        mList = new ArrayList<>();
        mLvAdapter = new LvMeAddRejectAdapter(getContext(), mList, R.layout.item_lv_add_me_fragment);
        mListView.setAdapter(mLvAdapter);
        loadData();
    }

    private void initEvent() {
        mRefreshLayout.setOnRefreshListener(this);
    }

    private void loadData() {
        mCall = Http.getInstance().create(GongxiangdanshenAPI.class)
                .getMeAdd(EvdeRelApp.getUserId(), type, pageno, 10);
        mCall.enqueue(new Callback<MeAddWechatBean>() {
                    @Override
                    public void onResponse(Call<MeAddWechatBean> call, Response<MeAddWechatBean> response) {
                        // Answers to a call replaced by a refresh are ignored, so an old page
                        // cannot land in the cleared list.
                        if (call != mCall) {
                            return;
                        }
                        // Reset before checking the body, so a rejected or empty answer does not
                        // block the next load-more.
                        mCall = null;
                        if (response.body() != null && response.body().getReturnvalue().equals("true")){
                            mList.addAll(response.body().getList());
                            mLvAdapter.notifyDataSetChanged();
                            // Only a successful page moves pageno on; a failed one is requested
                            // again, e.g. after pages 1 and 2 the next request is page 3.
                            pageno++;

                        }
                    }

                    @Override
                    public void onFailure(Call<MeAddWechatBean> call, Throwable t) {
                        // An older, cancelled call failing late must not clear the request that
                        // replaced it.
                        if (call == mCall) {
                            mCall = null;
                        }
                    }
                });
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // The pending call is cancelled before the list is cleared so its page cannot be appended
        // afterwards.
        if (mCall != null) {
            mCall.cancel();
            mCall = null;
        }
        pageno=1;
        mList.clear();
        mLvAdapter.notifyDataSetChanged();
        loadData();
        mRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // While a request is pending no new one starts, which keeps one pageno from being fetched
        // twice.
        if (mCall == null) {
            loadData();
        }
        mRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
    }
}
