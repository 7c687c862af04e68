/*
 * Shows a paged grid of entries for the city given in the "city" extra, ten per request, and opens
 * YuelaoInfoActivity when an item is tapped. loadData() requests pageno, appends the results to
 * mList and advances pageno on success. isFirst keeps the first reply, which belongs to the load
 * started in initData(), from ending a pull gesture that never began. Every later reply ends both
 * the refresh and the load-more indicators. A pull-down resets to page 1 before loading, and a
 * pull-up loads the next page.
 */
package com.evderel.activity.gongxiangdanshen;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableGridView;
import com.evderel.R;
import com.evderel.adapter.gongxiangdanshen.GvAllQymrYuelaoAdapter;
import com.evderel.http.Http;
import com.evderel.http.api.GongxiangdanshenAPI;
import com.evderel.javabean.gongxiangdanshen.AllQyylListBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 全部企业月老页面
 */

public class MoreEnterpriseYuelaoActivity extends AppCompatActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {

    private ImageView mIvBack;
    private PullableGridView mGridView;
    private PullToRefreshLayout mRefreshLayout;
    private GvAllQymrYuelaoAdapter mGvAdapter;
    private List<AllQyylListBean.ListBean> mList;
    private int pageno = 1;
    /**
     * City filter from the intent. It is passed to the request as is and is null when the extra is
     * missing.
     */
    private String city;
    /**
     * True only until the first reply, whether that reply succeeds, is rejected or fails.
     */
    private boolean isFirst = true;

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
        setContentView(R.layout.activity_more_enterprise_yuelao);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mGridView = (PullableGridView) findViewById(R.id.gv_pulltofresh);
        mRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
    }

    private void initData() {
        city = getIntent().getStringExtra("city");
        mList = new ArrayList<>();
        mGvAdapter = new GvAllQymrYuelaoAdapter(this, mList, R.layout.item_gv_qymr_yuelao);
        mGridView.setAdapter(mGvAdapter);
        loadData();
    }

    private void initEvent() {
        mIvBack.setOnClickListener(this);
        mRefreshLayout.setOnRefreshListener(this);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped position indexes mList directly, so the grid must show mList in
                // order. The entry's ylid is passed as the "id" extra.
                startActivity(new Intent(MoreEnterpriseYuelaoActivity.this, YuelaoInfoActivity.class)
                        .putExtra("id", mList.get(i).getYlid()));
            }
        });
    }

    @Override
    public void onClick(View view) {
        finish();
    }

    private void loadData() {
        Http.getInstance().create(GongxiangdanshenAPI.class)
                .getAllQyyl(city, pageno, 10)
                .enqueue(new Callback<AllQyylListBean>() {
                    @Override
                    public void onResponse(Call<AllQyylListBean> call, Response<AllQyylListBean> response) {
                        // A missing body or any return value other than "true", including null
                        // since the constant is the receiver, counts as failure and leaves pageno
                        // unchanged.
                        if (response.body() != null && "true".equals(response.body().getReturnvalue())) {
                            mList.addAll(response.body().getList());
                            mGvAdapter.notifyDataSetChanged();
                            pageno++;

                            // the pull ends with 0 after a successful load and 1 after any other
                            // return value or a failed request.
                            if (!isFirst) {
                                mRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                                mRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                            }else {
                                isFirst = false;
                            }
                        }else {
                            if (!isFirst) {
                                mRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                                mRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                            }else {
                                isFirst = false;
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<AllQyylListBean> call, Throwable t) {
                        // Network errors follow the same rule. The first reply only clears
                        // isFirst, and later replies end both indicators with FAIL.
                        if (!isFirst) {
                            mRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                            mRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                        }else {
                            isFirst = false;
                        }
                    }
                });
    }

    //刷新
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // The list is cleared and the adapter is notified at once, so the grid never reads a
        // stale count while the new page is loading.
        pageno = 1;
        mList.clear();
        mGvAdapter.notifyDataSetChanged();
        // loadData() reads pageno when it builds the request, so the reset to 1 above must come
        // first.
        loadData();
    }

    //加载
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Requests the current pageno. After a failed page, pageno was not advanced, so the same
        // page is asked for again.
        loadData();
    }
}
