/*
 * Lists the current user's orders returned by myOrder with the constant 1 in a pull-to-refresh
 * ListView with an empty-state view, and lets each row cancel its order. The fragment passes
 * itself to LvInNoPayAdapter as both row callback interfaces, so a cancel action on a row arrives
 * in cancelOrder with that row's position. cancelOrder sends a cancel request for the order at
 * that position in mData. Once the server answers, it shows the server's message and reloads the
 * whole list. Every reload clears mData and refills it from the reply, so positions refer to the
 * rows of the most recent reply.
 */
package com.evderel.fragment.mine.order;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.adapter.mine.order.LvInNoPayAdapter;
import com.evderel.http.Http;
import com.evderel.http.api.MineAPI;
import com.evderel.http.api.MyOrderAPI;
import com.evderel.javabean.mine.CancelOrderBean;
import com.evderel.javabean.mine.MyOrderBean;
import com.evderel.javabean.mine.UserBaseInfoBean;
import com.evderel.payment.alipay.PayUtils;
import com.evderel.util.SharedPrefUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NoPayFragment extends Fragment implements PullToRefreshLayout.OnRefreshListener, LvInNoPayAdapter.CancelOrderI, LvInNoPayAdapter.ZhiFuOrder {
    private PullToRefreshLayout mRefresh;
    private ListView mListView;
    private View mEmptyView;
    /**
     * Rows shown by the adapter and indexed by cancelOrder; reassigned only in initData and
     * otherwise changed in place by loadData.
     */
    private List<MyOrderBean.ListBean> mData;
    private BaseAdapter mAdapter;
    private MyOrderAPI mMyOrderAPI;
    private PayUtils payUtils;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nopayfragment, null);
        initView(view);
        initData();
        setData();
        setEvent();
        return view;
    }

    private void initView(View view) {
        mListView = (ListView) view.findViewById(R.id.lv_nopayfragment);
        mRefresh = (PullToRefreshLayout) view.findViewById(R.id.refresh_nopayfragment);
        mEmptyView = view.findViewById(R.id.rl_empty_order);
        payUtils = new PayUtils(getActivity());
    }

    private void initData() {
        mData = new ArrayList<>();
        // The fragment is passed twice, once for each callback interface it implements, so row
        // actions come back to it.
        mAdapter = new LvInNoPayAdapter(getActivity(), mData, this, this);
        mMyOrderAPI = Http.getInstance().create(MyOrderAPI.class);
        loadData();
    }

    private void loadData() {
        // Used both for the first load and after every refresh or successful cancel; each
        // successful reply replaces all rows.
        Call<MyOrderBean> mMyOrderAPI_Call = mMyOrderAPI.myOrder(EvdeRelApp.getUserId(), 1);
        mMyOrderAPI_Call.enqueue(new Callback<MyOrderBean>() {
            @Override
            public void onResponse(Call<MyOrderBean> call, Response<MyOrderBean> response) {
                MyOrderBean myOrderBean = response.body();
                // An unsuccessful HTTP response gives a null body, so the rows and the empty view
                // keep their previous state.
                if (myOrderBean == null) {
                    return;
                }
                mData.clear();
                mData.addAll(myOrderBean.getList());
                mAdapter.notifyDataSetChanged();
                // Zero orders shows mEmptyView; any order hides it with GONE so it takes no layout
                // space.
                if (mData.size() == 0) {
                    mEmptyView.setVisibility(View.VISIBLE);
                } else {
                    mEmptyView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<MyOrderBean> call, Throwable t) {

            }
        });
    }

    private void setData() {
        mListView.setAdapter(mAdapter);
    }

    private void setEvent() {
        mRefresh.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Ends the pull gesture right away with SUCCEED; the rows update when loadData's reply
        // arrives.
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        loadData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Load-more fetches nothing and just closes the gesture.
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public void cancelOrder(int position) {
        MineAPI mineAPI = Http.getInstance().create(MineAPI.class);
        // position indexes mData, so it must belong to the rows currently shown; the request
        // carries the user id and the order's id passed through Integer.valueOf.
        Call<CancelOrderBean> bean = mineAPI.cancelOrder(EvdeRelApp.getUserId(), Integer.valueOf(mData.get(position).getId()));
        bean.enqueue(new Callback<CancelOrderBean>() {
            @Override
            public void onResponse(Call<CancelOrderBean> call, Response<CancelOrderBean> response) {
                CancelOrderBean cancelOrderBean = response.body();
                // Drops the reply if it has no body, or if the fragment has left its activity,
                // because the toast needs a Context.
                if (cancelOrderBean == null || getActivity() == null) {
                    return;
                }
                // The server's message is shown whatever it says, and the list is then reloaded so
                // that it reflects the server's state after the request.
                Toast.makeText(getActivity(), cancelOrderBean.getMsg(), Toast.LENGTH_SHORT).show();
                loadData();
            }

            @Override
            public void onFailure(Call<CancelOrderBean> call, Throwable t) {
                // On a transport failure, a fixed message is toasted only while the fragment is
                // still attached, and the list is not reloaded.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络数据异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void zhiFuOrder(int position) {
    }

    private void loadUserBaseInfo() {
        MineAPI mineAPI = Http.getInstance().create(MineAPI.class);
        Call<UserBaseInfoBean> bean = mineAPI.userBaseInfo(EvdeRelApp.getUserId());
        bean.enqueue(new Callback<UserBaseInfoBean>() {
            @Override
            public void onResponse(Call<UserBaseInfoBean> call, Response<UserBaseInfoBean> response) {
                UserBaseInfoBean infoBean = response.body();
                if (infoBean == null) {
                    return;
                }
                if (infoBean.getReturnvalue().equals("true")) {
                    SharedPrefUtil.putString(getActivity(), "step", infoBean.getStep());
                } else {
                    Toast.makeText(getActivity(), infoBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<UserBaseInfoBean> call, Throwable t) {
                Toast.makeText(getActivity(), "网络数据异常", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
