/*
 * Shows the user's conversation list in a pull-to-refresh ListView. A header above the list holds
 * a slideshow, two entry rows and a system-message badge, and the title area holds a city label
 * and a bell icon. initView registers four broadcast receivers, then chains two network calls: the
 * user's own info must arrive first because the adapter is built with its step, and only then is
 * the message list fetched into the shared mData list. Pull-to-refresh, onResume and the
 * "receive_message" receiver repeat the same list fetch, each clearing and refilling mData and
 * possibly sending a "message" broadcast whose flag says whether the unread count is nonzero. Bell
 * and city state are kept in shared preferences and mirrored through the "bell", "bell_stop" and
 * "location" broadcasts, and onDestroy unregisters all four receivers.
 */
package com.evderel.fragment.main;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bumptech.glide.Glide;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.activity.find.welfare.MemberPowerDetailActivity;
import com.evderel.activity.main.SearchActivity;
import com.evderel.activity.main.SlideShowView;
import com.evderel.activity.message.LeaveWordActivity;
import com.evderel.activity.message.MessageDeailActivity;
import com.evderel.activity.message.XiaomishuActivity;
import com.evderel.adapter.message.MessageLvAdapter;
import com.evderel.base.BaseFragment;
import com.evderel.base.ContentPage;
import com.evderel.fragment.find.FastBlur;
import com.evderel.http.Http;
import com.evderel.http.api.MessageAPI;
import com.evderel.http.api.MessagePicLunboAPI;
import com.evderel.http.api.MineAPI;
import com.evderel.javabean.MessagePicLunBoBean;
import com.evderel.javabean.message.MessageList;
import com.evderel.javabean.mine.UserInfroDetailBean;
import com.evderel.util.SharedPrefUtil;
import com.evderel.util.ToastUtils;
import com.evderel.widget.CircleImageView;
import com.zaaach.citypicker.CityPickerActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is its own listener for refresh, clicks, list taps and popup dismissal, so onClick
 * dispatches by view id across views from the main layout, the list header and both popups.
 */
