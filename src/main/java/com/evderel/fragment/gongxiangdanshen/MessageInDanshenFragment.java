package com.evderel.fragment.gongxiangdanshen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;
import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.activity.gongxiangdanshen.AddMeWechatActivity;
import com.evderel.activity.gongxiangdanshen.GxdsMessageDeailActivity;
import com.evderel.activity.gongxiangdanshen.HeartActivity;
import com.evderel.activity.gongxiangdanshen.MeAddWechatActivity;
import com.evderel.adapter.gongxiangdanshen.LvMessageInDanshenAdapter;
import com.evderel.http.Http;
import com.evderel.http.api.GongxiangdanshenAPI;
import com.evderel.javabean.gongxiangdanshen.GxdsMessageListBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Message screen: a list of message rows under a header with four entry links and two unread
 * badges. It reloads on resume, on pull-down and whenever one of three broadcasts arrives.
 */
public class MessageInDanshenFragment extends Fragment implements PullToRefreshLayout.OnRefreshListener, View.OnClickListener, AdapterView.OnItemClickListener {


    private PullToRefreshLayout mRefreshLayout;
    private PullableListView mPullableListView;
    private LvMessageInDanshenAdapter mLvAdapter;
    private ImageView mIvBack;
    private View mHeader;
    private List<GxdsMessageListBean.ListBean> mList;
    private LinearLayout mLlAddMe;
    private LinearLayout mLlMeAdd;
    private LinearLayout mLlMeHeart;
    private LinearLayout mLlHeartMe;

    private TextView mTvHeartNum;
    private TextView mTvWechatNum;
    private TextView mTvHeartPoint;
    private TextView mTvWechatPoint;

    /**
     * All three receivers do a full reload, because one getMessageList call returns both the rows
     * and the badge counts.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadData();

        }
    };
    private BroadcastReceiver mHeartReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadData();

        }
    };
    private BroadcastReceiver mWechatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadData();

        }
    };
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.fragment_danshen_message,null);
        initView(view);
        initData();
        initEvent();
        return view;
    }

    protected void initView(View view) {
        mRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        mPullableListView =(PullableListView) view.findViewById(R.id.lv_pulltofresh);
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mHeader = View.inflate(getContext(), R.layout.header_lv_danshen_message, null);
        mLlAddMe = (LinearLayout) mHeader.findViewById(R.id.ll_add_me);
        mLlMeAdd = (LinearLayout) mHeader.findViewById(R.id.ll_me_add);
        mLlMeHeart = (LinearLayout) mHeader.findViewById(R.id.ll_me_heart);
        mLlHeartMe = (LinearLayout) mHeader.findViewById(R.id.ll_heart_me);

        mTvHeartNum = (TextView) mHeader.findViewById(R.id.tv_msg_count1);
        mTvWechatNum = (TextView) mHeader.findViewById(R.id.tv_msg_count2);
        mTvHeartPoint = (TextView) mHeader.findViewById(R.id.tv_red_point1);
        mTvWechatPoint = (TextView) mHeader.findViewById(R.id.tv_red_point2);
    }

    /**
     * Every receiver registered here is removed in onDestroy. Keep the two lists in step, since
     * unregisterReceiver throws IllegalArgumentException for a receiver that isn't registered.
     */
    private void initData() {
        //动态消息
        getContext().registerReceiver(mReceiver, new IntentFilter("dsq_message"));
        //送心动

        getContext().registerReceiver(mHeartReceiver, new IntentFilter("receive_heart"));
        getContext().registerReceiver(mWechatReceiver, new IntentFilter("receive_add_wechat"));
        mList = new ArrayList<>();
        mLvAdapter = new LvMessageInDanshenAdapter(getContext(), mList, R.layout.item_lv_danshen_message);

        // Before KitKat, addHeaderView had to come before setAdapter. The header becomes list row
        // 0, so message rows are shifted by one in onItemClick.
        mPullableListView.addHeaderView(mHeader);
        mPullableListView.setAdapter(mLvAdapter);
        loadData();
    }

