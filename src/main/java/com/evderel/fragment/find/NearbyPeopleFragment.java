/*
 * Lists nearby users. onLoad starts a one-shot Baidu location request and posts the fix through
 * xyUpd, then loadNearby fetches a page around that point and appends it to mList. The load-more
 * footer asks for the next page by advancing pageno, and a failed page undoes that step. The
 * coordinates stay in fields, so later pages reuse the first fix.
 */
package com.evderel.fragment.find;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bumptech.glide.Glide;
import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.activity.user.UserInfoActivity;
import com.evderel.adapter.CommonAdapter;
import com.evderel.adapter.ViewHolder;
import com.evderel.base.BaseFragment;
import com.evderel.base.ContentPage;
import com.evderel.http.Http;
import com.evderel.http.api.AddressAPI;
import com.evderel.http.api.FindAPI;
import com.evderel.javabean.AddressBean;
import com.evderel.javabean.find.NearbyPeopleListBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 发现/附近的人: locates the user, stores the location, then lists the users nearest to it a page
 * at a time; a row opens the user's profile.
 */
public class NearbyPeopleFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView mTvMore;
    /**
     * Backing list shared with mAdapter; pages are appended, never replaced.
     */
    private List<NearbyPeopleListBean.ListBean> mList = new ArrayList<>();
    private CommonAdapter<NearbyPeopleListBean.ListBean> mAdapter;
    /**
     * Set from the last usable fix and reused by every loadNearby call.
     */
    private double mLongitude;
    private double mLatitude;

    @Override
    protected View initTitleView() {
        return null;
    }

    @Override
    protected View initContentLayout() {
        return View.inflate(mActivity, R.layout.fragment_nearby_people, null);
    }

    @Override
    protected void initView() {
        ListView lv = (ListView) mContentView.findViewById(R.id.lv_nearby);
        mTvMore = (TextView) View.inflate(mActivity, R.layout.footer_loadmore, null);
        // Hidden until a full page arrives.
        mTvMore.setVisibility(View.GONE);
        lv.addFooterView(mTvMore);
        mAdapter = new CommonAdapter<NearbyPeopleListBean.ListBean>(mActivity, mList, R.layout.lvitem_nearby_people) {
            @Override
            public void convert(ViewHolder holder, NearbyPeopleListBean.ListBean bean) {
                holder.setText(R.id.tv_name, bean.getUsername());
                holder.setText(R.id.tv_age, bean.getAge());
                // The distance is shown as returned with km appended, so 1.2 gives 1.2km.
                holder.setText(R.id.tv_distance, bean.getDistance() + "km");
                // A failed or missing picture falls back to the default head.
                Glide.with(mContext).load(bean.getUpic()).centerCrop().error(R.mipmap.ic_nearbypeople_defaulthead)
                        .into((ImageView) holder.getView(R.id.iv_head));
            }
        };
        lv.setAdapter(mAdapter);
        lv.setOnItemClickListener(this);
    }

    @Override
    protected void initEvent() {
        mTvMore.setOnClickListener(this);
    }

    @Override
    protected ContentPage.RequestState onLoad() {
        // Read on each load, so the location update and the list use the current user.
        userid = EvdeRelApp.getUserId();
        // A new client on each load; it is stopped in its callback, so only one fix is handled.
        final LocationClient locationClient = new LocationClient(mActivity);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setOpenGps(true);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // Stopping first means later fixes trigger no more updates or duplicate pages.
                locationClient.stop();
                // Only GPS, network and offline results carry usable coordinates; any other type
                // gets a toast and no list load.
                if (bdLocation.getLocType() == BDLocation.TypeGpsLocation || bdLocation.getLocType() == BDLocation.TypeNetWorkLocation || bdLocation.getLocType() == BDLocation.TypeOffLineLocation) {
                    mLongitude = bdLocation.getLongitude();
                    mLatitude = bdLocation.getLatitude();
                    // Saves the location on the server first; the list loads after that call
                    // whether it succeeds or fails.
                    Http.getInstance().create(AddressAPI.class).xyUpd(userid, mLongitude, mLatitude)
                            .enqueue(new Callback<AddressBean>() {
                                @Override
                                public void onResponse(Call<AddressBean> call, Response<AddressBean> response) {
                                    loadNearby();
                                }

                                @Override
                                public void onFailure(Call<AddressBean> call, Throwable t) {
                                    loadNearby();
                                }
                            });
                } else {
                    toast("定位失败，请检查定位权限");
                }
            }
        });
        locationClient.start();
        // Reports success at once, before any location or list arrives; rows appear later, from
        // the callbacks.
        return ContentPage.RequestState.STATE_SUCCESS;
    }

    /**
     * Uses the current pageno. With pagesize 10, a reply of 7 rows hides the footer and a reply of
     * 10 keeps it.
     */
    private void loadNearby() {
        Http.getInstance().create(FindAPI.class).nearbyPeople(userid, mLongitude, mLatitude, pageno, pagesize)
                .enqueue(new Callback<NearbyPeopleListBean>() {
                    @Override
                    public void onResponse(Call<NearbyPeopleListBean> call, Response<NearbyPeopleListBean> response) {
                        NearbyPeopleListBean bean = response.body();
                        // A null body, or a returnvalue other than true, counts as failure.
                        if (bean != null && bean.getReturnvalue().equals("true")) {
                            mList.addAll(bean.getList());
                            mAdapter.notifyDataSetChanged();
                            // a short page is the last one
                            mTvMore.setVisibility(bean.getList().size() < pagesize ? View.GONE : View.VISIBLE);
                        } else {
                            // Undoes the step taken in onClick so the next tap retries the same
                            // page; the footer shows only after rows exist, so an empty list means
                            // nothing was advanced.
                            if (!mList.isEmpty()) {
                                pageno--;
                            }
                            toast(bean != null ? bean.getMsg() : "网络数据异常");
                        }
                    }

                    @Override
                    public void onFailure(Call<NearbyPeopleListBean> call, Throwable t) {
                        if (!mList.isEmpty()) {
                            pageno--;
                        }
                        toast("网络数据异常");
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Advances first so loadNearby asks for the following page; a failure steps it back.
        pageno++;
        loadNearby();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer is at row mList.size(), so this check skips taps on it.
        if (position < mList.size()) {
            Intent intent = new Intent(mActivity, UserInfoActivity.class);
            intent.putExtra("userid", mList.get(position).getUserid());
            startActivity(intent);
        }
    }
}
