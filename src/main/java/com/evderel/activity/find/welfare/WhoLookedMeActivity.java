/*
 * Lists the users who looked at the current user in a pull-to-refresh grid, and opens a profile
 * when one is tapped. initView shows the user's own avatar from shared preferences and starts the
 * first page request. Each successful response appends its page to whoLikeMeList and updates the
 * total count. That one list is used both by the grid adapter and by onItemClick, so grid
 * positions line up with list entries. Pulling down clears the list and reloads page 1, while
 * pulling up advances pageno and appends the next page.
 */
package com.evderel.activity.find.welfare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableGridView;
import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.activity.user.UserInfoActivity;
import com.evderel.adapter.find.WhoLookMeGvAdapter;
import com.evderel.base.BaseActivity;
import com.evderel.base.ContentPage;
import com.evderel.widget.CircleImageView;
import com.evderel.http.Http;
import com.evderel.http.api.FindAPI;
import com.evderel.javabean.find.WhoLookMeListBean;
import com.evderel.util.SharedPrefUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WhoLookedMeActivity extends BaseActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    private ImageView iv_back;
    /**
     * Extra key shared by intent(), which writes the title, and activityOnCreate, which reads it
     * back.
     */
    private static String LOVE = "love";
    private String title;
    private TextView tv_next;
    private PullableGridView gv_pulltofresh;
    protected PullToRefreshLayout refresh_view;
    private String user_pic;
    private TextView tv_number;
    /**
     * Grows page by page and is emptied only by onRefresh; each adapter created in this class is
     * given this same instance.
     */
    private List<WhoLookMeListBean.ListBean> whoLikeMeList = new ArrayList<>();

    @Override
    protected void activityOnCreate(Bundle savedInstanceState) {
        // The title is taken from the Bundle this hook receives, under the LOVE key, and initTitle
        // later puts it in the title bar.
        Bundle extras = savedInstanceState;
        title = extras.getString(LOVE);
        Log.d("prince", title);
    }

    @Override
    protected View initTitleView() {
        return View.inflate(mActivity, R.layout.title_base_mine, null);
    }

    @Override
    protected View initContentLayout() {
        return View.inflate(mActivity, R.layout.activity_welfare_wholookedme, null);
    }

    @Override
    protected void initTitle() {
        TextView tv_title = (TextView) mTitleView.findViewById(R.id.tv_title);
        tv_title.setText(title);
    }

    @Override
    protected void initView() {
        iv_back = (ImageView) mTitleView.findViewById(R.id.iv_back);
        gv_pulltofresh = (PullableGridView) mContentView.findViewById(R.id.gv_pulltofresh);
        refresh_view = (PullToRefreshLayout) mContentView.findViewById(R.id.refresh_view);
        tv_number = (TextView) mContentView.findViewById(R.id.tv_number);

        CircleImageView user_head_avatar = (CircleImageView) mContentView.findViewById(R.id.user_head_avatar);
        user_pic = SharedPrefUtil.getString(this, "user_pic", "");
        Log.e("prince", "user_pic=" + user_pic);
        // If the stored picture fails to load, Glide shows ic_otherhead_welfare instead.
        Glide.with(this)
                .load(user_pic)
                .centerCrop()
                .error(R.mipmap.ic_otherhead_welfare)
                .thumbnail(1.0f)
                .into(user_head_avatar);
        // The first page is requested as soon as the views are found, using whatever pageno holds
        // at that point.
        loadWhoLookedMeList();
    }

    @Override
    protected void initEvent() {
        iv_back.setOnClickListener(this);
        refresh_view.setOnRefreshListener(this);
        gv_pulltofresh.setOnItemClickListener(this);
    }

    @Override
    protected ContentPage.RequestState onLoad() {
        // Binds an adapter over whoLikeMeList. If the response arrived earlier, its appended items
        // are already in the list; if it arrives later, the callback reuses whatever BaseAdapter
        // is bound.
        gv_pulltofresh.setAdapter(new WhoLookMeGvAdapter(mActivity, whoLikeMeList, R.layout.gvitem_wholookme));
        return ContentPage.RequestState.STATE_SUCCESS;
    }

    private void loadWhoLookedMeList() {
        // The user id is read on each call, and pageno and pagesize select the slice the server
        // returns.
        userid = EvdeRelApp.getUserId();
        FindAPI findAPI = Http.getInstance().create(FindAPI.class);
        Log.e("prince","userid="+userid+"pageno="+pageno+"pagesize="+pagesize);
        Call<WhoLookMeListBean> call = findAPI.wholookmeList(userid, pageno, pagesize);
        call.enqueue(new Callback<WhoLookMeListBean>() {
            @Override
            public void onResponse(Call<WhoLookMeListBean> call, Response<WhoLookMeListBean> response) {
                WhoLookMeListBean whoLookMeListBean = response.body();
                if (whoLookMeListBean == null) {
                    toast("网络数据异常");
                    return;
                }
                Log.d("prince", whoLookMeListBean.getMsg() + "," + whoLookMeListBean.getCount() + "," + whoLookMeListBean.getCountall() + "," + whoLookMeListBean.getReturnvalue() + "," + whoLookMeListBean.getList());
                if (whoLookMeListBean.getReturnvalue().equals("true")) {

                    // Pages are appended, not replaced: after two load-more pulls pageno is 3, and
                    // that page's items follow those of pages 1 and 2.
                    whoLikeMeList.addAll(whoLookMeListBean.getList());
                    // tv_number shows countall, not the size of the appended page.
                    tv_number.setText(whoLookMeListBean.getCountall()+"");
                    // The existing adapter is told the shared list changed, so the grid keeps its
                    // scroll position. A new adapter is set only when none is bound yet.
                    if (gv_pulltofresh.getAdapter() instanceof BaseAdapter) {
                        ((BaseAdapter) gv_pulltofresh.getAdapter()).notifyDataSetChanged();
                    } else {
                        gv_pulltofresh.setAdapter(new WhoLookMeGvAdapter(mActivity, whoLikeMeList, R.layout.gvitem_wholookme));
                    }
                } else {
                    toast(whoLookMeListBean.getMsg());
                }
            }

            @Override
            public void onFailure(Call<WhoLookMeListBean> call, Throwable t) {
                toast("网络数据异常");
            }
        });
    }

    /**
     * Start helper: callers pass the title text, which is stored under LOVE for this activity to
     * read.
     */
    public static void intent(Activity activity, String data) {
        Intent intent = new Intent();
        intent.setClass(activity,WhoLookedMeActivity.class);
        intent.putExtra(LOVE, data);
        activity.startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Resetting pageno and clearing the list before the request makes the next response become
        // page 1 instead of being appended to old items. The notify call empties the grid right
        // away.
        pageno = 1;
        //清空数据
        whoLikeMeList.clear();
        if (gv_pulltofresh.getAdapter() instanceof BaseAdapter) {
            ((BaseAdapter) gv_pulltofresh.getAdapter()).notifyDataSetChanged();
        }
        loadWhoLookedMeList();
        // The refresh indicator closes as soon as the request is queued, not when its response
        // arrives.
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // pageno is advanced before the request, so the callback appends the following page.
        pageno++;
        loadWhoLookedMeList();
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, UserInfoActivity.class);
        // position indexes the same list the adapter displays, so the userid of the tapped cell is
        // passed to UserInfoActivity.
        intent.putExtra("userid", whoLikeMeList.get(position).getUserid());
        startActivity(intent);
    }
}
