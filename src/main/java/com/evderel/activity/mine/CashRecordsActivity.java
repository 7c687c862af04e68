/*
 * Shows the current user's withdrawal records as a paged list with pull-to-refresh and a load-more
 * footer, fetching each page through a Retrofit service. onCreate builds the views, then initData
 * wires the adapter to the shared mData list and schedules the first fetch, and initListener hooks
 * refresh (back to page 1) and scroll-to-bottom (next page). Both paths call withdrawalsList,
 * whose callback replaces or appends rows. pageno is the cursor shared by the listeners and the
 * callback, and rollBackPage undoes a page advance that failed or came back empty.
 */
package com.evderel.activity.mine;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.adapter.mine.CashRecordsAdapter;
import com.evderel.http.Http;
import com.evderel.http.api.WithDrawalAPI;
import com.evderel.javabean.mine.CashRecordsBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CashRecordsActivity extends Activity {

    private SwipeRefreshLayout swipeRefresh;
    private ListView lvCashRecords;
    private ImageView ivBack;
    private TextView tvTitle;

    /**
     * The adapter holds this same list, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<CashRecordsBean.ListBean> mData;

    private CashRecordsAdapter mAdapter;

    private int pagesize=10;
    /**
     * One-based page cursor: refresh resets it to 1 and each bottom scroll adds 1 before the
     * request is sent.
     */
    private int pageno=1;

    private TextView tvMore;

    /**
     * Sets or clears only the translucent-status bit and leaves the other window flags as they
     * were. onCreate calls it only on API 19 and up.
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
        setContentView(R.layout.activity_cash_records);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }

        initViews();
        initData();
        initListener();
    }

    private void initViews() {
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        lvCashRecords = (ListView) findViewById(R.id.lv_cash_records);

        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
    }

    private void initData() {
        tvTitle.setText("提现明细");

        mData=new ArrayList<>();
        swipeRefresh.setColorSchemeResources(R.color.colorAccent, R.color.red, R.color.purple_queqiao);
        swipeRefresh.setSize(SwipeRefreshLayout.LARGE);
        swipeRefresh.setProgressBackgroundColor(R.color.white);

        View footer = LayoutInflater.from(this).inflate(R.layout.footer_loadmore, null);
        tvMore = (TextView) footer.findViewById(R.id.more);
        // Keeps the footer's original text in its tag so it can be restored after the end-of-list
        // text has replaced it.
        tvMore.setTag(tvMore.getText());

        mAdapter = new CashRecordsAdapter(this, mData, R.layout.cash_records_item);
        lvCashRecords.setAdapter(mAdapter);

        lvCashRecords.addFooterView(footer);

        // Shows the spinner and loads page 1 after a one-second delay. pageno is still 1 here, so
        // the response replaces mData.
        swipeRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(true);
                withdrawalsList();
            }
        },1000);
    }

    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CashRecordsActivity.this.finish();
            }
        });
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Resetting to 1 makes the callback clear mData before adding rows, so a
                        // refresh replaces the list instead of appending to it.
                        pageno=1;
                        withdrawalsList();
                    }
                }, 1000);
            }
        });
        lvCashRecords.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // scrolled to the bottom: load the next page
                        if (lvCashRecords.getLastVisiblePosition() == lvCashRecords.getCount() - 1) {
                            // getCount includes the footer row, so this runs when the footer is
                            // the last visible row. The increment is provisional: if that page
                            // fails or is empty, rollBackPage returns pageno to its prior value.
                            pageno+=1;
                            withdrawalsList();
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }
    /**
     * 提现明细
     */
    private void withdrawalsList() {
        WithDrawalAPI withDrawalAPI= Http.getInstance().create(WithDrawalAPI.class);
        // Captured so the callback judges the page it actually asked for, even if a refresh or
        // another scroll changes pageno while the call is in flight.
        final int requestedPage = pageno;
        Call<CashRecordsBean> call = withDrawalAPI.withdrawlsList(EvdeRelApp.getUserId(), pagesize, requestedPage);
        call.enqueue(new Callback<CashRecordsBean>() {
            @Override
            public void onResponse(Call<CashRecordsBean> call, Response<CashRecordsBean> response) {
                if (swipeRefresh!=null) {
                    swipeRefresh.setRefreshing(false);
                }
                CashRecordsBean body = response.body();
                // Retrofit leaves the body null for non-success HTTP responses, so this also
                // covers server errors.
                if (body == null) {
                    rollBackPage(requestedPage);
                    Toast.makeText(CashRecordsActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (body.getReturnvalue().equals("true")) {
                    // The literal 10 matches pagesize. A page of 7 rows shows the end-of-list
                    // text, while a page of 10 restores the saved footer text.
                    if (body.getList().size()<10) {
                        tvMore.setText("没有更多了");
                    } else {
                        tvMore.setText((CharSequence) tvMore.getTag());
                    }
                    // An empty page hides the footer and backs off the page cursor. Rows already
                    // loaded stay on screen.
                    if (body.getList().size()==0) { //没有数据
                        tvMore.setVisibility(View.GONE);
                        rollBackPage(requestedPage);
                    } else {
                        tvMore.setVisibility(View.VISIBLE);
                        // Page 1 replaces the list and later pages append. For example, pages 1
                        // and 2 of 10 rows each give 20 rows.
                        if (requestedPage==1) {
                            mData.clear();
                        }
                        mData.addAll(body.getList());
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    rollBackPage(requestedPage);
                    Toast.makeText(CashRecordsActivity.this, body.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CashRecordsBean> call, Throwable t) {
                if (swipeRefresh!=null) {
                    swipeRefresh.setRefreshing(false);
                }
                rollBackPage(requestedPage);
                Toast.makeText(CashRecordsActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Only undoes an advance beyond page 1 when the cursor still points at that page. If a page-3
     * request fails, pageno goes from 3 to 2. If a refresh has already set pageno to 1, the late
     * failure leaves it alone.
     */
    private void rollBackPage(int requestedPage) {
        if (requestedPage > 1 && pageno == requestedPage) {
            pageno = requestedPage - 1;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the refresh spinner animation when the screen is torn down.
        if (swipeRefresh!=null) {
            swipeRefresh.setRefreshing(false);
        }
    }
}
