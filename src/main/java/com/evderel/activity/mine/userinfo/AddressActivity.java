/*
 * A two-stage picker built on one list. The first load fills mIds and mNames with provinces. A tap
 * stores the chosen province and refills the same lists with that province's cities. A second tap
 * returns both choices to the caller. The one adapter serves both stages because it reads mNames
 * directly. onLoad only starts the province request, so rows appear when its callback runs.
 */
package com.evderel.activity.mine.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evderel.R;
import com.evderel.base.BaseActivity;
import com.evderel.base.ContentPage;
import com.evderel.http.Http;
import com.evderel.http.api.SysAPI;
import com.evderel.javabean.sys.CityListBean;
import com.evderel.javabean.sys.ProviceListBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Picks a province, then one of its cities, from the region lists that sign-up uses. Returns the
 * province as areaid and areaStr, the city as cityId and cityStr.
 */
public class AddressActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private TextView mTvTitle;
    /**
     * Parallel to mNames: index i of both lists describes the same row. Both must be changed
     * together and in place, then followed by notifyDataSetChanged.
     */
    private final List<String> mIds = new ArrayList<>();
    private final List<String> mNames = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    /**
     * Null while provinces are listed; once set it marks the city stage, and onItemClick uses it
     * to tell the two taps apart.
     */
    private String mAreaId;
    private String mAreaStr;

    @Override
    protected void activityOnCreate(Bundle savedInstanceState) {
    }

    @Override
    protected View initTitleView() {
        return View.inflate(mActivity, R.layout.title_base_mine, null);
    }

    @Override
    protected View initContentLayout() {
        return View.inflate(mActivity, R.layout.activity_address, null);
    }

    @Override
    protected void initTitle() {
        mTvTitle = (TextView) mTitleView.findViewById(R.id.tv_title);
        mTvTitle.setText("选择省份");
    }

    @Override
    protected void initView() {
        ListView lv = (ListView) mContentView.findViewById(R.id.lv_address);
        // ArrayAdapter keeps a reference to mNames rather than a copy, so the clear and add calls
        // below show up after notifyDataSetChanged.
        mAdapter = new ArrayAdapter<>(this, R.layout.lvitem_select, R.id.tv_name, mNames);
        lv.setAdapter(mAdapter);
        lv.setOnItemClickListener(this);
    }

    @Override
    protected void initEvent() {
        mTitleView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected ContentPage.RequestState onLoad() {
        Http.getInstance().create(SysAPI.class).provinceList(1).enqueue(new Callback<ProviceListBean>() {
            @Override
            public void onResponse(Call<ProviceListBean> call, Response<ProviceListBean> response) {
                // A null body leaves the list as it was and shows no message.
                if (response.body() == null) {
                    return;
                }
                // Clearing first keeps a repeated load from doubling the rows.
                mIds.clear();
                mNames.clear();
                for (ProviceListBean.ListBean province : response.body().getList()) {
                    mIds.add(province.getProvince_id());
                    mNames.add(province.getProvince_name());
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<ProviceListBean> call, Throwable t) {
                toast("网络数据异常");
            }
        });
        // Reports success at once; the request is still running and fills the list later.
        return ContentPage.RequestState.STATE_SUCCESS;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The city stage: position now indexes the city rows, and the province saved on the first
        // tap goes back with them.
        if (mAreaId != null) {
            Intent data = new Intent();
            data.putExtra("areaid", mAreaId);
            data.putExtra("areaStr", mAreaStr);
            data.putExtra("cityId", mIds.get(position));
            data.putExtra("cityStr", mNames.get(position));
            setResult(RESULT_OK, data);
            finish();
            return;
        }
        // The province must be read before the lists are cleared below, or the position would
        // point at nothing.
        mAreaId = mIds.get(position);
        mAreaStr = mNames.get(position);
        mTvTitle.setText("选择城市");
        // Emptying the list before the request leaves no province rows to tap while the cities
        // load.
        mIds.clear();
        mNames.clear();
        mAdapter.notifyDataSetChanged();
        // Integer.parseInt throws NumberFormatException if the province id is not numeric text.
        Http.getInstance().create(SysAPI.class).cityList(Integer.parseInt(mAreaId), 1).enqueue(new Callback<CityListBean>() {
            @Override
            public void onResponse(Call<CityListBean> call, Response<CityListBean> response) {
                // A null body leaves the city stage with an empty list; only the back button
                // leaves the screen then.
                if (response.body() == null) {
                    return;
                }
                // No clear is needed here because the lists were emptied at the tap.
                for (CityListBean.ListBean city : response.body().getList()) {
                    mIds.add(city.getCity_id());
                    mNames.add(city.getCity_name());
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<CityListBean> call, Throwable t) {
                toast("网络数据异常");
            }
        });
    }
}