public class MessageFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener, View.OnClickListener,
        AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {
    private TextView mTvPosition;
    private ObjectAnimator mBellAnim;
    private ImageView mIvBell;
    private ImageView mIvRedPoint;
    private PullToRefreshLayout refresh_view;
    private ListView lv_message;
    /**
     * Shared backing list of the adapter; every reload clears and refills this same instance
     * rather than replacing it, so the adapter built over it shows the new rows after
     * notifyDataSetChanged.
     */
    private List<MessageList.ListBean> mData;
    private MessageLvAdapter mAdapter;
    private MessageAPI mMessageAPI;
    private View mHearderView;
    private View mPopupwindowlayout;
    private PopupWindow mPopupWindow;
    private View mPopupwindowlayout2;
    private PopupWindow mPopupWindow2;
    /**
     * Read once in initView; the list requests instead call EvdeRelApp.getUserId() each time they
     * run.
     */
    private int myUserid;
    private LinearLayout mQgzj;
    private LinearLayout mXms;
    private String myStep;

    /**
     * One reusable "message" intent; its "flag" extra is overwritten before each send, true when
     * the server's unread count is anything but the string "0".
     */
    private Intent mIntent;
    private TextView mTvXmuMessageNum;
    private ViewPager mViewPager;
    private Handler mHandler;
    /**
     * Step of the list entry whose popup showPop1 last filled; the "lijikaitong" click reads it to
     * choose the tier extras, and it is set nowhere else.
     */
    private String otherStep;
    /**
     * Null until a user-info reply arrives; both popups load the user's own picture from it.
     */
    private UserInfroDetailBean myInfo;
    private int curponsition;
    /**
     * Matched in onActivityResult to recognise the reply from the city picker.
     */
    private static final int REQUEST_CODE_PICK_CITY = 0;

    @Override
    protected View initTitleView() {
        return null;
    }

    @Override
    protected View initContentLayout() {
        return View.inflate(mActivity, R.layout.fragment_message_main, null);
    }

    @Override
    protected void initView() {
        // Receivers are registered on the host activity, not the view, so they stay active until
        // onDestroy unregisters these same instances.
        IntentFilter myIntentFilter1 = new IntentFilter();
        myIntentFilter1.addAction("receive_message");
        mActivity.registerReceiver(mPayReceiver, myIntentFilter1);

        IntentFilter myIntentFilter2 = new IntentFilter();
        myIntentFilter2.addAction("bell");
        mActivity.registerReceiver(mBellReceiver, myIntentFilter2);

        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("location");
        mActivity.registerReceiver(mLocationReceiver, myIntentFilter);

        IntentFilter myIntentFilter3 = new IntentFilter();
        myIntentFilter3.addAction("bell_stop");
        mActivity.registerReceiver(mBellStopReceiver, myIntentFilter3);

        // Created once and reused by every list reload; only its flag extra changes between sends.
        mIntent = new Intent("message");

        mTvPosition = (TextView) mContentView.findViewById(R.id.tv_position);
        mIvBell = (ImageView) mContentView.findViewById(R.id.iv_bell);
        mIvRedPoint = (ImageView) mContentView.findViewById(R.id.iv_redpoint);
        // Rotates the bell 0, 45, 0, -45, 0 degrees in each 500 ms cycle and repeats until end()
        // is called; it starts here only when the persisted bell_state is true, and otherwise when
        // a "bell" broadcast arrives.
        mBellAnim = ObjectAnimator.ofFloat(mIvBell, "Rotation", 0, 45, 0, -45, 0);
        mBellAnim.setDuration(500);
        mBellAnim.setRepeatCount(ObjectAnimator.INFINITE);

        if (SharedPrefUtil.getBoolean(mActivity, "bell_state", false)) {
            mIvRedPoint.setVisibility(View.VISIBLE);
            mBellAnim.start();
        }

        lv_message = (ListView) mContentView.findViewById(R.id.lv_pulltofresh);
        // The header added below takes list position 0 and shifts every data row down by one,
        // which onItemClick compensates for.
        lv_message.addFooterView(View.inflate(mActivity, R.layout.split_10rectangle, null));

        mHearderView = View.inflate(mActivity, R.layout.headerview_message, null);
        mTvXmuMessageNum = (TextView) mHearderView.findViewById(R.id.tv_xms_messagenum);
        lv_message.addHeaderView(mHearderView);

        refresh_view = (PullToRefreshLayout) mContentView.findViewById(R.id.refresh_view);
        refresh_view.setOnRefreshListener(this);

        mPopupwindowlayout = View.inflate(mActivity, R.layout.popupwindowlayout, null);
        // Both popups are built once and refilled on each showing; each reports dismissal to this
        // fragment so onDismiss can undo the window dimming.
        mPopupWindow = new PopupWindow(mPopupwindowlayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                .LayoutParams
                .WRAP_CONTENT);
        mPopupWindow.setOnDismissListener(this);

        mPopupwindowlayout2 = View.inflate(mActivity, R.layout.popupwindowlayout2, null);
        mPopupWindow2 = new PopupWindow(mPopupwindowlayout2, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                .LayoutParams
                .WRAP_CONTENT);
        mPopupWindow2.setOnDismissListener(this);

        myUserid = EvdeRelApp.getUserId();
        mData = new ArrayList<>();
        mMessageAPI = Http.getInstance().create(MessageAPI.class);
        mQgzj = (LinearLayout) mHearderView.findViewById(R.id.ll_qgzj);
        mXms = (LinearLayout) mHearderView.findViewById(R.id.ll_xms);
        //轮播图
        picLunBoList = new ArrayList<>();
        slideShowView = (SlideShowView) mHearderView.findViewById(R.id.slideshowView);
        mMessagePicLunboAPI = Http.getInstance().create(MessagePicLunboAPI.class);
        // Fetches the slideshow images with argument 2; a null body or a failed call leaves the
        // slideshow without images.
        mMessagePicLunboAPI.picLunbo(2).enqueue(new Callback<MessagePicLunBoBean>() {
            @Override
            public void onResponse(Call<MessagePicLunBoBean> call, Response<MessagePicLunBoBean> response) {
                if (response.body() == null) {
                    return;
                }
                // Appends to the list created just above, then hands that list to the slideshow.
                picLunBoList.addAll(response.body().getList());
                slideShowView.setImageUrls(picLunBoList);
            }

            @Override
            public void onFailure(Call<MessagePicLunBoBean> call, Throwable t) {

            }
        });
        // A stored identity of 4 selects level 0 for the user-info request; any other value,
        // including the default 0 when nothing is stored, selects 1.
        int userlevel = 1;
        //判断身份独自获取用户信息
        if (SharedPrefUtil.getInt(getContext(), "identity", 0) == 4) {
            userlevel = 0;
        } else {
            userlevel = 1;
        }

        mMineAPI = Http.getInstance().create(MineAPI.class);
        // The message list is requested only inside this callback because the adapter needs myStep
        // from this reply; if this reply has no body, no adapter is built and onResume builds it
        // later.
        mMineAPI.userInfoDetail(myUserid, myUserid, userlevel).enqueue(new Callback<UserInfroDetailBean>() {
            @Override
            public void onResponse(Call<UserInfroDetailBean> call, Response<UserInfroDetailBean> response) {
                if (response.body() == null) {
                    ToastUtils.showShort(mActivity, "网络异常！请检查网络");
                    return;
                }
                myInfo = response.body();
                myStep = myInfo.getStep();
                mAdapter = new MessageLvAdapter(mActivity, mData, myStep);
                lv_message.setAdapter(mAdapter);

                // Nested request: it is sent only after the adapter exists, so its reply can
                // notify mAdapter directly.
                mMessageAPI.messageList(EvdeRelApp.getUserId(), 100).enqueue(new Callback<MessageList>() {
                    @Override
                    public void onResponse(Call<MessageList> call, Response<MessageList> response) {
                        MessageList bean = response.body();
                        if (bean == null) {
                            return;
                        }
                        // Any count other than the exact string "0" sets flag true; for example
                        // "3" gives true and "0" gives false.
                        if (response.body().getNum().equals("0")) {
                            mIntent.putExtra("flag", false);
                        } else {
                            mIntent.putExtra("flag", true);
                        }
                        // This path sends the broadcast without checking returnvalue, unlike
                        // onRefresh, which requires "true" first.
                        mActivity.sendBroadcast(mIntent);

                        mData.clear();
                        mData.addAll(response.body().getList());
                        // No null check is needed here because mAdapter was assigned in the
                        // enclosing callback before this request was sent.
                        mAdapter.notifyDataSetChanged();
                        // The badge shows sysnum when it is not "0". Otherwise it is hidden with
                        // INVISIBLE, which keeps its layout space.
                        if (!response.body().getSysnum().equals("0")) {
                            mTvXmuMessageNum.setText(response.body().getSysnum());
                            mTvXmuMessageNum.setVisibility(View.VISIBLE);
                        } else {
                            mTvXmuMessageNum.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(Call<MessageList> call, Throwable t) {

                    }
                });
            }

            @Override
            public void onFailure(Call<UserInfroDetailBean> call, Throwable t) {
                // The list then loads on the next resume.
                ToastUtils.showShort(mActivity, "网络异常！请检查网络");
            }
        });
    }

    @Override
    protected void initEvent() {
        lv_message.setOnItemClickListener(this);
        mQgzj.setOnClickListener(this);
        mXms.setOnClickListener(this);
        mTvPosition.setOnClickListener(this);
        mIvBell.setOnClickListener(this);

        // Device location runs only when no city is saved; once a city is stored by a location fix
        // or by the picker, it is shown directly and location() is skipped.
        if (SharedPrefUtil.getString(mActivity, "location", null) == null) {
            location();
        } else {
            mTvPosition.setText(SharedPrefUtil.getString(mActivity, "location", null));
        }
    }

    @Override
    protected ContentPage.RequestState onLoad() {
        // Re-attaches whatever adapter exists; mAdapter is still null if the user-info reply has
        // not arrived, and success is reported either way.
        lv_message.setAdapter(mAdapter);
        return ContentPage.RequestState.STATE_SUCCESS;
    }

    /**
     * Unlike the initView load, this path needs returnvalue "true" before it broadcasts or touches
     * mData. It also checks mAdapter for null, because a refresh can start before the user-info
     * reply builds the adapter.
     */
    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        mMessageAPI.messageList(EvdeRelApp.getUserId(), 100).enqueue(new Callback<MessageList>() {
            @Override
            public void onResponse(Call<MessageList> call, Response<MessageList> response) {
                // refreshFinish reports success only when returnvalue is "true"; otherwise the
                // server message is shown as a toast and the refresh ends as failed.
                if (response.body() == null) {
                    pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                    return;
                }
                if (response.body().getReturnvalue().equals("true")) {
                    if (response.body().getNum().equals("0")) {
                        mIntent.putExtra("flag", false);
                    } else {
                        mIntent.putExtra("flag", true);
                    }
                    mActivity.sendBroadcast(mIntent);

                    mData.clear();
                    mData.addAll(response.body().getList());
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    if (!response.body().getSysnum().equals("0")) {
                        mTvXmuMessageNum.setText(response.body().getSysnum());
                        mTvXmuMessageNum.setVisibility(View.VISIBLE);
                    } else {
                        mTvXmuMessageNum.setVisibility(View.INVISIBLE);
                    }

                    pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                } else {
                    ToastUtils.showShort(mActivity, response.body().getMsg());
                    pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                }
            }

            @Override
            public void onFailure(Call<MessageList> call, Throwable t) {
                // A network failure ends the refresh as failed with no toast and leaves the
                // current list as it was.
                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
            }
        });
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // There is no paging: load-more finishes at once as succeeded and fetches nothing.
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_qgzj:
                startActivity(new Intent(mActivity, LeaveWordActivity.class));
                break;
            case R.id.ll_xms:
                // Hides the badge locally at once; the next list reload shows it again if sysnum
                // is not "0".
                mTvXmuMessageNum.setVisibility(View.INVISIBLE);
                Intent intenXms = new Intent(mActivity, XiaomishuActivity.class);
                intenXms.putExtra("userid", myUserid);
                // -1 is passed as the other-user id here rather than an id taken from the list.
                intenXms.putExtra("otuserid", -1);
                startActivity(intenXms);
                break;
            case R.id.tv_position:
                // The current label is handed to the picker; the chosen city comes back through
                // onActivityResult under REQUEST_CODE_PICK_CITY.
                Intent intentl = new Intent(mActivity, CityPickerActivity.class);
                intentl.putExtra("city", mTvPosition.getText().toString());
                startActivityForResult(intentl, REQUEST_CODE_PICK_CITY);
                break;
            // cancel and lijikaitong belong to the first popup, cancel2 and lijikaitong2 to the
            // second; they reach this method because showPop1 and showPop2 set this fragment as
            // their click listener.
            case R.id.cancel:
                mPopupWindow.dismiss();
                break;
            case R.id.lijikaitong:
                Intent intentLijikaitong = new Intent(mActivity, MemberPowerDetailActivity.class);
                // Steps "1" and "2" give type "1", then each step up to "6" gives the next type up
                // to "5"; for example otherStep "4" puts type "3". Any other step starts the
                // screen with no extras, and the chain relies on showPop1 having set otherStep.
                if (otherStep.equals("2") || otherStep.equals("1")) {
                    intentLijikaitong.putExtra("type", "1");
                    intentLijikaitong.putExtra("member", "珍珠");
                }
                if (otherStep.equals("3")) {
                    intentLijikaitong.putExtra("type", "2");
                    intentLijikaitong.putExtra("member", "珊瑚");
                }
                if (otherStep.equals("4")) {
                    intentLijikaitong.putExtra("type", "3");
                    intentLijikaitong.putExtra("member", "翡翠");
                }
                if (otherStep.equals("5")) {
                    intentLijikaitong.putExtra("type", "4");
                    intentLijikaitong.putExtra("member", "钻石");
                }
                if (otherStep.equals("6")) {
                    intentLijikaitong.putExtra("type", "5");
                    intentLijikaitong.putExtra("member", "皇冠");
                }

                startActivity(intentLijikaitong);
                break;
            case R.id.cancel2:
                mPopupWindow2.dismiss();
                break;
            case R.id.lijikaitong2:
                // The second popup always opens the lowest tier, type "1", whatever entry it was
                // shown for.
                Intent intentLijikaitong2 = new Intent(mActivity, MemberPowerDetailActivity.class);
                intentLijikaitong2.putExtra("type", "1");
                intentLijikaitong2.putExtra("member", "珍珠");
                startActivity(intentLijikaitong2);
                break;
            case R.id.search_edit:
                Intent intent = new Intent(mActivity, SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_bell://关闭红点提示
                // Clears the persisted flag so the next initView does not restart the animation,
                // then hides the dot and ends the animation here.
                SharedPrefUtil.putBoolean(mActivity, "bell_state", false);
                mIvRedPoint.setVisibility(View.GONE);
                mBellAnim.end();
                //广播
                mActivity.sendBroadcast(new Intent("bell_stop"));
                break;
            default:
                break;
        }
    }

    /**
     * Creates a new client on each call and starts one location request; the listener stops that
     * client on its first callback, whatever the result.
     */
    private void location() {
        final LocationClient locationClient = new LocationClient(mActivity);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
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
                // Only these three result codes update the city; the city is then shown and saved
                // under "location", so initEvent skips locating next time. Any other code leaves
                // the label unchanged, but the client is still stopped.
                if (bdLocation.getLocType() == 61 || bdLocation.getLocType() == 161 || bdLocation.getLocType() == 66) {
                    mTvPosition.setText(bdLocation.getCity());
                    SharedPrefUtil.putString(mActivity, "location", bdLocation.getCity());
                }
                locationClient.stop();
            }
        });
        locationClient.start();
    }

    /**
     * Fills the first popup for a list entry: the user's own picture from myInfo, the other user's
     * picture blurred through FastBlur with 30, and tier texts from the entry's step. myInfo must
     * already be set, because its picture is read here.
     */
    private void showPop1(View view, MessageList.ListBean listBean) {
        CircleImageView myHead = (CircleImageView) mPopupwindowlayout.findViewById(R.id.myhead);
        CircleImageView hisHead = (CircleImageView) mPopupwindowlayout.findViewById(R.id.hishead);
        ImageView cancel = (ImageView) mPopupwindowlayout.findViewById(R.id.cancel);
        LinearLayout ll = (LinearLayout) mPopupwindowlayout.findViewById(R.id.lijikaitong);
        TextView yellowlevel = (TextView) mPopupwindowlayout.findViewById(R.id.yellolevel);
        TextView level = (TextView) mPopupwindowlayout.findViewById(R.id.level);

        cancel.setOnClickListener(this);
        ll.setOnClickListener(this);
        Glide.with(mActivity).load(myInfo.getUpic()).into(myHead);
        Glide.with(mActivity).load(listBean.getUpic())
                .transform(new FastBlur(mActivity, 30))
                .into(hisHead);
        // Stored for the later "lijikaitong" click, which chooses the tier extras from this value.
        otherStep = listBean.getStep();
        Log.d("prince", "otherStep=" + otherStep);
        // Steps "2" to "6" set both texts; "1" and any other value leave whatever the reused views
        // showed last time.
        switch (otherStep) {
            case "2":
                yellowlevel.setText("想给珍珠会员发私信");
                level.setText("珍珠会员");
                break;
            case "3":
                yellowlevel.setText("想给珊瑚会员发私信");
                level.setText("珊瑚会员");
                break;
            case "4":
                yellowlevel.setText("想给翡翠会员发私信");
                level.setText("翡翠会员");
                break;
            case "5":
                yellowlevel.setText("想给钻石会员发私信");
                level.setText("钻石会员");
                break;
            case "6":
                yellowlevel.setText("想给皇冠会员发私信");
                level.setText("皇冠会员");
                break;
            case "1":
                break;
            default:
                break;
        }
        // Making the popup focusable lets it take touches and the back key; the host window is
        // then dimmed to alpha 0.5 until onDismiss restores it.
        mPopupWindow.setFocusable(true);
        mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 0.5f;
        mActivity.getWindow().setAttributes(lp);
    }

    /**
     * Works like showPop1 for the second popup, but sets no tier texts and leaves otherStep
     * unchanged.
     */
    private void showPop2(View view, MessageList.ListBean listBean) {
        CircleImageView myHead = (CircleImageView) mPopupwindowlayout2.findViewById(R.id.myhead2);
        CircleImageView hisHead = (CircleImageView) mPopupwindowlayout2.findViewById(R.id.hishead2);
        ImageView cancel = (ImageView) mPopupwindowlayout2.findViewById(R.id.cancel2);
        LinearLayout ll = (LinearLayout) mPopupwindowlayout2.findViewById(R.id.lijikaitong2);


        cancel.setOnClickListener(this);
        ll.setOnClickListener(this);
        Glide.with(mActivity).load(myInfo.getUpic()).into(myHead);
        Glide.with(mActivity).load(listBean.getUpic())
                .transform(new FastBlur(mActivity, 30))
                .into(hisHead);
        mPopupWindow2.setFocusable(true);
        mPopupWindow2.showAtLocation(view, Gravity.CENTER, 0, 0);
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 0.5f;
        mActivity.getWindow().setAttributes(lp);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header and position mData.size()+1 is the footer, so only 1 to size
        // map to data, at index position-1. With 3 items, taps at 1, 2 and 3 open entries 0, 1 and
        // 2, and taps at 0 and 4 are ignored.
        if (position < 1 || position > mData.size()) {
            return;
        }
        Intent intent = new Intent(mActivity, MessageDeailActivity.class);
        intent.putExtra("userid", myUserid);
        // The entry's userid string is parsed to an int; a non-numeric value throws
        // NumberFormatException here.
        intent.putExtra("otuserid", Integer.valueOf(mData.get(position - 1).getUserid()));
        intent.putExtra("hxid", mData.get(position - 1).getHx_userid());
        intent.putExtra("head", mData.get(position - 1).getUpic());
        intent.putExtra("username", mData.get(position - 1).getUsername());
        startActivity(intent);
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 1f;
        mActivity.getWindow().setAttributes(lp);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the city picker that carries data is handled; a cancelled pick
        // leaves the saved city and the label unchanged.
        if (requestCode == REQUEST_CODE_PICK_CITY && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String city = data.getStringExtra("picked_city");
                // Saves the city before broadcasting it; the "location" broadcast also reaches
                // this fragment's mLocationReceiver, which sets the same text again.
                SharedPrefUtil.putString(mActivity, "location", city);
                Intent intent = new Intent("location");
                intent.putExtra("location", city);
                mActivity.sendBroadcast(intent);
                mTvPosition.setText(city);
            }
        }
    }

    /**
     * Refreshes user info and the list on every resume. The adapter keeps the step it was built
     * with; only myInfo and myStep change. It is built here when the first load had none.
     */
    @Override
    public void onResume() {
        super.onResume();
        int userlevel;
        // Same identity rule as in initView: a stored 4 gives level 0, and any other value gives
        // 1.
        if (SharedPrefUtil.getInt(getContext(), "identity", 0) == 4) {
            userlevel = 0;
        } else {
            userlevel = 1;
        }

        // The user-info and list requests run in parallel here, so the list reply can arrive
        // before any adapter exists. It then only fills mData, and an adapter built later starts
        // from that filled list.
        mMineAPI.userInfoDetail(myUserid, myUserid, userlevel).enqueue(new Callback<UserInfroDetailBean>() {
            @Override
            public void onResponse(Call<UserInfroDetailBean> call, Response<UserInfroDetailBean> response) {
                if (response.body() == null) {
                    return;
                }
                myInfo = response.body();
                myStep = myInfo.getStep();
                // Built here when the first load's reply has not built it, as when that failed.
                if (mAdapter == null) {
                    mAdapter = new MessageLvAdapter(mActivity, mData, myStep);
                    lv_message.setAdapter(mAdapter);
                }
            }

            @Override
            public void onFailure(Call<UserInfroDetailBean> call, Throwable t) {

            }
        });
        if (mData != null) {
            mMessageAPI.messageList(EvdeRelApp.getUserId(), 100).enqueue(new Callback<MessageList>() {
                @Override
                public void onResponse(Call<MessageList> call, Response<MessageList> response) {
                    MessageList bean = response.body();
                    if (bean == null) {
                        return;
                    }
                    // Like the initView load, this path broadcasts without checking returnvalue.
                    if (response.body().getNum().equals("0")) {
                        mIntent.putExtra("flag", false);
                    } else {
                        mIntent.putExtra("flag", true);
                    }
                    mActivity.sendBroadcast(mIntent);

                    // Replacing the contents in place keeps mData as the same list the adapter was
                    // built over.
                    mData.clear();
                    mData.addAll(response.body().getList());
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    response.body().getSysnum();
                    if (!response.body().getSysnum().equals("0")) {
                        mTvXmuMessageNum.setText(response.body().getSysnum());
                        mTvXmuMessageNum.setVisibility(View.VISIBLE);
                    } else {
                        mTvXmuMessageNum.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onFailure(Call<MessageList> call, Throwable t) {

                }
            });
        }
    }


    /**
     * Triggered by "receive_message" to reload the list and the badge. The "message" broadcast is
     * sent only when returnvalue is "true", but mData, the adapter and the badge are updated in
     * either case.
     */
    private BroadcastReceiver mPayReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("receive_message")) {
                // Each matching broadcast sends one list request; replies are applied in the order
                // they arrive, so a later reply overwrites an earlier one.
                mMessageAPI.messageList(EvdeRelApp.getUserId(), 100).enqueue(new Callback<MessageList>() {
                    @Override
                    public void onResponse(Call<MessageList> call, Response<MessageList> response) {
                        MessageList bean = response.body();
                        if (bean == null) {
                            return;
                        }
                        // The list and badge are updated from any non-null body, even when
                        // returnvalue is not "true".
                        mData.clear();
                        mData.addAll(response.body().getList());
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        if (bean.getReturnvalue().equals("true")) {
                            if (bean.getNum().equals("0")) {
                                mIntent.putExtra("flag", false);
                            } else {
                                mIntent.putExtra("flag", true);
                            }
                            mActivity.sendBroadcast(mIntent);
                        }

                        response.body().getSysnum();
                        if (!response.body().getSysnum().equals("0")) {
                            mTvXmuMessageNum.setText(response.body().getSysnum());
                            mTvXmuMessageNum.setVisibility(View.VISIBLE);
                        } else {
                            mTvXmuMessageNum.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(Call<MessageList> call, Throwable t) {

                    }
                });
            }
        }
    };

    /**
     * Updates only the label from the "location" extra and writes nothing to preferences;
     * onActivityResult saves the city before it sends this broadcast.
     */
    private BroadcastReceiver mLocationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("location")) {
                mTvPosition.setText(intent.getStringExtra("location"));
            }
        }
    };

    /**
     * Shows the red dot and starts the bell animation without setting bell_state, so after the
     * view is rebuilt, the dot returns only if that flag was stored as true.
     */
    private BroadcastReceiver mBellReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("bell")) {
                mIvRedPoint.setVisibility(View.VISIBLE);
                mBellAnim.start();
            }
        }
    };

    /**
     * Counterpart to the bell click: it hides the dot and ends the animation, so any sender of
     * "bell_stop" clears this fragment's bell too.
     */
    private BroadcastReceiver mBellStopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("bell_stop")) {
                mIvRedPoint.setVisibility(View.GONE);
                mBellAnim.end();
            }
        }
    };

    //轮播图
    private List<ImageView> pics;
    /**
     * Slideshow request interface; the initView request fills picLunBoList once and passes it to
     * slideShowView.
     */
    private MessagePicLunboAPI mMessagePicLunboAPI;
    private SlideShowView slideShowView;
    private List<MessagePicLunBoBean.ListBean> picLunBoList;
    private Timer timer;
    /**
     * Created in initView and reused by onResume, so onResume depends on initView having run
     * first.
     */
    private MineAPI mMineAPI;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each of the four receivers registered in initView is removed here; unregistering a
        // receiver that is not registered throws IllegalArgumentException, so these calls must
        // stay paired with the registrations.
        mActivity.unregisterReceiver(mLocationReceiver);
        mActivity.unregisterReceiver(mPayReceiver);
        mActivity.unregisterReceiver(mBellReceiver);
        mActivity.unregisterReceiver(mBellStopReceiver);
    }
}
