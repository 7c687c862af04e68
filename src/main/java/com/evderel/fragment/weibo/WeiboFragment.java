/*
 * Shows a paged list of posts for one city in a pull-to-refresh list, and lets the user open,
 * search, write and share posts. The city comes from the saved "location" preference, or from a
 * one-shot Baidu location fix when none is saved, and later from a "location" broadcast. Each of
 * these paths ends in loadData, which appends one page of 10 rows to mList and advances pageno. A
 * second broadcast updates follow state by user id. Sharing starts from the adapter's shareWeibo
 * callback, which stores the row index so the Umeng result listener can raise that row's share
 * count.
 */
package com.evderel.fragment.weibo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;
import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.activity.weibo.SearchWeiboActivity;
import com.evderel.activity.weibo.WeiboDetailPicActivity;
import com.evderel.activity.weibo.WeiboDetailVideoActivity;
import com.evderel.activity.weibo.WriteWeiboActivity;
import com.evderel.adapter.weibo.WeiboMainpageLvAdapter;
import com.evderel.base.BaseFragment;
import com.evderel.base.ContentPage;
import com.evderel.http.Http;
import com.evderel.http.api.WeiboAPI;
import com.evderel.javabean.GeneralBean;
import com.evderel.javabean.weibo.WeiboListBean;
import com.evderel.util.CommonUtil;
import com.evderel.util.SharedPrefUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 微博页
 */
public class WeiboFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshLayout.OnRefreshListener, WeiboMainpageLvAdapter.ShareCallBack {
    private PullToRefreshLayout mRefreshLayout;
    private PullableListView mPullableListView;
    private LinearLayout mLlSearch;

