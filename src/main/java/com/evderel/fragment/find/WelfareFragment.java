/*
 * Builds the welfare page of the find tab from four server lists. initView attaches four adapters
 * to lists this fragment owns, and initEvent wires the header rows and the item taps. onLoad then
 * sends four asynchronous requests whose callbacks append into those same lists and notify the
 * matching adapter. The three people rows ask for page 1 with ROW entries each, and the events
 * list asks for EVENTS. Only the who-looked-at-me request sets the count and shows a toast on
 * error; the others fill their list silently or do nothing.
 */
package com.evderel.fragment.find;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.activity.find.welfare.WhoLookedMeActivity;
import com.evderel.activity.main.matchmaking.ActivityDetailActivity;
import com.evderel.activity.main.matchmaking.MatchMakingActivity;
import com.evderel.activity.user.UserInfoActivity;
import com.evderel.adapter.find.ActivityLvAdapter;
import com.evderel.adapter.find.LoveTogetherGvAdapter;
import com.evderel.adapter.find.WhoLikeMeGvAdapter;
import com.evderel.adapter.find.WhoLookMeGvAdapter;
import com.evderel.base.BaseFragment;
import com.evderel.base.ContentPage;
import com.evderel.http.Http;
import com.evderel.http.api.FindAPI;
import com.evderel.http.api.MakemakingAPI;
import com.evderel.javabean.find.LoveTogetherListBean;
import com.evderel.javabean.find.MakemakingActivityListBean;
import com.evderel.javabean.find.WhoLikeMeListBean;
import com.evderel.javabean.find.WhoLookMeListBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 发现/福利: who looked at me, who likes me, who likes each other with me (a row of each), and
 * the first matchmaking events.
 */
