/*
 * Shows a pull-to-refresh grid of entries for the id passed in the fragment's arguments, requested
 * 10 per page with the parameter sex set to 1. Pulling down restarts from page 1, and pulling up
 * appends the next page; both share pageno, which moves only after a successful reply. Tapping an
 * entry first asks the server whether the current user has the needed power, and opens that
 * entry's user page only when the answer is "yes".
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

public class YuelaoInfoVpManFragment extends Fragment implements PullToRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {


    private PullableGridView mGv;
    private GvYuelaoDanshenquanAdapter mGvAdapter;
    private List<DanshenquanListBean.ListBean> mList;
    /**
     * Next page to request; starts at 1, goes up after each page is appended, and returns to 1 on
     * refresh.
     */
    private int pageno = 1;
    private PullToRefreshLayout mRefreshLayout;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.fragment_yuelaoinfo_vp, null);

        initView(view);
        initData();
        initEvent();


        return view;
    }

    private void initView(View view) {
        mGv = (PullableGridView) view.findViewById(R.id.gv_pulltofresh);
        mRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
    }

    private void initData() {

        mList = new ArrayList<>();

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
        params.put("sex", 1);

        // Requires arguments carrying "id", which is read again on every request; each call asks
        // for 10 entries of page pageno.
        Call<DanshenquanListBean> call = Http.getInstance().create(GongxiangdanshenAPI.class).getDanshenquan(null, getArguments().getInt("id"), 10, pageno, params);
        call.enqueue(new Callback<DanshenquanListBean>() {
            @Override
            public void onResponse(Call<DanshenquanListBean> call, Response<DanshenquanListBean> response) {

                // A reply with no body, or with a returnvalue other than "true", leaves both the
                // list and pageno unchanged.
                if(response.body() != null && response.body().getReturnvalue().equals("true")){
                    mList.addAll(response.body().getList());
                    mGvAdapter.notifyDataSetChanged();
                    pageno ++;
                }
            }

            @Override
            public void onFailure(Call<DanshenquanListBean> call, Throwable t) {
                ToastUtils.showShort(getActivity(),"加载失败，请检查网络");
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        final DanshenquanListBean.ListBean item = mList.get(position);
        // The power check runs on every tap with the current user's id; a failed call or a null
        // body does nothing.
        Call<UserPowerBean> call = Http.getInstance().create(GongxiangdanshenAPI.class).getUserPower(EvdeRelApp.getUserId());
        call.enqueue(new Callback<UserPowerBean>() {
            @Override
            public void onResponse(Call<UserPowerBean> call, Response<UserPowerBean> response) {
                if (response.body() == null) {
                    return;
                }
                if(response.body().getCheckpower().equals("yes")){
                    // The item is taken from mList at tap time, so a later refresh does not
                    // change which entry is opened.
                    startActivity(new Intent(getActivity(), UserInfoActivity.class).putExtra("if_gxds",true).putExtra("userid",item.getYlid()));
                }else{
                    ToastUtils.showShort(getActivity(),"您还没有月老，请先找到自己的月老");
                }
            }

            @Override
            public void onFailure(Call<UserPowerBean> call, Throwable t) {

            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // The list is cleared and shown empty before page 1 is requested, so the new page replaces
        // the old entries.
        pageno = 1;
        mList.clear();
        mGvAdapter.notifyDataSetChanged();
        loadData();

        // The refresh indicator is finished right after the request is queued, before its reply
        // arrives.
        mRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Requests pageno without checking whether a further page exists, and finishes the
        // load-more indicator as soon as the request is queued.
        loadData();
        mRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
    }
}
