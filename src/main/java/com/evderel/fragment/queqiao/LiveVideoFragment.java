/*
 * Shows a paged, pull-to-refresh list of short videos fetched with MainAPI.getDbList, plus a
 * footer row that asks for the next page. initView builds the list, footer and adapter and
 * schedules the first fetch, and initEvent wires refresh, scrolling, row clicks and search. Each
 * fetch's callback either replaces the rows (page 1) or appends them. On failure it steps pageno
 * back so the same page is requested again. mLoadingMore stops a scroll stop from starting a
 * second load while one is pending.
 */
package com.evderel.fragment.queqiao;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.activity.main.SearchActivity;
import com.evderel.activity.mine.LiveVideoActivity;
import com.evderel.activity.user.UserInfoActivity;
import com.evderel.adapter.queqiao.recommend.RecommendLiveVideoLvAdapter;
import com.evderel.base.BaseFragment;
import com.evderel.base.ContentPage;
import com.evderel.http.Http;
import com.evderel.http.api.MainAPI;
import com.evderel.javabean.DbListBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LiveVideoFragment extends BaseFragment implements View.OnClickListener {

    private ListView lvLiveVideo;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Footer row whose "more" TextView visibility decides whether scrolling to the end may request
     * another page.
     */
    private View loadMore;
    /**
     * Rows shared with mAdapter; both click listeners index into it by position.
     */
    private List<DbListBean.ListBean> list;
    private RecommendLiveVideoLvAdapter mAdapter;
    private LinearLayout mLlSearch;
    private TextView tvMore;
    /**
     * Set when a scroll-triggered fetch starts and cleared in both fetch callbacks.
     */
    private boolean mLoadingMore;

    @Override
    protected View initTitleView() {
        return null;
    }

    @Override
    protected View initContentLayout() {
        return View.inflate(mActivity, R.layout.fragment_livevideo_queqiao, null);
    }

    @Override
    protected void initView() {
        lvLiveVideo = (ListView) mContentView.findViewById(R.id.lv_live_video);
        swipeRefresh = (SwipeRefreshLayout) mContentView.findViewById(R.id.swipe_refresh);
        swipeRefresh.setColorSchemeColors(Color.RED);
        loadMore = LayoutInflater.from(getActivity()).inflate(R.layout.footer_loadmore, null);
        mLlSearch = (LinearLayout) mContentView.findViewById(R.id.ll_search);
        tvMore = (TextView) loadMore.findViewById(R.id.more);
        // The first fetch runs one second later inside the Runnable, by which time list and
        // mAdapter below have been assigned.
        swipeRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(true);
                getDbList(pageno);
            }
        }, 1000);
        list = new ArrayList<>();
        mAdapter = new RecommendLiveVideoLvAdapter(mActivity, list, R.layout.lvitem_video_queqiao);
        lvLiveVideo.setAdapter(mAdapter);
        lvLiveVideo.addFooterView(loadMore);
    }

    @Override
    protected void initEvent() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After a one-second delay, resets pageno to 1 so the response clears the list
                // instead of appending.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageno = 1;
                        getDbList(pageno);
                    }
                }, 1000);
            }
        });
        mAdapter.setListener(new RecommendLiveVideoLvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Only the avatar view is handled; it opens the profile for that row's userid.
                switch (v.getId()) {
                    case R.id.civ_anchor: // 头像
                        Intent intent = new Intent(mActivity, UserInfoActivity.class);
                        intent.putExtra("userid", list.get(position).getUserid());
                        startActivity(intent);
                        break;
                }
            }
        });
        lvLiveVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // 点击的是底部加载更多条目
                if (i >= list.size()) {
                    return;
                }
                // Passes the row's id as "aid" together with its video URL to the player activity.
                Intent intent = new Intent(getActivity(), LiveVideoActivity.class);
                intent.putExtra("aid", list.get(i).getId());
                intent.putExtra("video_url", list.get(i).getVideo_url());
                startActivity(intent);
            }
        });
        lvLiveVideo.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // Because getCount() includes the footer, this matches only when the
                        // footer is the last visible row; a stop there requests the next page
                        // unless one is loading or the last page is shown.
                        if (!mLoadingMore && !list.isEmpty() && tvMore.getVisibility() == View.VISIBLE
                                && lvLiveVideo.getLastVisiblePosition() == lvLiveVideo.getCount() - 1) {
                            // The flag is raised before the increment so a further idle event
                            // cannot request another page until this one answers.
                            mLoadingMore = true;
                            pageno = pageno + 1;
                            getDbList(pageno);
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        mLlSearch.setOnClickListener(this);
    }


    @Override
    protected ContentPage.RequestState onLoad() {
        return ContentPage.RequestState.STATE_SUCCESS;
    }

    /*获取短播列表数据*/
    public void getDbList(final int page) {
        // userid is re-read on every request, so the current login is used.
        userid = EvdeRelApp.getUserId();
        MainAPI mainAPI = Http.getInstance().create(MainAPI.class);
        // The request is asynchronous; page is captured as final so the callback knows which page
        // it answered.
        mainAPI.getDbList(userid, pagesize, page).enqueue(new Callback<DbListBean>() {
            @Override
            public void onResponse(Call<DbListBean> call, Response<DbListBean> response) {
                if (swipeRefresh != null) {
                    swipeRefresh.setRefreshing(false);
                }
                // Cleared before the body is checked so that every response, good or bad,
                // re-enables loading more.
                mLoadingMore = false;
                DbListBean body = response.body();
                // Only a returnvalue of "true" changes the list; any other value just shows the
                // server message and gives a load-more page back.
                if (body != null && body.getReturnvalue().equals("true")) {
                    // A first-page answer drops the old rows and resets the footer text.
                    if (page == 1) {
                        list.clear();
                        tvMore.setText("正在加载更多...");
                    }
                    // For example, a page of 7 rows hides the footer, which blocks further scroll
                    // loads until a refresh brings 10 or more rows.
                    if (body.getList().size() < 10) { // 没更多数据啦，隐藏加载更多条目
                        tvMore.setText("没有更多了");
                        tvMore.setVisibility(View.GONE);
                    } else {
                        tvMore.setVisibility(View.VISIBLE);
                    }
                    list.addAll(body.getList());
                    mAdapter.notifyDataSetChanged();
                } else {
                    rollBackPage(page);
                    toast(body != null ? body.getMsg() : "网络异常！");
                }
            }

            @Override
            public void onFailure(Call<DbListBean> call, Throwable t) {
                if (swipeRefresh != null) {
                    swipeRefresh.setRefreshing(false);
                }
                mLoadingMore = false;
                // Same rollback as a rejected response, so the failed page is asked for again.
                rollBackPage(page);
                toast("网络异常！");
            }
        });
    }

    /**
     * Undoes the increment from a failed load-more. For example, pageno 3 failing goes back to 2,
     * and the next scroll stop requests 3 again. Page 1 is never decremented. A late answer whose
     * page no longer equals pageno, such as after a refresh reset it to 1, leaves pageno alone.
     */
    private void rollBackPage(int page) {
        if (page > 1 && page == pageno) {
            pageno--;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the spinner if the fragment is destroyed while a request is still pending.
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the search row is registered with this listener, and it opens SearchActivity.
        switch (view.getId()) {
            case R.id.ll_search: // 搜索
                startActivity(new Intent(mActivity, SearchActivity.class));
                break;
            default:
                break;
        }
    }
}
