/*
 * Shows a grid of entries fetched ten per page with getSysYuelaoInfo("", 2, page, 10). It differs
 * from SysYuelaoInfoVpManFragment only in that second argument. Pull-to-refresh empties the grid
 * and reloads from page 1. Load-more appends the next page when no request is pending. A tap
 * checks the user with getUserPower, and a "yes" opens UserInfoActivity for the tapped entry's
 * userid.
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
import com.evderel.adapter.gongxiangdanshen.GvSysYuelaoDanshenquanAdapter;
import com.evderel.http.Http;
import com.evderel.http.api.GongxiangdanshenAPI;
import com.evderel.javabean.gongxiangdanshen.SysYuelaoInfoBean;
import com.evderel.javabean.gongxiangdanshen.UserPowerBean;
import com.evderel.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 系统月老的
 */

public class SysYuelaoInfoVpWomanFragment extends Fragment implements PullToRefreshLayout.OnRefreshListener,AdapterView.OnItemClickListener{
    private PullableGridView mGv;
    private PullToRefreshLayout mRefreshLayout;
    private List<SysYuelaoInfoBean.ListBean> mList;
    private GvSysYuelaoDanshenquanAdapter mGvAdapter;
    /**
     * Page to request next; starts at 1, moves on only after a good reply and goes back to 1 on
     * refresh.
     */
    private int pageno = 1;
    /**
     * Set while a page request is outstanding, so onLoadMore doesn't start a second one; onRefresh
     * ignores it.
     */
    private boolean mLoading;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = View.inflate(getContext(), R.layout.fragment_yuelaoinfo_vp,null);
        // The init steps depend on views found here, so this call has to come before initData and
        // initEvent.
        initView(v);
        initData();
        initEvent();
        return v;
    }

    private void initView(View view) {
        mGv = (PullableGridView) view.findViewById(R.id.gv_pulltofresh);
        mRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
    }

    private void initData() {
        mList = new ArrayList<>();
        mGvAdapter = new GvSysYuelaoDanshenquanAdapter(getContext(),mList,R.layout.item_gv_yuelaoinfo_fragment);
        mGv.setAdapter(mGvAdapter);
        // The first page is requested right after the adapter is attached.
        loadData();
    }

    private void initEvent() {
        mRefreshLayout.setOnRefreshListener(this);
        mGv.setOnItemClickListener(this);
    }

    private void loadData() {
        mLoading = true;
        // Passes 2 where the otherwise identical SysYuelaoInfoVpManFragment passes 1; the other
        // arguments match.
        Http.getInstance().create(GongxiangdanshenAPI.class).getSysYuelaoInfo("", 2, pageno, 10).enqueue(new Callback<SysYuelaoInfoBean>() {
            @Override
            public void onResponse(Call<SysYuelaoInfoBean> call, Response<SysYuelaoInfoBean> response) {
                // Cleared on any reply, accepted or not, so a later load-more can retry.
                mLoading = false;
                SysYuelaoInfoBean bean = response.body();
                // Entries are appended and pageno advanced only for a non-null body whose
                // returnvalue equals "true".
                if(bean != null && bean.getReturnvalue().equals("true")){
                    mList.addAll(bean.getList());
                    mGvAdapter.notifyDataSetChanged();
                    pageno++;
                }
            }

            @Override
            public void onFailure(Call<SysYuelaoInfoBean> call, Throwable t) {
                mLoading = false;
                // pageno is untouched here, so the next load retries the same page.
                ToastUtils.showShort(getActivity(),"加载失败，请检查网络");
            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Resets to page 1 and clears the list before reloading. refreshFinish(SUCCEED) runs at once,
        // without waiting for the reply.
        pageno = 1;
        mList.clear();
        mGvAdapter.notifyDataSetChanged();
        loadData();
        mRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // While a request is outstanding this pull sends nothing, yet loadmoreFinish still reports
        // success.
        if (!mLoading) {
            loadData();
        }
        mRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
        // Access is checked on every tap before the profile opens. A network failure gives no
        // feedback. The tapped entry is taken now, so a refresh before the reply doesn't change it.
        final SysYuelaoInfoBean.ListBean item = mList.get(i);
        Http.getInstance().create(GongxiangdanshenAPI.class).getUserPower(EvdeRelApp.getUserId()).enqueue(new Callback<UserPowerBean>() {
            @Override
            public void onResponse(Call<UserPowerBean> call, Response<UserPowerBean> response) {
                if (response.body() == null) {
                    return;
                }
                // The check is case-sensitive: only "yes" leads to the profile.
                if(response.body().getCheckpower().equals("yes")){
                    // The extras are if_gxds=true and the userid of the entry captured when it was
                    // tapped.
                    startActivity(new Intent(getActivity(), UserInfoActivity.class)
                            .putExtra("if_gxds",true)
                            .putExtra("userid",item.getUserid()));
                }else{
                    // Shown for every answer other than "yes".
                    ToastUtils.showShort(getActivity(),"您还没有月老，请先找到自己的月老");
                }
            }

            @Override
            public void onFailure(Call<UserPowerBean> call, Throwable t) {

            }
        });
    }
}