    /**
     * Backing list shared with the adapter. It is created once in initView and then only cleared
     * and appended in place, so notifyDataSetChanged is enough to redraw it.
     */
    private List<WeiboListBean.ListBean> mList;
    private WeiboMainpageLvAdapter mLvAdapter;
    /**
     * 分享的微博在列表中的位置
     */
    private int position;
    //定位的城市
    private String city;
    //是否是首次刷新
    private boolean isFirst = true;
    //是否跳转到详情页面
    private boolean isToDetail = false;
    /**
     * Handles the "location" broadcast. It takes the new city from the extra of the same name and
     * reloads from page 1, clearing the old rows first so the new city's page is not appended
     * after them.
     */
    private BroadcastReceiver mLocationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("location")) {
                city = intent.getStringExtra("location");
                pageno = 1;
                mList.clear();
                mLvAdapter.notifyDataSetChanged();
                loadData();
            }
        }
    };

    /**
     * Handles the "weibo_attention" broadcast. Every row whose userid equals the "userid" extra
     * gets the "state" extra, so all posts by that user change together, not just the one that was
     * tapped.
     */
    private BroadcastReceiver mAttentionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("weibo_attention")) {
                //遍历集合，修改关注状态
                for (int i = 0; i < mList.size(); i++) {
                    // A missing "userid" extra matches no row, because equals with null returns
                    // false.
                    if (mList.get(i).getUserid().equals(intent.getStringExtra("userid"))) {
                        mList.get(i).setIf_attention(intent.getStringExtra("state"));
                    }
                }
                mLvAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected View initTitleView() {
        return null;
    }

    /**
     * 友盟分享监听
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Only a successful share reports the count. addShareCount updates the row at
            // position, the index that shareWeibo stored before the popup opened.
            Toast.makeText(mActivity, "分享成功啦", Toast.LENGTH_SHORT).show();
            addShareCount();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mActivity, "分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mActivity, "分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected View initContentLayout() {
        return View.inflate(mActivity, R.layout.fragment_weibo, null);
    }

    @Override
    protected void initView() {
        //注册关注动态刷新广播
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("weibo_attention");
        // Both receivers are registered against mActivity here and unregistered against the same
        // activity in onDestroy, so the two places must stay paired.
        mActivity.registerReceiver(mAttentionReceiver, myIntentFilter);

        //注册定位刷新广播
        IntentFilter myIntentFilter1 = new IntentFilter();
        myIntentFilter1.addAction("location");
        mActivity.registerReceiver(mLocationReceiver, myIntentFilter1);

        mRefreshLayout = (PullToRefreshLayout) mContentView.findViewById(R.id.refresh_view);
        mPullableListView = (PullableListView) mContentView.findViewById(R.id.lv_pulltofresh);
        mPullableListView.setDivider(new ColorDrawable(Color.parseColor("#F4F5F6")));
        // Rows are separated by a 10dp light grey gap instead of a thin line.
        mPullableListView.setDividerHeight(CommonUtil.dip2px(10));
        mLlSearch = (LinearLayout) mContentView.findViewById(R.id.ll_search);

        mList = new ArrayList<>();
        mLvAdapter = new WeiboMainpageLvAdapter(mList, mActivity, this);
        mPullableListView.setAdapter(mLvAdapter);

        // With a saved city, the first page loads at once. Otherwise a location fix is requested,
        // and loadData runs only from its callback when the fix succeeds.
        if (SharedPrefUtil.getString(mActivity, "location", null) == null) {
            location();
        } else {
            city = SharedPrefUtil.getString(mActivity, "location", null);
            loadData();
        }
    }

    @Override
    protected void initEvent() {
        mLlSearch.setOnClickListener(this);
        mContentView.findViewById(R.id.tv_write_weibo).setOnClickListener(this);
        mPullableListView.setOnItemClickListener(this);
        mRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected ContentPage.RequestState onLoad() {
        // Reports success without any work here; the rows arrive through loadData instead.
        return ContentPage.RequestState.STATE_SUCCESS;
    }

    /**
     * 定位城市
     */
    private void location() {
        // One-shot location request: the listener stops the client after the first result it gets,
        // whether or not that result is a usable fix.
        LocationClient locationClient = new LocationClient(mActivity);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // Address lookup is requested because getCity in the listener reads the city from the
        // address result.
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // GPS, network and offline fixes count as success. Any other result type skips
                // loadData, so the list stays empty until a pull refresh or a location broadcast.
                if (bdLocation.getLocType() == BDLocation.TypeGpsLocation || bdLocation.getLocType() == BDLocation.TypeNetWorkLocation || bdLocation.getLocType() == BDLocation.TypeOffLineLocation) { //定位成功
                    city = bdLocation.getCity();

                    loadData();
                }
                locationClient.stop();
            }
        });
        locationClient.start();
    }

    /**
     * 请求微博列表数据
     */
    private void loadData() {
        // Requests page pageno with 10 rows for the current user and city. pageno advances only on
        // an accepted reply, so a failed page is requested again next time.
        Http.getInstance().create(WeiboAPI.class).getWeiboList(EvdeRelApp.getUserId(), city, pageno, 10).enqueue(new Callback<WeiboListBean>() {
            @Override
            public void onResponse(Call<WeiboListBean> call, Response<WeiboListBean> response) {
                WeiboListBean bean = response.body();
                if (bean != null && bean.getReturnvalue().equals("true")) {
                    pageno++;
                    mList.addAll(bean.getList());
                    mLvAdapter.notifyDataSetChanged();
                    // isFirst marks the first automatic load, which has no pull gesture to end, so
                    // that reply only clears the flag. Later replies call both finish methods
                    // because the same handler serves pull refresh and load-more, and which one
                    // started is not tracked.
                    if (!isFirst) {
                        mRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                        mRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    } else {
                        isFirst = false;
                    }
                } else {
                    // A reply with no body, or with a returnvalue other than "true", counts as a
                    // failure and leaves pageno and mList unchanged.
                    if (!isFirst) {
                        mRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                        mRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                    } else {
                        isFirst = false;
                    }
                }
            }

            @Override
            public void onFailure(Call<WeiboListBean> call, Throwable t) {
                // A network error ends a pending gesture the same way a rejected reply does.
                if (!isFirst) {
                    mRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                    mRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                } else {
                    isFirst = false;
                }
            }
        });
    }

    /**
     * 添加微博分享数
     */
    private void addShareCount() {
        // Reports one share of the post at position, parsing its id string as an int. The shown
        // count rises only after the server accepts the report.
        Http.getInstance().create(WeiboAPI.class).addWeiboShareCount(Integer.parseInt(mList.get(position).getId())).enqueue(new Callback<GeneralBean>() {
            @Override
            public void onResponse(Call<GeneralBean> call, Response<GeneralBean> response) {
                if (response.body() != null && response.body().getReturnvalue().equals("true")) {
                    // The share count is kept as a string, so it is parsed, incremented and turned
                    // back into text; for example "4" becomes "5".
                    mList.get(position).setWb_sharenum((Integer.parseInt(mList.get(position).getWb_sharenum()) + 1) + "");
                    mLvAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<GeneralBean> call, Throwable t) {

            }
        });
    }

    /**
     * 分享
     */
    private void showSharePop(View v, final int index) {
        // Builds a full-width popup with five share targets. Each target shares the post at index
        // with its title, a share page link carrying the post id, and an image, and then dismisses
        // the popup.
        View popView = View.inflate(mActivity, R.layout.share_popup_window, null);
        LinearLayout llShareFriendsCircle = (LinearLayout) popView.findViewById(R.id.ll_share_friends_circle);
        LinearLayout llShareWeChat = (LinearLayout) popView.findViewById(R.id.ll_share_we_chat);
        LinearLayout llShareQQ = (LinearLayout) popView.findViewById(R.id.ll_share_qq);
        LinearLayout llShareQQQzone = (LinearLayout) popView.findViewById(R.id.ll_share_qq_qzone);
        LinearLayout llShareWeiBo = (LinearLayout) popView.findViewById(R.id.ll_share_weibo);

        final PopupWindow popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setAnimationStyle(R.style.AnimBottom);
        // Focusable so the popup receives input, including the back key, while it is shown.
        popWindow.setFocusable(true);

        llShareFriendsCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The image is wb_pic when it is non-null and non-empty, otherwise the first entry
                // of piclist. For example, a post with wb_pic "" and piclist [a, b] shares image
                // a.
                new ShareAction(mActivity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withText(mList.get(index).getWb_title())
                        .withTargetUrl("http://www.share-host.example/h5/share/weibo.html?wbid=" + mList.get(index).getId())
                        .withMedia(new UMImage(mActivity, (mList.get(index).getWb_pic() == null || mList.get(index).getWb_pic().equals("")) ? mList.get(index).getPiclist().get(0) : mList.get(index).getWb_pic()))
                        .withTitle("交友分享")
                        .setCallback(umShareListener)
                        .share();
                popWindow.dismiss();
            }
        });

        llShareWeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same content as above, sent to the WEIXIN platform.
                new ShareAction(mActivity).setPlatform(SHARE_MEDIA.WEIXIN)
                        .withText(mList.get(index).getWb_title())
                        .withTargetUrl("http://www.share-host.example/h5/share/weibo.html?wbid=" + mList.get(index).getId())
                        .withMedia(new UMImage(mActivity, (mList.get(index).getWb_pic() == null || mList.get(index).getWb_pic().equals("")) ? mList.get(index).getPiclist().get(0) : mList.get(index).getWb_pic()))
                        .withTitle("交友分享")
                        .setCallback(umShareListener)
                        .share();
                popWindow.dismiss();
            }
        });

        llShareQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same content, sent to the QQ platform.
                new ShareAction(mActivity).setPlatform(SHARE_MEDIA.QQ)
                        .withText(mList.get(index).getWb_title())
                        .withTargetUrl("http://www.share-host.example/h5/share/weibo.html?wbid=" + mList.get(index).getId())
                        .withMedia(new UMImage(mActivity, (mList.get(index).getWb_pic() == null || mList.get(index).getWb_pic().equals("")) ? mList.get(index).getPiclist().get(0) : mList.get(index).getWb_pic()))
                        .withTitle("交友分享")
                        .setCallback(umShareListener)
                        .share();
                popWindow.dismiss();
            }
        });

        llShareQQQzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same content, sent to the QZONE platform.
                new ShareAction(mActivity).setPlatform(SHARE_MEDIA.QZONE)
                        .withText(mList.get(index).getWb_title())
                        .withTargetUrl("http://www.share-host.example/h5/share/weibo.html?wbid=" + mList.get(index).getId())
                        .withMedia(new UMImage(mActivity, (mList.get(index).getWb_pic() == null || mList.get(index).getWb_pic().equals("")) ? mList.get(index).getPiclist().get(0) : mList.get(index).getWb_pic()))
                        .withTitle("交友分享")
                        .setCallback(umShareListener)
                        .share();
                popWindow.dismiss();
            }
        });

        llShareWeiBo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same content, sent to the SINA platform.
                new ShareAction(mActivity).setPlatform(SHARE_MEDIA.SINA)
                        .withText(mList.get(index).getWb_title())
                        .withTargetUrl("http://www.share-host.example/h5/share/weibo.html?wbid=" + mList.get(index).getId())
                        .withMedia(new UMImage(mActivity, (mList.get(index).getWb_pic() == null || mList.get(index).getWb_pic().equals("")) ? mList.get(index).getPiclist().get(0) : mList.get(index).getWb_pic()))
                        .withTitle("交友分享")
                        .setCallback(umShareListener)
                        .share();
                popWindow.dismiss();
            }
        });

        // ARGB 0x30000000 is black at alpha 0x30 of 0xFF, about 19 percent, giving a translucent
        // backdrop behind the share buttons.
        ColorDrawable dw = new ColorDrawable(0x30000000);
        // 设置弹出窗体的背景
        popWindow.setBackgroundDrawable(dw);
        // 显示弹出窗体
        popWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_search: //搜索
                Intent intent = new Intent(mActivity, SearchWeiboActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_write_weibo: //发微播; the feed reloads on return, as from a detail page
                startActivity(new Intent(mActivity, WriteWeiboActivity.class));
                isToDetail = true;
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent;
        // Posts whose wb_type is "3" open the picture detail screen. Every other type opens the
        // video screen, which also receives wb_pic.
        if (mList.get(position).getWb_type().equals("3")) {
            intent = new Intent(mActivity, WeiboDetailPicActivity.class);
        } else {
            intent = new Intent(mActivity, WeiboDetailVideoActivity.class);
            intent.putExtra("wb_pic", mList.get(position).getWb_pic());
        }
        intent.putExtra("wbid", mList.get(position).getId());
        startActivity(intent);
        // Makes onResume fetch the list again when the user comes back from the detail screen.
        isToDetail = true;
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // A pull refresh resets to page 1 and clears the old rows before loading. Its reply must
        // end the pull, even when no first load has run.
        isFirst = false;
        pageno = 1;
        mList.clear();
        mLvAdapter.notifyDataSetChanged();
        loadData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Load-more keeps pageno and mList and appends the next page. Clearing isFirst makes the
        // reply end the load-more gesture.
        isFirst = false;
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws for a receiver that was never registered, so this relies on
        // initView having run on the same activity.
        mActivity.unregisterReceiver(mAttentionReceiver);
        mActivity.unregisterReceiver(mLocationReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isToDetail) {
            // After returning from a detail page, the list is fetched again from page 1 with a
            // page size of pageno * 10, so one request covers the rows already shown and the next
            // page. For example, after pages 1 and 2 have loaded, pageno is 3 and the request asks
            // for 30 rows. On success pageno advances past the extra page.
            Http.getInstance().create(WeiboAPI.class).getWeiboList(EvdeRelApp.getUserId(), city, 1, pageno * 10).enqueue(new Callback<WeiboListBean>() {
                @Override
                public void onResponse(Call<WeiboListBean> call, Response<WeiboListBean> response) {
                    WeiboListBean bean = response.body();
                    if (bean != null && bean.getReturnvalue().equals("true")) {
                        // Rows are replaced, not appended, because this reply already holds every
                        // row from page 1 onward.
                        mList.clear();
                        mList.addAll(bean.getList());
                        pageno++;
                        mLvAdapter.notifyDataSetChanged();
                        // The flag is cleared only on success, so a failed reload is tried again
                        // on the next onResume.
                        isToDetail = false;
                    }
                }

                @Override
                public void onFailure(Call<WeiboListBean> call, Throwable t) {

                }
            });
        }
    }

    @Override
    public void shareWeibo(int position) {
        // Stores the index that addShareCount reads later from the share listener. The list view
        // only supplies the window that the bottom popup is shown in.
        this.position = position;
        showSharePop(mPullableListView, position);
    }
}
