/*
 * Shows three lists of yuelao entries for one city: an enterprise grid and a professional list
 * that come from one request, and a recommended list loaded page by page from a second request.
 * The city label mTvLocation is the shared source of the city. It is filled from the stored
 * "gxds_location" value, from a Baidu location fix, or from the city picker, and it is read by
 * both requests and by the "more" screens. Changing the city stores it, reloads the grid and list,
 * and resets recommended paging. Later recommended pages load when the scroll view reaches its
 * bottom, gated by ifHaveNextPage and the list's loading flag.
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
import com.evderel.activity.gongxiangdanshen.MoreZhuanyeYuelaoActivity;
import com.evderel.activity.gongxiangdanshen.SearchYuelaoActivity;
import com.evderel.activity.gongxiangdanshen.YuelaoInfoActivity;
import com.evderel.adapter.gongxiangdanshen.GvQymrYuelaoAdapter;
import com.evderel.adapter.gongxiangdanshen.LvRecommendYuelaoAdapter;
import com.evderel.adapter.gongxiangdanshen.LvZhuanyeYuelaoAdapter;
import com.evderel.http.Http;
import com.evderel.http.api.GongxiangdanshenAPI;
import com.evderel.javabean.gongxiangdanshen.RecommendYuelaoBean;
import com.evderel.javabean.gongxiangdanshen.YuelaoListBean;
import com.evderel.util.SharedPrefUtil;
import com.evderel.util.ToastUtils;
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
 * Handles its own view clicks and the scroll view's bottom events. The fields below are shared
 * between the view setup, the request callbacks and the city-change paths.
 */
public class YuelaoInDanshenFragment extends Fragment implements View.OnClickListener, PageListScrollView.OnScrollToBottomListener {

