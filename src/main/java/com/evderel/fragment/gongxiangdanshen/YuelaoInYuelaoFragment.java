/*
 * Shows a city-filtered matchmaker screen with four lists: three sections are filled together by
 * one request, and a recommended list is paged and grows as the scroll view reaches its bottom.
 * The city comes from the stored "gxds_location" preference, from a one-shot Baidu location fix
 * when none is stored, or from the city picker. Each change stores the city, shows it in
 * mTvLocation and reloads every list. mTvLocation's text is the shared state: requests read it
 * when sent, and replies compare against it to drop results for an old city.
 */
package com.evderel.fragment.gongxiangdanshen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.activity.gongxiangdanshen.MoreEnterpriseYuelaoActivity;
import com.evderel.activity.gongxiangdanshen.MoreFriendYuelaoActivity;
import com.evderel.activity.gongxiangdanshen.MoreZhuanyeYuelaoActivity;
import com.evderel.activity.gongxiangdanshen.SearchYuelaoActivity;
import com.evderel.activity.gongxiangdanshen.YuelaoInfoActivity;
import com.evderel.adapter.gongxiangdanshen.GvFriendYuelaoAdapter;
import com.evderel.adapter.gongxiangdanshen.GvQymrYuelaoAdapter;
import com.evderel.adapter.gongxiangdanshen.LvRecommendYuelaoAdapter;
import com.evderel.adapter.gongxiangdanshen.LvZhuanyeYuelaoAdapter;
import com.evderel.http.Http;
import com.evderel.http.api.GongxiangdanshenAPI;
import com.evderel.javabean.gongxiangdanshen.RecommendYuelaoBean;
import com.evderel.javabean.gongxiangdanshen.YuelaoListBean;
import com.evderel.util.SharedPrefUtil;
import com.evderel.widget.ImbeddedListView;
import com.evderel.widget.MyGridView;
import com.evderel.widget.MyListView;
import com.evderel.widget.PageListScrollView;
import com.zaaach.citypicker.CityPickerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 月老
 */
public class YuelaoInYuelaoFragment extends Fragment implements View.OnClickListener, PageListScrollView.OnScrollToBottomListener {

    /**
     * Request code for the city picker; onActivityResult acts only on results that carry this same
     * code.
     */
    private static final int REQUEST_CODE_PICK_CITY = 0;
    private TextView mTvLocation;
    private TextView mTvOut;
    private MyGridView mGvQymiYuelao;
    private MyGridView mGvFriendYuelao;
    private MyListView mLv;
    private ImbeddedListView mRecommendYuelaoLv;
    private TextView mTvZyylMore;
    private TextView mTvHyyl;
    private TextView mTvQymrMore;
    private GvQymrYuelaoAdapter mGvQymrAdapter;
    private GvFriendYuelaoAdapter mGvFriendAdapter;
    private LvZhuanyeYuelaoAdapter mLvAdapter;
    private LvRecommendYuelaoAdapter mLvRecommendYuelaoAdapter;
    /**
     * Each list is handed to its adapter in initData, and item clicks index these same lists by
     * position, so every change is followed by the adapter's notifyDataSetChanged to keep
     * positions in step.
     */
    private List<YuelaoListBean.CompListBean> mQymrYuelaoList;
    private List<YuelaoListBean.FriendListBean> mFriendYuelaoList;
    private List<YuelaoListBean.MatchListBean> mZhuanyeYuelaoList;
    private List<RecommendYuelaoBean.ListBean> mRecommendYuelaoList;
    private LinearLayout mLlSearch;
    private PageListScrollView mPageListScrollView;

    /**
     * Next page of the recommended list to request; starts at 1, goes up by one only after a
     * successful reply, and is reset to 1 whenever the city changes.
     */
    private int pageno = 1;
    /**
     * Set from the last recommended-list reply; false until a reply reports "yes", so no further
     * page is asked for before the first page has arrived.
     */
    private boolean ifHaveNextPage;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = View.inflate(getContext(), R.layout.fragment_yuelao_yuelao, null);

        // Views must be looked up before initData fills the adapters and starts requests, and
        // before initEvent attaches listeners to those same views.
        initView(v);
        initData();
        initEvent();

