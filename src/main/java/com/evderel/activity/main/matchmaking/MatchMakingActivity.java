/*
 * Shows matchmaking events in a list that grows a page at a time. onLoad starts the first request
 * and reports success at once, so the page appears before any rows arrive. Each reply appends its
 * rows to mList, which the adapter reads directly, and decides whether the footer stays shown.
 * Tapping the footer raises the inherited pageno and requests again. A failed request lowers
 * pageno back, so the next tap asks for the same page.
 */
package com.evderel.activity.main.matchmaking;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.adapter.find.ActivityLvAdapter;
import com.evderel.base.BaseActivity;
import com.evderel.base.ContentPage;
import com.evderel.http.Http;
import com.evderel.http.api.MakemakingAPI;
import com.evderel.javabean.find.MakemakingActivityListBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 相亲活动列表: the events a page at a time; a row opens the event's page.
 */
public class MatchMakingActivity extends BaseActivity implements View.OnClickListener, ActivityLvAdapter.OnItemClickListener {

    private TextView mTvMore;
    /**
     * The adapter reads this list in place, so rows are only appended here and each append is
     * followed by notifyDataSetChanged.
     */
    private List<MakemakingActivityListBean.ListBean> mList = new ArrayList<>();
    private ActivityLvAdapter mAdapter;

    @Override
    protected void activityOnCreate(Bundle savedInstanceState) {

    }

    @Override
    protected View initTitleView() {
        return View.inflate(mActivity, R.layout.title_base_mine, null);
    }

    @Override
    protected View initContentLayout() {
        return View.inflate(mActivity, R.layout.activity_match_making, null);
    }

    @Override
    protected void initTitle() {
        ((TextView) mTitleView.findViewById(R.id.tv_title)).setText("相亲活动");
    }

    @Override
    protected void initView() {
        ListView lv = (ListView) mContentView.findViewById(R.id.lv_activity);
        // Footer below the rows; tapping it requests the next page.
        mTvMore = (TextView) View.inflate(mActivity, R.layout.footer_loadmore, null);
        lv.addFooterView(mTvMore);
        mAdapter = new ActivityLvAdapter(mActivity, mList, R.layout.lvitem_activity);
        mAdapter.setListener(this);
        lv.setAdapter(mAdapter);
    }

    @Override
    protected void initEvent() {
        mTitleView.findViewById(R.id.iv_back).setOnClickListener(this);
        mTvMore.setOnClickListener(this);
    }

    @Override
    protected ContentPage.RequestState onLoad() {
        // The request is asynchronous, so success is reported before the rows exist; they are
        // added in the callback.
        loadActivities();
        return ContentPage.RequestState.STATE_SUCCESS;
    }

    private void loadActivities() {
        // Read again on each load, so every page request carries the current user id.
        userid = EvdeRelApp.getUserId();
        Http.getInstance().create(MakemakingAPI.class).activityList(userid, pageno, pagesize)
                .enqueue(new Callback<MakemakingActivityListBean>() {
                    @Override
                    public void onResponse(Call<MakemakingActivityListBean> call, Response<MakemakingActivityListBean> response) {
                        MakemakingActivityListBean bean = response.body();
                        if (bean == null) {
                            // With no body, no rows were added for this page, so the page number
                            // goes back by one and the next tap asks for the same page again; page
                            // 1 is left as it is.
                            if (pageno > 1) {
                                pageno--;
                            }
                            return;
                        }
                        if (bean.getReturnvalue().equals("true")) {
                            mList.addAll(bean.getList());
                            // Example: with a page size of 10, a reply of 10 rows keeps the
                            // footer, and a reply of 7 rows hides it.
                            mAdapter.notifyDataSetChanged();
                            // a short page is the last one
                            mTvMore.setVisibility(bean.getList().size() < pagesize ? View.GONE : View.VISIBLE);
                        } else {
                            toast(bean.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<MakemakingActivityListBean> call, Throwable t) {
                        toast("网络数据异常");
                        if (pageno > 1) {
                            pageno--;
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.more:
                // The page number rises before the request, and the callbacks undo this only on
                // failure or an empty body, not when the server answers with a non-"true"
                // returnvalue.
                pageno++;
                loadActivities();
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position indexes mList directly, so it must follow the adapter's row order.
        ActivityDetailActivity.intent(this, mList.get(position).getId());
    }
}
