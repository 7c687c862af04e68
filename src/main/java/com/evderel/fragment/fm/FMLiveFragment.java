/*
 * A paged grid of FM recordings: the first page loads when the view is created, pull-to-refresh
 * reloads page 1, and stopping a scroll at the last item fetches the next page. Each Retrofit
 * response either replaces the list (page 1) or appends to it, then refreshes the adapter. The
 * loading and noMore flags stop the scroll listener from sending overlapping or useless requests.
 * Tapping an item opens an album screen with that item's id.
 */
package com.evderel.fragment.fm;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.evderel.R;
import com.evderel.activity.fm.ZhuanjiInfoActivity;
import com.evderel.adapter.fm.RecordFMGvAdapter;
import com.evderel.http.Http;
import com.evderel.http.api.FMAPI;
import com.evderel.javabean.fm.RecordFMBean;
import com.evderel.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 电台直播
 */
public class FMLiveFragment extends Fragment implements AdapterView
        .OnItemClickListener, AbsListView.OnScrollListener {

    private GridView mGv;
    /**
     * The adapter is built on this same list object, so filling it and then calling
     * notifyDataSetChanged is what updates the grid.
     */
    private List<RecordFMBean.ListBean> mList;

    private SwipeRefreshLayout swipeRefresh;
    private View loadMore;
    private TextView tvMore;

    private RecordFMGvAdapter mLvAdapter;
    /**
     * Last page that loaded successfully, starting at 1.
     */
    private int pageno = 1;
    /**
     * True while a request is in flight, so scrolling cannot start a second one.
     */
    private boolean loading = false;
    /**
     * Set once a page comes back with fewer than 10 items, which stops scroll-triggered loading
     * until a later full page clears it.
     */
    private boolean noMore = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.fragment_fm_live, null);
        // initView must run first, because initData attaches the adapter to mGv and starts the
        // first request.
        initView(view);
        initData();
        initEvent();
        return view;
    }

    private void initView(View v) {
        mGv = (GridView) v.findViewById(R.id.gv_record_fm);
        swipeRefresh = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh);
        swipeRefresh.setColorSchemeColors(Color.RED);
        loadMore = LayoutInflater.from(getActivity()).inflate(R.layout.footer_loadmore, null);
        tvMore = (TextView) loadMore.findViewById(R.id.more);
    }

    private void initData() {
        mList = new ArrayList<>();
        mLvAdapter = new RecordFMGvAdapter(getContext(), mList);
        mGv.setAdapter(mLvAdapter);
        getFMLiveList(pageno);
    }

    private void initEvent() {
        mGv.setOnItemClickListener(this);
        mGv.setOnScrollListener(this);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reset to page 1 waits 1000 ms; the refresh spinner stays on until the
                // callback turns it off.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageno =1;
                        getFMLiveList(pageno);
                    }
                }, 1000);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), ZhuanjiInfoActivity.class);
        // The position indexes mList directly, because the adapter shows that same list.
        intent.putExtra("albid", mList.get(position).getId());
        startActivity(intent);
    }

    private void getFMLiveList(final int page) {
        // Set before the call is queued; both callbacks clear it again.
        loading = true;
        Http.getInstance().create(FMAPI.class)
                .getRecordFM(page, 10)
                .enqueue(new Callback<RecordFMBean>() {
                    @Override
                    public void onResponse(Call<RecordFMBean> call, Response<RecordFMBean> response) {
                        if (swipeRefresh != null)
                            swipeRefresh.setRefreshing(false);
                        loading = false;
                        RecordFMBean bean = response.body();
                        // A missing body, or a returnvalue other than "true", leaves the list and
                        // pageno untouched and only shows a toast.
                        if (bean != null && "true".equals(bean.getReturnvalue())) {
                            // Page 1 replaces the contents, as on refresh; any later page appends
                            // to them.
                            if (page == 1){
                                mList.clear();
                                tvMore.setText("正在加载更多...");
                            }
                            // Pages hold at most 10 items, as requested above. For example, 7
                            // items marks the end, while exactly 10 leaves paging open, so a last
                            // full page costs one more request that returns fewer items.
                            if(bean.getList().size()<10){
                                noMore = true;
                                tvMore.setText("没有更多了");
                                tvMore.setVisibility(View.GONE);
                            } else {
                                noMore = false;
                                tvMore.setVisibility(View.VISIBLE);
                            }
                            mList.addAll(bean.getList());
                            // pageno moves only on success, so after a failed load the next scroll
                            // asks for the same page again.
                            pageno = page;

                            mLvAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showShort(getContext(), "请求错误");
                        }
                    }

                    @Override
                    public void onFailure(Call<RecordFMBean> call, Throwable t) {
                        // A network failure leaves the list, pageno and noMore as they were.
                        loading = false;
                        if (swipeRefresh != null)
                            swipeRefresh.setRefreshing(false);
                        ToastUtils.showShort(getContext(), "网络异常，请检查网络");
                    }
                });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState){
            // Other scroll states are ignored, so nothing loads while the grid is still moving.
            case SCROLL_STATE_IDLE:
                // load the next page once the last item is visible
                if(mGv.getCount() > 0 && !loading && !noMore
                        && mGv.getLastVisiblePosition() == (mGv.getCount()-1)){
                    // pageno advances only once a page has arrived and goes back to 1 on
                    // pull-to-refresh, so each idle stop at the bottom asks the server for the
                    // page after the last one shown.
                    getFMLiveList(pageno + 1);
                }
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Switches off any refresh spinner still showing when the fragment is destroyed.
        if (swipeRefresh != null)
            swipeRefresh.setRefreshing(false);
    }
}
