/*
 * Shows a paged list of recommended entries, asked for ten at a time with the city saved under
 * "gxds_location" and the current user id. Each successful reply is appended to mList, which backs
 * the list adapter, and moves pageno on by one. Pull-to-refresh cancels the pending call and
 * starts again from page 1, and load-more asks for the next page. Any broadcast with action
 * "show_dialog1" pops up a fixed dialog. The back icon sends a "go_yuelao" broadcast. The receiver
 * is registered while the view is built and unregistered in onDestroy.
 */
package com.evderel.fragment.gongxiangdanshen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;
import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.adapter.gongxiangdanshen.LvRecommendInDanshenAdapter;
import com.evderel.http.Http;
import com.evderel.http.api.GongxiangdanshenAPI;
import com.evderel.javabean.gongxiangdanshen.SingleRecommendBean;
import com.evderel.util.CommonUtil;
import com.evderel.util.SharedPrefUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 里面的推荐的单神
 */

public class RecommendInDanshenFragment extends Fragment implements PullToRefreshLayout.OnRefreshListener,View.OnClickListener{
    private ImageView mIvBack;
    private PullToRefreshLayout mRefreshLayout;
    private PullableListView mPullableListView;
    /**
     * Backs the adapter, so it is changed in place and every change is followed by
     * notifyDataSetChanged.
     */
    private List<SingleRecommendBean.ListBean> mList;
    private LvRecommendInDanshenAdapter mLvAdapter;
    /**
     * Next page to request; starts at 1, rises only after a successful reply and is reset by
     * onRefresh.
     */
    private int pageno = 1;
    private AlertDialog mDialog;
    /**
     * Latest page request, replaced by each loadData call and kept so onRefresh can cancel it.
     */
    private Call<SingleRecommendBean> mCall;

    /**
     * Any broadcast with action "show_dialog1" shows the dialog, which initDialog must already
     * have built.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showDialog();
        }
    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.fragment_danshen_recommend,null);
        // Order matters: initData sets the adapter on the list view and initEvent uses the back
        // icon and refresh layout, so initView must run first.
        initView(view);
        initData();
        initEvent();
        return view;
    }

    protected void initView(View view) {
        mRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        mPullableListView = (PullableListView) view.findViewById(R.id.lv_pulltofresh);
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
    }

    private void initData() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("show_dialog1");
        // Unregistered again in onDestroy.
        getContext().registerReceiver(mReceiver,filter);

        // Built before loading or any broadcast can arrive, because showDialog uses mDialog
        // directly.
        initDialog();
        mList = new ArrayList<>();
        mLvAdapter = new LvRecommendInDanshenAdapter(getContext(),mList,R.layout.item_lv_danshen_recommend);
        mPullableListView.setAdapter(mLvAdapter);
        loadData();
    }

    protected void initEvent() {
        mIvBack.setOnClickListener(this);
        mRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View view) {
        // The back icon doesn't close this fragment itself; it only sends a "go_yuelao" broadcast
        // for another receiver to act on.
        Intent intent = new Intent();
        intent.setAction("go_yuelao");
        getContext().sendBroadcast(intent);
    }

    private void initDialog() {
        View dialogLayout = View.inflate(getContext(),R.layout.dialog_apply_success,null);
        TextView know = (TextView) dialogLayout.findViewById(R.id.tv_know);
        know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });

        // Created once and reused for every broadcast; because it isn't cancelable, only the
        // "tv_know" view closes it.
        mDialog = new AlertDialog.Builder(getContext()).create();
        mDialog.setCancelable(false);
        mDialog.setView(dialogLayout);
    }

    private void showDialog(){
        // The window's background, gravity and width are set after show() on every call.
        mDialog.show();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        //得到对话框的窗口
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(R.drawable.corner5white);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //设置位置
        dialogWindow.setGravity(Gravity.CENTER);
        //设置宽度
        lp.width = wm.getDefaultDisplay().getWidth() - CommonUtil.dip2px(100);
        dialogWindow.setAttributes(lp);
    }

    //加载数据
    private void loadData(){
        // If no city was saved, null is passed to the request unchanged.
        String city = SharedPrefUtil.getString(getContext(),"gxds_location",null);
        mCall = Http.getInstance().create(GongxiangdanshenAPI.class)
            .getRecommendSingle(city, EvdeRelApp.getUserId(),pageno,10);
        mCall.enqueue(new Callback<SingleRecommendBean>() {
            @Override
            public void onResponse(Call<SingleRecommendBean> call, Response<SingleRecommendBean> response) {
                // Rows are added and the page moves on only when the body exists and returnvalue
                // is "true"; otherwise pageno stays, so the next load asks for the same page
                // again.
                if(response.body() != null && response.body().getReturnvalue().equals("true")){
                    mList.addAll(response.body().getList());
                    mLvAdapter.notifyDataSetChanged();
                    pageno++;
                }
            }

            // A failed request changes nothing and shows nothing.
            @Override
            public void onFailure(Call<SingleRecommendBean> call, Throwable t) {

            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // A refresh restarts at page 1 and empties the list before fetching. refreshFinish(SUCCEED) is
        // called at once, not when the reply arrives. A page still on its way is cancelled.
        if (mCall != null) {
            mCall.cancel();
        }
        pageno = 1;
        mList.clear();
        mLvAdapter.notifyDataSetChanged();
        loadData();
        mRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Asks for page pageno, and the layout is told the load succeeded before any reply
        // arrives.
        loadData();
        mRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initData.
        getContext().unregisterReceiver(mReceiver);
    }

}
