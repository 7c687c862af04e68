/*
 * Shows a paged grid of entries fetched from GongxiangdanshenAPI for the int "id" argument,
 * filtered with a fixed sex value of 2 and requested ten at a time. The adapter and the network
 * callbacks share mList, and pageno records which page to ask for next. Pull-down clears the list
 * and reloads from page 1, while pull-up appends the next page. Tapping an entry first asks the
 * server whether the current user has permission, and only a "yes" opens UserInfoActivity with
 * that entry's ylid.
 */
package com.evderel.fragment.gongxiangdanshen;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableGridView;
import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.activity.user.UserInfoActivity;
import com.evderel.adapter.gongxiangdanshen.GvYuelaoDanshenquanAdapter;
import com.evderel.http.Http;
import com.evderel.http.api.GongxiangdanshenAPI;
import com.evderel.javabean.gongxiangdanshen.DanshenquanListBean;
import com.evderel.javabean.gongxiangdanshen.UserPowerBean;
import com.evderel.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class YuelaoInfoVpWomanFragment extends Fragment implements PullToRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    private PullableGridView mGv;
    private PullToRefreshLayout mRefreshLayout;
    private List<DanshenquanListBean.ListBean> mList;
    private GvYuelaoDanshenquanAdapter mGvAdapter;

    /**
     * One-based number of the next page to request; it advances only after a successful reply, so
     * a failed or rejected load asks for the same page again.
     */
    private int pageno = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run before initData, because initData sets the adapter on mGv; listeners
        // are attached last.
        View view = View.inflate(getContext(), R.layout.fragment_yuelaoinfo_vp, null);
        initView(view);
        initData();
        initEvent();
        return view;
    }

    private void initView(View v) {
        mGv = (PullableGridView) v.findViewById(R.id.gv_pulltofresh);
        mRefreshLayout = (PullToRefreshLayout) v.findViewById(R.id.refresh_view);
    }

    private void initData() {
        mList = new ArrayList<>();
        // The adapter is given the same mList instance, so adding to or clearing mList and then
        // calling notifyDataSetChanged is what updates the grid.
        mGvAdapter = new GvYuelaoDanshenquanAdapter(getContext(), mList, R.layout.item_gv_yuelaoinfo_fragment);
        mGv.setAdapter(mGvAdapter);
        loadData();
    }

    private void initEvent() {
        mRefreshLayout.setOnRefreshListener(this);
        mGv.setOnItemClickListener(this);
    }

    private void loadData() {
        Map<String, Integer> params = new HashMap<>();
        params.put("sex", 2);
        // Needs non-null arguments holding "id" (Bundle.getInt yields 0 if the key is absent); 10
        // is the page size. After two successful loads pageno is 3, so the next call asks for page
        // 3.
        Http.getInstance().create(GongxiangdanshenAPI.class).getDanshenquan(null, getArguments().getInt("id"), 10, pageno, params).enqueue(new Callback<DanshenquanListBean>() {
            @Override
            public void onResponse(Call<DanshenquanListBean> call, Response<DanshenquanListBean> response) {
                // A null body or a returnvalue other than "true" appends nothing and leaves pageno
                // unchanged.
                if (response.body() != null && response.body().getReturnvalue().equals("true")) {
                    mList.addAll(response.body().getList());
                    mGvAdapter.notifyDataSetChanged();

                    pageno++;
                }
            }

            @Override
            public void onFailure(Call<DanshenquanListBean> call, Throwable t) {
                // Only a toast is shown; the list and page number stay as they were.
                ToastUtils.showShort(getActivity(),"加载失败，请检查网络");
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
        // The check runs on every tap. The tapped entry is taken now so the callback still uses it
        // when the reply arrives.
        final DanshenquanListBean.ListBean item = mList.get(position);
        Http.getInstance().create(GongxiangdanshenAPI.class).getUserPower(EvdeRelApp.getUserId()).enqueue(new Callback<UserPowerBean>() {
            @Override
            public void onResponse(Call<UserPowerBean> call, Response<UserPowerBean> response) {
                // A null body is ignored silently, and onFailure below gives no feedback at all.
                if (response.body() == null) {
                    return;
                }
                // Only the exact string "yes" opens the profile; any other value shows the prompt
                // to find a matchmaker first.
                if (response.body().getCheckpower().equals("yes")) {
                    startActivity(new Intent(getActivity(), UserInfoActivity.class).putExtra("if_gxds", true).putExtra("userid", item.getYlid()));
                } else {
                    ToastUtils.showShort(getActivity(), "您还没有月老，请先找到自己的月老");
                }
            }

            @Override
            public void onFailure(Call<UserPowerBean> call, Throwable t) {

            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Page reset, clear and notify run before the reload so the grid empties first and the
        // reply starts again at page 1.
        pageno = 1;
        mList.clear();
        mGvAdapter.notifyDataSetChanged();
        loadData();
        // The refresh indicator is closed right after the request is queued, before any reply
        // arrives.
        mRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Requests whatever page pageno currently holds; the load-more indicator likewise closes
        // without waiting for the reply.
        loadData();
        mRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
    }
}
