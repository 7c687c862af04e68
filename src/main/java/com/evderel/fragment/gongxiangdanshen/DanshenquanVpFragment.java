/*
 * Lists one sex's members of a singles circle in a pull-to-refresh list, paging through
 * getDanshenquan ten entries at a time. The circle id and sex come from the arguments set by
 * DanshenquanInYuelaoFragment. Each successful page is appended to mList, which the adapter
 * displays, and pageno tracks the next page to fetch. Pull-to-refresh resets to page 1 and
 * load-more requests the next page; tapping a row opens that member's user info.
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
import com.jingchen.pulltorefresh.pullableview.PullableListView;
import com.evderel.R;
import com.evderel.activity.user.UserInfoActivity;
import com.evderel.adapter.gongxiangdanshen.LvDanshenquanFragmentAdapter;
import com.evderel.http.Http;
import com.evderel.http.api.GongxiangdanshenAPI;
import com.evderel.javabean.gongxiangdanshen.DanshenquanListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DanshenquanVpFragment extends Fragment implements PullToRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    private PullToRefreshLayout mRefreshLayout;
    private PullableListView mLv;
    private List<DanshenquanListBean.ListBean> mList;
    private LvDanshenquanFragmentAdapter mLvAdapter;
    /**
     * Next page to request. It starts at 1 and advances only when a page loads successfully, so a
     * failed load-more asks for the same page again; after the first load it is 2.
     */
    private int pageno = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.fragment_danshenquan_vp, null);
        initView(view);
        initData();
        initEvent();
        return view;
    }

    private void initView(View view) {
        mLv = (PullableListView) view.findViewById(R.id.lv_pulltofresh);
        mRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
    }

    private void initData() {
        mList = new ArrayList<>();
        // The adapter shares mList, so appending and then notifying is enough to show new rows.
        mLvAdapter = new LvDanshenquanFragmentAdapter(getContext(), mList, R.layout.item_lv_danshenquan_fragment);
        mLv.setAdapter(mLvAdapter);
        loadData();
    }

    private void initEvent() {
        mRefreshLayout.setOnRefreshListener(this);
        mLv.setOnItemClickListener(this);
    }

    private void loadData() {
        // Requires arguments carrying "id" and "sex". getArguments() is null if the fragment was
        // created without setArguments.
        int id = getArguments().getInt("id");
        int sex = getArguments().getInt("sex");
        Map<String, Integer> map = new HashMap<>();
        map.put("sex", sex);//全部，默认为0，男生为1，女生为2
        Http.getInstance().create(GongxiangdanshenAPI.class)
                .getDanshenquan(null, id, 10, pageno, map)
                .enqueue(new Callback<DanshenquanListBean>() {
                    @Override
                    public void onResponse(Call<DanshenquanListBean> call, Response<DanshenquanListBean> response) {
                        if (response.body() != null && "true".equals(response.body().getReturnvalue())) {
                            // Appends rather than replaces; onRefresh does the clearing for a
                            // refresh.
                            mList.addAll(response.body().getList());
                            mLvAdapter.notifyDataSetChanged();
                            pageno++;
                        }
                    }

                    @Override
                    public void onFailure(Call<DanshenquanListBean> call, Throwable t) {

                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The row position indexes mList directly, and the member's ylid is passed as "userid".
        startActivity(new Intent(getActivity(), UserInfoActivity.class).putExtra("userid", mList.get(i).getYlid()));
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Clears and notifies first so old rows vanish at once, then requests page 1. The refresh
        // indicator closes immediately, before the response arrives.
        pageno = 1;
        mList.clear();
        mLvAdapter.notifyDataSetChanged();
        loadData();
        mRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Requests the current pageno. The indicator closes at once, and rows are appended when
        // the callback runs.
        loadData();
        mRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
    }
}
