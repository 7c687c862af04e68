/*
 * Shows the current user's system messages as a paged pull-to-refresh list, loading the first page
 * as soon as the screen is created. A refresh clears the list and sets pageno back to 1, and
 * load-more fetches the next page. loadData cancels the previous request, and its callback ignores
 * any response that does not belong to the latest call, so pages from an older request are never
 * appended. After each successful page, a placeholder is shown when the whole list is still empty.
 */
package com.evderel.activity.gongxiangdanshen;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;
import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.adapter.gongxiangdanshen.LvSystemMessageAdapter;
import com.evderel.http.Http;
import com.evderel.http.api.GongxiangdanshenAPI;
import com.evderel.javabean.gongxiangdanshen.SystemMessageBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SystemMessageActivity extends AppCompatActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {

    /**
     * Page number sent with the next request. It only advances after a page succeeds and goes back
     * to 1 on refresh.
     */
    private int pageno = 1;
    private ImageView mIvBack;
    private PullToRefreshLayout mRefreshLayout;
    private PullableListView mListView;
    private List<SystemMessageBean.ListBean> mList;
    private LvSystemMessageAdapter mLvAdapter;
    /**
     * Placeholder that is visible only while a successful response leaves mList empty.
     */
    private RelativeLayout mRlNoNotice;
    private Call<SystemMessageBean> mCall;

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
        setContentView(R.layout.activity_system_message);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mListView = (PullableListView) findViewById(R.id.lv_pulltofresh);
        mRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        mRlNoNotice = (RelativeLayout) findViewById(R.id.rl_no_notice);
    }

    private void initData() {
        mList = new ArrayList<>();
        mLvAdapter = new LvSystemMessageAdapter(this,mList,R.layout.item_lv_system_message);
        mListView.setAdapter(mLvAdapter);
        // Unlike the search screen, the first page is requested at once. This runs after the
        // adapter is attached, so the appended rows can be shown.
        loadData();
    }

    private void initEvent() {
        mIvBack.setOnClickListener(this);
        mRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void loadData(){
        if (mCall != null) {
            mCall.cancel();
        }
        // The messages are fetched for the user id held by EvdeRelApp, 10 per page.
        mCall = Http.getInstance().create(GongxiangdanshenAPI.class)
                .getSystemMessage(EvdeRelApp.getUserId(),pageno,10);
        mCall
                .enqueue(new Callback<SystemMessageBean>() {
                    @Override
                    public void onResponse(Call<SystemMessageBean> call, Response<SystemMessageBean> response) {
                        // Compares this call with the latest one so that a superseded request
                        // cannot add stale rows, for example after a refresh has cleared the list.
                        if (call != mCall) {
                            return;
                        }
                        // A null body or a returnvalue other than "true" leaves the list, pageno
                        // and the placeholder unchanged.
                        if (response.body() != null && response.body().getReturnvalue().equals("true")){
                            mList.addAll(response.body().getList());
                            // The size is checked after appending, so it counts the whole list.
                            // For example, an empty page 2 after 10 rows on page 1 keeps the size
                            // at 10 and keeps the placeholder hidden.
                            if (mList.size() == 0){
                                mRlNoNotice.setVisibility(View.VISIBLE);
                            }else {
                                mRlNoNotice.setVisibility(View.GONE);
                            }
                            mLvAdapter.notifyDataSetChanged();
                            pageno++;
                        }
                    }

                    // Failures, cancellations included, are silent, and pageno stays the same.
                    @Override
                    public void onFailure(Call<SystemMessageBean> call, Throwable t) {

                    }
                });
    }


    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // The placeholder's visibility is not touched here. It only changes when the next
        // successful response arrives.
        mList.clear();
        pageno = 1;
        mLvAdapter.notifyDataSetChanged();
        loadData();
        mRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        loadData();
        mRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
    }
}