public class WelfareFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Page size for each of the three people requests, which all ask for page 1.
     */
    private static final int ROW = 4;
    /**
     * Page size for the events request, which also asks for page 1.
     */
    private static final int EVENTS = 3;

    /**
     * Shows the server's total count of viewers, not how many rows the grid holds.
     */
    private TextView mTvWhoLookMeNum;
    /**
     * The four lists are handed to their adapters by reference. Callbacks append into them and tap
     * handlers index them by position, so each must stay the same object its adapter was built
     * with.
     */
    private List<WhoLookMeListBean.ListBean> mWhoLookMe = new ArrayList<>();
    private List<WhoLikeMeListBean.ListBean> mWhoLikeMe = new ArrayList<>();
    private List<WhoLikeMeListBean.ListBean> mLoveTogether = new ArrayList<>();
    private List<MakemakingActivityListBean.ListBean> mActivities = new ArrayList<>();
    private WhoLookMeGvAdapter mWhoLookMeAdapter;
    private WhoLikeMeGvAdapter mWhoLikeMeAdapter;
    private LoveTogetherGvAdapter mLoveTogetherAdapter;
    private ActivityLvAdapter mActivityAdapter;

    @Override
    protected View initTitleView() {
        return null;
    }

    @Override
    protected View initContentLayout() {
        return View.inflate(mActivity, R.layout.fragment_welfare, null);
    }

    @Override
    protected void initView() {
        // initEvent and onLoad both use the adapters created here, so this must run before either
        // of them.
        mTvWhoLookMeNum = (TextView) mContentView.findViewById(R.id.tv_wholookme_num);
        // All three people rows share the gvitem_wholookme item layout; only the adapter class
        // differs.
        mWhoLookMeAdapter = new WhoLookMeGvAdapter(mActivity, mWhoLookMe, R.layout.gvitem_wholookme);
        mWhoLikeMeAdapter = new WhoLikeMeGvAdapter(mActivity, mWhoLikeMe, R.layout.gvitem_wholookme);
        mLoveTogetherAdapter = new LoveTogetherGvAdapter(mActivity, mLoveTogether, R.layout.gvitem_wholookme);
        mActivityAdapter = new ActivityLvAdapter(mActivity, mActivities, R.layout.lvitem_activity);
        ((GridView) mContentView.findViewById(R.id.gv_wholookme)).setAdapter(mWhoLookMeAdapter);
        ((GridView) mContentView.findViewById(R.id.gv_wholikeme)).setAdapter(mWhoLikeMeAdapter);
        ((GridView) mContentView.findViewById(R.id.gv_lovetogether)).setAdapter(mLoveTogetherAdapter);
        ((ListView) mContentView.findViewById(R.id.lv_activity)).setAdapter(mActivityAdapter);
    }

    @Override
    protected void initEvent() {
        // A tap on the header rows goes to onClick, which opens the full screens; a tap on a grid
        // item goes to the listeners below.
        mContentView.findViewById(R.id.ll_wholookme).setOnClickListener(this);
        mContentView.findViewById(R.id.ll_activity).setOnClickListener(this);
        ((GridView) mContentView.findViewById(R.id.gv_wholookme)).setOnItemClickListener(
                (parent, view, position, id) -> openUser(mWhoLookMe.get(position).getUserid()));
        ((GridView) mContentView.findViewById(R.id.gv_wholikeme)).setOnItemClickListener(
                (parent, view, position, id) -> openUser(mWhoLikeMe.get(position).getUserid()));
        ((GridView) mContentView.findViewById(R.id.gv_lovetogether)).setOnItemClickListener(
                (parent, view, position, id) -> openUser(mLoveTogether.get(position).getUserid()));
        // Event taps come through the adapter's own listener, not the ListView's item click. The
        // position indexes mActivities to get the event id.
        mActivityAdapter.setListener((view, position) ->
                ActivityDetailActivity.intent(mActivity, mActivities.get(position).getId()));
    }

    @Override
    protected ContentPage.RequestState onLoad() {
        // The user id is read again on every load, so each request goes out for the current user.
        userid = EvdeRelApp.getUserId();
        FindAPI findAPI = Http.getInstance().create(FindAPI.class);
        findAPI.wholookmeList(userid, 1, ROW).enqueue(new Callback<WhoLookMeListBean>() {
            @Override
            public void onResponse(Call<WhoLookMeListBean> call, Response<WhoLookMeListBean> response) {
                WhoLookMeListBean bean = response.body();
                // A missing body gets a toast and leaves the row and count untouched.
                if (bean == null) { toast("网络数据异常"); return; }
                // Success is signalled by the string "true" in returnvalue. Any other value shows
                // the server's message instead.
                if (bean.getReturnvalue().equals("true")) {
                    // The count gets a 人 suffix, so a countall of 12 shows as "12人".
                    mTvWhoLookMeNum.setText(bean.getCountall() + "人");
                    // The reply is appended; nothing clears the list first, so the list keeps
                    // whatever earlier replies added.
                    mWhoLookMe.addAll(bean.getList());
                    mWhoLookMeAdapter.notifyDataSetChanged();
                } else {
                    toast(bean.getMsg());
                }
            }

            @Override
            public void onFailure(Call<WhoLookMeListBean> call, Throwable t) {
                toast("网络数据异常");
            }
        });
        // Both likes-style rows share LikesCallback. Its type bound lets LoveTogetherListBean's
        // rows go into a list of WhoLikeMeListBean.ListBean.
        findAPI.wholikemeList(userid, 1, ROW).enqueue(new LikesCallback<WhoLikeMeListBean>(mWhoLikeMe, mWhoLikeMeAdapter));
        findAPI.loveTogetherList(userid, 1, ROW).enqueue(new LikesCallback<LoveTogetherListBean>(mLoveTogether, mLoveTogetherAdapter));
        Http.getInstance().create(MakemakingAPI.class).activityList(userid, 1, EVENTS)
                .enqueue(new Callback<MakemakingActivityListBean>() {
                    @Override
                    public void onResponse(Call<MakemakingActivityListBean> call, Response<MakemakingActivityListBean> response) {
                        // Only a non-null body with returnvalue "true" fills the list. An error or
                        // a failure leaves the events list as it was, with no message.
                        if (response.body() != null && response.body().getReturnvalue().equals("true")) {
                            mActivities.addAll(response.body().getList());
                            mActivityAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Call<MakemakingActivityListBean> call, Throwable t) {

                    }
                });
        // Returns success at once, before any reply arrives, so the page shows empty rows until
        // the callbacks fill them.
        return ContentPage.RequestState.STATE_SUCCESS;
    }

    /** Fills one of the likes rows. */
    private class LikesCallback<T extends WhoLikeMeListBean> implements Callback<T> {
        /**
         * The fragment's own list and adapter for one row; the callback writes into them and
         * refreshes that row only.
         */
        private final List<WhoLikeMeListBean.ListBean> mList;
        private final BaseAdapter mAdapter;

        LikesCallback(List<WhoLikeMeListBean.ListBean> list, BaseAdapter adapter) {
            mList = list;
            mAdapter = adapter;
        }

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            // Same acceptance rule as the events request: a non-null body with "true", otherwise
            // nothing happens.
            if (response.body() != null && response.body().getReturnvalue().equals("true")) {
                mList.addAll(response.body().getList());
                mAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {

        }
    }

    /**
     * Opens a profile by passing the tapped person's id as the "userid" extra.
     */
    private void openUser(String id) {
        Intent intent = new Intent(mActivity, UserInfoActivity.class);
        intent.putExtra("userid", id);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_wholookme:
                // The header title is passed to the screen as a string.
                WhoLookedMeActivity.intent(mActivity, "谁看过我");
                break;
            case R.id.ll_activity:
                startActivity(new Intent(mActivity, MatchMakingActivity.class));
                break;
        }
    }
}