    protected void initEvent() {
        mRefreshLayout.setOnRefreshListener(this);
        mIvBack.setOnClickListener(this);
        mLlAddMe.setOnClickListener(this);
        mLlMeAdd.setOnClickListener(this);
        mLlMeHeart.setOnClickListener(this);
        mLlHeartMe.setOnClickListener(this);

        mPullableListView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_back:
                // Back doesn't finish anything here. It only broadcasts "go_yuelao" for whoever
                // listens to switch screens.
                Intent intent1 = new Intent("go_yuelao");
                getContext().sendBroadcast(intent1);
                break;
            case R.id.ll_me_heart:
                intent = new Intent(getActivity(), HeartActivity.class);
                // The flag value, 1 here and 2 below, is all that tells the two HeartActivity
                // entries apart.
                intent.putExtra("flag", 1);
                startActivity(intent);
                break;
            case R.id.ll_heart_me:
                intent = new Intent(getActivity(), HeartActivity.class);
                intent.putExtra("flag", 2);
                startActivity(intent);
                // The badge is hidden locally at once. The next loadData shows it again if the
                // server still reports a count other than "0".
                mTvHeartNum.setVisibility(View.GONE);
                break;
            case R.id.ll_me_add:
                intent = new Intent(getActivity(), MeAddWechatActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_add_me:
                intent = new Intent(getActivity(), AddMeWechatActivity.class);
                startActivity(intent);
                mTvWechatNum.setVisibility(View.GONE);
                break;
        }
    }

    private void loadData() {

        Http.getInstance().create(GongxiangdanshenAPI.class)
                .getMessageList(EvdeRelApp.getUserId())
                .enqueue(new Callback<GxdsMessageListBean>() {
                    @Override
                    public void onResponse(Call<GxdsMessageListBean> call, Response<GxdsMessageListBean> response) {
                        if (response.body() != null && response.body().getReturnvalue().equals("true")) {
                            // Clear, then add: every load replaces the whole list, so repeated
                            // broadcasts or resumes never duplicate rows.
                            mList.clear();
                            mList.addAll(response.body().getList());
                            mLvAdapter.notifyDataSetChanged();

                            // Counts arrive as strings. A "0" leaves the badge as it is, so a
                            // shown badge disappears only when its entry is tapped.
                            if (!response.body().getLovenum().equals("0")) {
                                mTvHeartNum.setText(response.body().getLovenum());
                                mTvHeartNum.setVisibility(View.VISIBLE);
                            }
                            if (!response.body().getWxnum().equals("0")) {

                                mTvWechatNum.setText(response.body().getWxnum());
                                mTvWechatNum.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<GxdsMessageListBean> call, Throwable t) {

                    }
                });
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        loadData();
        mRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The message list comes in one request, so load-more only closes the footer.
        mRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the header view
        if (position < 1 || position > mList.size()) {
            return;
        }
        // List position minus one gives the mList index, e.g. position 3 maps to mList.get(2).
        Intent intent = new Intent(getActivity(), GxdsMessageDeailActivity.class);
        intent.putExtra("indbdate", mList.get(position-1).getIndbdate());
        intent.putExtra("nstate", mList.get(position - 1).getNstate());
        // Integer.parseInt throws NumberFormatException unless userid is a decimal int.
        intent.putExtra("otuserid", Integer.parseInt(mList.get(position - 1).getUserid()));
        intent.putExtra("hxid", mList.get(position - 1).getMobile());
        intent.putExtra("head", mList.get(position - 1).getUpic());
        intent.putExtra("username",mList.get(position-1).getUsername());
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreateView already loads once, so the first display requests twice. Later resumes
        // refresh rows and counts after returning from an opened screen.
        loadData();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroy runs before onDetach, so getContext() is still the context the receivers were
        // registered on.
        getContext().unregisterReceiver(mReceiver);
        getContext().unregisterReceiver(mHeartReceiver);
        getContext().unregisterReceiver(mWechatReceiver);
    }
}