    private TextView mTvLocation;
    private TextView mTvOut;
    private TextView mTvQymrMore;
    private TextView mTvZyylMore;
    /**
     * Matched in onActivityResult so that only the city picker's result changes the city.
     */
    private static final int REQUEST_CODE_PICK_CITY = 0;
    private MyGridView mGv;
    private GvQymrYuelaoAdapter mGvAdapter;
    /**
     * These three lists are the instances handed to the adapters in initData. They are changed in
     * place and never reassigned, and the item click handlers index them by the clicked position.
     */
    private List<YuelaoListBean.CompListBean> mQymrYuelaoList;
    private List<RecommendYuelaoBean.ListBean> mRecommendYuelaoList;
    private MyListView mLv;
    private LvZhuanyeYuelaoAdapter mLvAdapter;
    private List<YuelaoListBean.MatchListBean> mZhuanyeYuelaoList;
    private ImbeddedListView mRecommendYuelaoLv;
    private LvRecommendYuelaoAdapter mLvRecommendYuelaoAdapter;
    /**
     * Next recommended page to ask for, starting at 1 with a page size of 10. It goes up by one
     * after each successful page and goes back to 1 whenever the city changes.
     */
    private int pageno = 1;
    private LinearLayout mLlSearch;
    private PageListScrollView mPageListScrollView;
    /**
     * Stays false until a successful recommended reply says "yes", so bottom events do nothing
     * before the first page arrives.
     */
    private boolean ifHaveNextPage;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.fragment_danshen_yuelao, null);
        // initView must run first because initData sets adapters on the views and reads
        // mTvLocation; initEvent then wires listeners onto the same views.
        initView(view);
        initData();
        initEvent();
        return view;
    }

    protected void initView(View view) {
        mTvLocation = (TextView) view.findViewById(R.id.tv_location);
        mTvOut = (TextView) view.findViewById(R.id.tv_out);
        mTvQymrMore = (TextView) view.findViewById(R.id.tv_more_qymr_yuelao);
        mTvZyylMore = (TextView) view.findViewById(R.id.tv_more_zhuanye_yuelao);
        mGv = (MyGridView) view.findViewById(R.id.gv_qymr_yuelao);
        mLv = (MyListView) view.findViewById(R.id.lv_zhuanye_yuelao);
        mRecommendYuelaoLv = (ImbeddedListView) view.findViewById(R.id.lv_recommend_yuelao);
        mLlSearch = (LinearLayout) view.findViewById(R.id.ll_search);
        mPageListScrollView = (PageListScrollView) view.findViewById(R.id.scrollView);
    }

    private void initData() {
        // With no stored city, a location fix is started and the label keeps its current text
        // meanwhile. Replies sent for that text are dropped by the city check once the fix changes
        // the label.
        if (SharedPrefUtil.getString(getContext(), "gxds_location", null) == null) {//没有地址
            location();
        } else {
            mTvLocation.setText(SharedPrefUtil.getString(getContext(), "gxds_location", null));
        }
        // The lists must exist before the adapters are built on them.
        mQymrYuelaoList = new ArrayList<>();
        mZhuanyeYuelaoList = new ArrayList<>();mRecommendYuelaoList=new ArrayList<>();
        mGvAdapter = new GvQymrYuelaoAdapter(getContext(), mQymrYuelaoList, R.layout.item_gv_qymr_yuelao);
        mGv.setAdapter(mGvAdapter);
        mLvAdapter = new LvZhuanyeYuelaoAdapter(getContext(), mZhuanyeYuelaoList, R.layout.item_lv_zhuanye_yuelao);
        mLv.setAdapter(mLvAdapter);
        mLvRecommendYuelaoAdapter=new LvRecommendYuelaoAdapter(getContext(),mRecommendYuelaoList,R.layout.item_lv_recommend_yuelao);
        mRecommendYuelaoLv.setAdapter(mLvRecommendYuelaoAdapter);

        // Both requests read mTvLocation at call time. A location fix that arrives later updates
        // the label and the stored city and starts these requests again.
        getYuelao();
        getRecommendYuelao();
    }

    protected void initEvent() {
        mTvLocation.setOnClickListener(this);
        mTvOut.setOnClickListener(this);
        mTvQymrMore.setOnClickListener(this);
        mTvZyylMore.setOnClickListener(this);
        mGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into the backing list, so the list and the adapter
                // must stay in step.
                startActivity(new Intent(getActivity(), YuelaoInfoActivity.class).putExtra("id",mQymrYuelaoList.get(position).getYlid()));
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
        switch (v.getId()) {
            case R.id.ll_search:
                startActivity(new Intent(getActivity(), SearchYuelaoActivity.class));
                break;
            case R.id.tv_location:
                Intent intent = new Intent(getActivity(), CityPickerActivity.class);
                // The current city is passed to the picker; the chosen city comes back through
                // onActivityResult under REQUEST_CODE_PICK_CITY.
                intent.putExtra("city", mTvLocation.getText().toString());
                startActivityForResult(intent, REQUEST_CODE_PICK_CITY);
                break;
            case R.id.tv_out:
                // Sends a broadcast with action "out"; this fragment does nothing else here.
                getContext().sendBroadcast(new Intent("out"));
                break;
            case R.id.tv_more_qymr_yuelao:
                // Both "more" screens get the city as currently shown on the label.
                startActivity(new Intent(getActivity(), MoreEnterpriseYuelaoActivity.class).putExtra("city", mTvLocation.getText().toString()));
                break;
            case R.id.tv_more_zhuanye_yuelao:
                startActivity(new Intent(getActivity(), MoreZhuanyeYuelaoActivity.class).putExtra("city", mTvLocation.getText().toString()));
                break;
        }
    }

    /**
     * 定位
     */
    private void location() {
        //声明LocationClient类
        final LocationClient locationClient = new LocationClient(getContext());
        //设置定位参数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        option.setOpenGps(true);//可选，默认false,设置是否使用gps
        option.setLocationNotify(true);//可选，默认false，设置是否当gps有效时按照1S/1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true);//可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        option.setIsNeedLocationPoiList(true);//可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);//可选，默认true，定位SDK内部是一个service，并放到了独立进程。设置是否在stop的时候杀死这个进程，默认杀死
        option.SetIgnoreCacheException(false);//可选，默认false，设置是否收集CRASH信息，默认收集
        option.setEnableSimulateGps(false);//可选，默认false，设置是否需要过滤GPS仿真结果，默认需要
        locationClient.setLocOption(option);
        //注册位置监听器
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // Only these three result types change the city. Any other result just stops the
                // client and leaves the stored key unset, so the next creation of the view tries
                // locating again.
                if (bdLocation.getLocType() == BDLocation.TypeGpsLocation || bdLocation.getLocType() == BDLocation.TypeNetWorkLocation || bdLocation.getLocType() == BDLocation.TypeOffLineLocation) {//61：GPS定位结果；161：网络定位结果；66：离线定位结果
                    mTvLocation.setText(bdLocation.getCity());
                    SharedPrefUtil.putString(getContext(), "gxds_location", bdLocation.getCity());
                    getYuelao();
                    // Paging is reset before the request so the new city starts at page 1 instead
                    // of appending its results to the old city's list. getYuelao needs no reset
                    // because its reply replaces its lists.
                    pageno=1;mRecommendYuelaoList.clear();mLvRecommendYuelaoAdapter.notifyDataSetChanged();
                    getRecommendYuelao();
                }
                // The client is stopped after the first callback whether or not it produced a
                // city, so at most one fix is applied per location() call.
                locationClient.stop();
            }
        });
        locationClient.start();
    }

    private void getYuelao() {
        // The map is sent with no entries.
        Map<String, Integer> map = new HashMap<>();
        // A reply for a city that is no longer shown is dropped.
        final String city = mTvLocation.getText().toString();
        Http.getInstance().create(GongxiangdanshenAPI.class).getYuelaoList(0, city, map).enqueue(new Callback<YuelaoListBean>() {
            @Override
            public void onResponse(Call<YuelaoListBean> call, Response<YuelaoListBean> response) {
                if (!city.equals(mTvLocation.getText().toString())) {
                    return;
                }
                YuelaoListBean bean = response.body();
                if (bean == null) {
                    return;
                }
                // On "true", both lists are cleared and refilled, so each reply replaces the grid
                // and list contents rather than adding to them.
                if (bean.getReturnvalue().equals("true")) {
                    mQymrYuelaoList.clear();mZhuanyeYuelaoList.clear();
                    mQymrYuelaoList.addAll(bean.getComp_list());mZhuanyeYuelaoList.addAll(bean.getMatch_list());
                    mGvAdapter.notifyDataSetChanged();mLvAdapter.notifyDataSetChanged();
                } else {
                    // Any other return value shows the server's message as a toast.
                    ToastUtils.showShort(getContext(), response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<YuelaoListBean> call, Throwable t) {
                // A network or parse failure only shows a toast; the lists keep their previous
                // contents.
                ToastUtils.showShort(getContext(), t.getMessage());
            }
        });
    }

    private void getRecommendYuelao() {
        // The city is captured here so the callback can compare it with the label when the reply
        // arrives.
        final String city = mTvLocation.getText().toString();
        Http.getInstance().create(GongxiangdanshenAPI.class)
                .recommendYuelao(city,EvdeRelApp.getUserId(),pageno,10)
                .enqueue(new Callback<RecommendYuelaoBean>() {
                    @Override
                    public void onResponse(Call<RecommendYuelaoBean> call, Response<RecommendYuelaoBean> response) {
                        if (!city.equals(mTvLocation.getText().toString())) {
                            return;
                        }
                        RecommendYuelaoBean bean = response.body();
                        if (bean == null) {
                            // A null body, a server error and a network failure each end with
                            // loadComplete, which clears the loading flag checked in
                            // onScrollBottomListener so a later bottom event can ask again.
                            mRecommendYuelaoLv.loadComplete();
                            return;
                        }
                        if (bean.getReturnvalue().equals("true")) {
                            // Example: page 1 returns nextpage "yes", pageno becomes 2, and the
                            // next bottom event asks for page 2. If a reply says anything but
                            // "yes", bottom events stop loading.
                            ifHaveNextPage=bean.getNextpage().equals("yes");
                            mRecommendYuelaoList.addAll(bean.getList());
                            mLvRecommendYuelaoAdapter.notifyDataSetChanged();
                            // pageno moves on only after a successful page, so a failed page is
                            // asked for again on the next bottom event.
                            pageno++;
                            mRecommendYuelaoLv.loadComplete();
                        } else {
                            mRecommendYuelaoLv.loadComplete();
                        }
                    }

                    @Override
                    public void onFailure(Call<RecommendYuelaoBean> call, Throwable t) {
                        mRecommendYuelaoLv.loadComplete();
                    }
                });
    }

    //滑动到底监听
    @Override
    public void onScrollBottomListener(boolean isBottom) {
        // isLoading() is set by startLoading() and cleared by loadComplete() in the request
        // callbacks. This keeps repeated bottom events from sending overlapping requests for the
        // same page.
        if (isBottom && ifHaveNextPage && !mRecommendYuelaoLv.isLoading()){
            mRecommendYuelaoLv.startLoading();
            getRecommendYuelao();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a missing result Intent leaves the city and the lists as they
        // were.
        if (requestCode == REQUEST_CODE_PICK_CITY) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // The picked city is read from the "picked_city" extra.
                    String city = data.getStringExtra("picked_city");
                    SharedPrefUtil.putString(getContext(), "gxds_location", city);
                    mTvLocation.setText(city);
                    getYuelao();
                    // This is the same reset as after a location fix: page 1, an emptied
                    // recommended list, and a refreshed adapter before the new request goes out.
                    pageno=1;mRecommendYuelaoList.clear();mLvRecommendYuelaoAdapter.notifyDataSetChanged();
                    getRecommendYuelao();
                }
            }
        }
    }
}