        return v;
    }


    protected void initView(View v) {

        mTvLocation = (TextView) v.findViewById(R.id.tv_location);
        mTvOut = (TextView) v.findViewById(R.id.tv_out);
        mTvQymrMore = (TextView) v.findViewById(R.id.tv_more_qymr_yuelao);
        mTvHyyl = (TextView) v.findViewById(R.id.tv_more_friend_yuelao);
        mTvZyylMore = (TextView) v.findViewById(R.id.tv_more_zhuanye_yuelao);
        mGvQymiYuelao = (MyGridView) v.findViewById(R.id.gv_qymr_yuelao);
        mGvFriendYuelao = (MyGridView) v.findViewById(R.id.gv_friend_yuelao);
        mLv = (MyListView) v.findViewById(R.id.lv_zhuanye_yuelao);
        mRecommendYuelaoLv = (ImbeddedListView) v.findViewById(R.id.lv_recommend_yuelao);
        mLlSearch = (LinearLayout) v.findViewById(R.id.ll_search);
        mPageListScrollView = (PageListScrollView) v.findViewById(R.id.scrollView);

    }

    private void initData() {
        // A null value means no city has been stored yet, so a location fix is started; otherwise
        // the stored city is shown directly.
        String gxds_location = SharedPrefUtil.getString(getContext(), "gxds_location", null);
        if (gxds_location == null) {
            location();
        } else {
            mTvLocation.setText(SharedPrefUtil.getString(getContext(), "gxds_location", null));
        }

        mQymrYuelaoList = new ArrayList<>();
        mFriendYuelaoList = new ArrayList<>();
        mZhuanyeYuelaoList = new ArrayList<>();
        mRecommendYuelaoList = new ArrayList<>();

        mGvQymrAdapter = new GvQymrYuelaoAdapter(getContext(), mQymrYuelaoList, R.layout.item_gv_qymr_yuelao);
        mGvQymiYuelao.setAdapter(mGvQymrAdapter);

        mGvFriendAdapter = new GvFriendYuelaoAdapter(getContext(), mFriendYuelaoList, R.layout.item_gv_friend_yuelao);
        mGvFriendYuelao.setAdapter(mGvFriendAdapter);

        mLvAdapter = new LvZhuanyeYuelaoAdapter(getContext(), mZhuanyeYuelaoList, R.layout.item_lv_zhuanye_yuelao);
        mLv.setAdapter(mLvAdapter);

        mLvRecommendYuelaoAdapter = new LvRecommendYuelaoAdapter(getContext(), mRecommendYuelaoList, R.layout.item_lv_recommend_yuelao);
        mRecommendYuelaoLv.setAdapter(mLvRecommendYuelaoAdapter);


        // Both requests read mTvLocation at this moment. When location() was just started, the
        // city arrives later through its listener, which sends these requests again.
        getYuelao();
        getRecommendYuelao();
    }

    protected void initEvent() {

        mTvLocation.setOnClickListener(this);
        mTvOut.setOnClickListener(this);
        mTvQymrMore.setOnClickListener(this);
        mTvHyyl.setOnClickListener(this);
        mTvZyylMore.setOnClickListener(this);

        // Tapping an item opens its detail screen with the entry's ylid passed as "id"; position
        // indexes the list given to this grid's adapter.
        mGvQymiYuelao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(getActivity(), YuelaoInfoActivity.class).putExtra("id",mQymrYuelaoList.get(position).getYlid()));
            }
        });

        mGvFriendYuelao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(getActivity(), YuelaoInfoActivity.class).putExtra("id",mFriendYuelaoList.get(position).getYlid()));
            }
        });

        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(getActivity(), YuelaoInfoActivity.class).putExtra("id",mZhuanyeYuelaoList.get(position).getYlid()));
            }
        });

        mRecommendYuelaoLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(getActivity(), YuelaoInfoActivity.class).putExtra("id",mRecommendYuelaoList.get(position).getYlid()));
            }
        });

        mLlSearch.setOnClickListener(this);
        mPageListScrollView.setOnScrollToBottomListener(this);
    }

    @Override
    public void onClick(View v) {

        // Handles clicks on the search bar, the location label, the exit label and the three
        // "more" links; each "more" screen receives the city currently shown.
        switch (v.getId()) {
            case R.id.ll_search:
                startActivity(new Intent(getActivity(), SearchYuelaoActivity.class));
                break;
            case R.id.tv_location:
                Intent intent = new Intent(getActivity(), CityPickerActivity.class);
                // The shown city is passed as "city" for the picker to present; the choice comes
                // back through onActivityResult under REQUEST_CODE_PICK_CITY.
                intent.putExtra("city", mTvLocation.getText().toString());
                startActivityForResult(intent, REQUEST_CODE_PICK_CITY);
                break;
            case R.id.tv_out:
                // 通知activity退出
                getContext().sendBroadcast(new Intent("out"));
                break;

            case R.id.tv_more_qymr_yuelao:
                startActivity(new Intent(getActivity(), MoreEnterpriseYuelaoActivity.class)
                        .putExtra("city", mTvLocation.getText().toString()));
                break;
            case R.id.tv_more_zhuanye_yuelao:
                startActivity(new Intent(getActivity(), MoreZhuanyeYuelaoActivity.class)
                        .putExtra("city", mTvLocation.getText().toString()));
                break;
            case R.id.tv_more_friend_yuelao:
                startActivity(new Intent(getActivity(), MoreFriendYuelaoActivity.class)
                        .putExtra("city", mTvLocation.getText().toString()));
                break;
            default:
                break;
        }
    }

    private void location() {
        // A new client is built on each call with high-accuracy, GPS-enabled options that also
        // request address data, which the listener reads through getCity().
        LocationClient locationClient = new LocationClient(getContext());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 可选，设置定位模式，默认高精度
        // LocationMode.Hight_Accuracy：高精度；
        // LocationMode. Battery_Saving：低功耗；
        // LocationMode. Device_Sensors：仅使用设备；

        option.setCoorType("bd09ll");
        // 可选，设置返回经纬度坐标类型，默认gcj02
        // gcj02：国测局坐标；
        // bd09ll：百度经纬度坐标；
        // bd09：百度墨卡托坐标；
        // 海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标

        option.setIsNeedAddress(true);
        // 可选，设置是否需要地址信息，默认不需要

        option.setOpenGps(true);
        // 可选，默认false,设置是否使用gps

        option.setLocationNotify(true);
        // 可选，默认false，设置是否当gps有效时按照1S/1次频率输出GPS结果

        option.setIsNeedLocationDescribe(true);
        // 可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”

        option.setIsNeedLocationPoiList(true);
        // 可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到

        option.setIgnoreKillProcess(false);
        //可选，默认false，设置定位SDK是否当手机系统关闭，且没有其它服务进程拉起的情况下结束进程。注：不要在AndroidManifest中设置Service process，否则设置为false无效

        option.SetIgnoreCacheException(false);
        //可选，默认false，设置是否收集Crash信息，默认收集

        option.setEnableSimulateGps(false);
        // 可选，默认false，设置是否需要过滤GPS仿真结果，默认需要

        locationClient.setLocOption(option);

        BDLocationListener mLocationListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {

                // Only GPS, network or offline fixes are accepted; any other result type leaves
                // the label and the lists untouched.
                if (bdLocation.getLocType() == BDLocation.TypeGpsLocation || bdLocation.getLocType() == BDLocation.TypeNetWorkLocation || bdLocation.getLocType() == BDLocation.TypeOffLineLocation) {
                    // The label is set before the reloads, because both requests read the city
                    // from it and their replies are compared against it.
                    mTvLocation.setText(bdLocation.getCity());
                    SharedPrefUtil.putString(getContext(), "gxds_location", bdLocation.getCity());
                    getYuelao();
                    // pageno is reset and the old recommended entries are cleared before the new
                    // request, so page 1 for the new city replaces the list instead of being
                    // appended to it.
                    pageno = 1;
                    mRecommendYuelaoList.clear();
                    mLvRecommendYuelaoAdapter.notifyDataSetChanged();
                    getRecommendYuelao();
                }
                // The client is stopped after the first callback, whether or not that callback
                // gave a usable city, so each location() call yields at most one update.
                locationClient.stop();
            }
        };

        locationClient.registerLocationListener(mLocationListener);
        locationClient.start();

    }

    /**
     * 获取月老列表数据
     */
    private void getYuelao() {
        int ylid = EvdeRelApp.getUserId();
        Map<String, Integer> paramsMap = new HashMap<>();
        paramsMap.put("ylid", ylid);

        // The city sent is the current text of mTvLocation, and ylid is the current user's id. A
        // reply for a city that is no longer shown is dropped.
        final String city = mTvLocation.getText().toString();
        Call<YuelaoListBean> call = Http.getInstance().create(GongxiangdanshenAPI.class).getYuelaoList(1, city, paramsMap);
        call.enqueue(new Callback<YuelaoListBean>() {
            @Override
            public void onResponse(Call<YuelaoListBean> call, Response<YuelaoListBean> response) {
                if (!city.equals(mTvLocation.getText().toString())) {
                    return;
                }
                YuelaoListBean bean = response.body();
                // Only a reply whose returnvalue is "true" replaces the three sections; a null
                // body, any other value or a failed call leaves the current entries on screen.
                if (bean != null && bean.getReturnvalue().equals("true")) {

                    // Each section is cleared and refilled rather than appended, so a repeated
                    // call for the same city shows no duplicates.
                    mQymrYuelaoList.clear();
                    mZhuanyeYuelaoList.clear();
                    mFriendYuelaoList.clear();

                    mQymrYuelaoList.addAll(bean.getComp_list());
                    mFriendYuelaoList.addAll(bean.getFriend_list());
                    mZhuanyeYuelaoList.addAll(bean.getMatch_list());

                    mGvQymrAdapter.notifyDataSetChanged();
                    mGvFriendAdapter.notifyDataSetChanged();
                    mLvAdapter.notifyDataSetChanged();

                }
            }

            @Override
            public void onFailure(Call<YuelaoListBean> call, Throwable t) {

            }
        });
    }

    /**
     * 获取推荐月老列表数据
     */
    private void getRecommendYuelao() {
        int userId = EvdeRelApp.getUserId();
        // Requests page pageno with 10 items per page for the shown city. A reply for a city that
        // is no longer shown is dropped.
        final String city = mTvLocation.getText().toString();
        Call<RecommendYuelaoBean> call = Http.getInstance().create(GongxiangdanshenAPI.class).recommendYuelao(city, userId, pageno, 10);
        call.enqueue(new Callback<RecommendYuelaoBean>() {
            @Override
            public void onResponse(Call<RecommendYuelaoBean> call, Response<RecommendYuelaoBean> response) {
                if (!city.equals(mTvLocation.getText().toString())) {
                    return;
                }
                RecommendYuelaoBean bean = response.body();
                // A null body ends the loading state without changing the list or pageno.
                if (bean == null) {
                    mRecommendYuelaoLv.loadComplete();
                    return;
                }
                if (bean.getReturnvalue().equals("true")) {
                    // Example: page 1 returns 10 entries with nextpage "yes", so the list holds
                    // 10, pageno becomes 2, and the next scroll to the bottom requests page 2 and
                    // appends it.
                    ifHaveNextPage = bean.getNextpage().equals("yes");// 判断是否又有下一页
                    mRecommendYuelaoList.addAll(bean.getList());
                    mLvRecommendYuelaoAdapter.notifyDataSetChanged();
                    pageno++;
                }
                // loadComplete runs after a success, after a reply that is not "true", after a
                // null body and after a failure, ending the loading state begun in
                // onScrollBottomListener.
                mRecommendYuelaoLv.loadComplete();// 设置显示加载完成
            }

            @Override
            public void onFailure(Call<RecommendYuelaoBean> call, Throwable t) {
                // pageno is not advanced on failure, so the next scroll to the bottom requests the
                // same page again.
                mRecommendYuelaoLv.loadComplete();
            }
        });
    }

    @Override
    public void onScrollBottomListener(boolean isBottom) {

        // isLoading stays true from startLoading until loadComplete, and pageno moves only when a
        // reply arrives, so repeated scroll events during one request do not send the same page
        // twice.
        if (isBottom && ifHaveNextPage && !mRecommendYuelaoLv.isLoading()) {
            // 如果底部 并且又有下一页 并且不在加载中
            mRecommendYuelaoLv.startLoading();
            // 则加载下一页数据
            getRecommendYuelao();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker or a missing result intent changes nothing.
        if (requestCode == REQUEST_CODE_PICK_CITY && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String city = data.getStringExtra("picked_city");
                // Once the picked city is stored, initData shows it the next time the fragment is
                // created, without a new location fix.
                SharedPrefUtil.putString(getContext(), "gxds_location", city);
                mTvLocation.setText(city);
                // Reloads in the same order as the location listener: the label first, then the
                // three sections, then the recommended list reset to page 1.
                getYuelao();// 获取企业月老 好友月老 专业月老
                pageno = 1;
                mRecommendYuelaoList.clear();
                mLvRecommendYuelaoAdapter.notifyDataSetChanged();
                getRecommendYuelao();
            }
        }
    }
}
