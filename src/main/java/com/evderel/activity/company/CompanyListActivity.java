/*
 * Shows a grid of companies filtered by province, city and brand spinners, and opens a detail
 * screen for a tapped company. initData builds the spinner and grid adapters, then fires the
 * company, province and brand requests. Replies fill parallel name and id lists, where index 0 is
 * the "全部" entry with id -1. Spinner selections write the filter keys "areaid", "cityid" and
 * "brand" into the shared mMap, which every getCompanyList call sends. Choosing a province first
 * loads its cities, and the city reply resets the city spinner and reloads the grid. A request
 * counter lets only the newest company reply replace the grid contents.
 */
package com.evderel.activity.company;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;

import com.evderel.R;
import com.evderel.adapter.company.CompListBrandGvAdapter;
import com.evderel.core.BaseAppCompatActivity;
import com.evderel.http.Http;
import com.evderel.http.api.CompanyAPI;
import com.evderel.http.api.SysAPI;
import com.evderel.javabean.company.CompanyListBean;
import com.evderel.javabean.sys.AttributeListBean;
import com.evderel.javabean.sys.CityListBean;
import com.evderel.javabean.sys.ProviceListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 品牌商信息列表
 */
public class CompanyListActivity extends BaseAppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Spinner mSpProvince;
    private Spinner mSpCity;
    private Spinner mSpBrand;
    private ImageView mIvBack;
    private ImageView mIvTopPic;
    private GridView mGridView;
    private ArrayAdapter<String> mSpProvinceAdapter;
    private List<String> mProvinceList;
    private ArrayAdapter<String> mSpCityAdapter;
    private List<String> mCityList;
    private List<String> mBrandList;
    private ArrayAdapter<String> mSpBrandAdapter;
    /**
     * These id lists are index-aligned with the name lists above, so spinner position p maps to
     * idList.get(p), and position 0 is "全部" with id -1.
     */
    private List<Integer> mProIdList;
    private List<Integer> mCityIdList;
    private List<Integer> mBrandIdList;
    private List<CompanyListBean.ListBean> mList;
    private CompListBrandGvAdapter mGvAdapter;
    /**
     * Filter parameters sent with every company request. When "全部" is chosen the key is removed
     * rather than set to -1, so the request carries only the active filters.
     */
    private Map<String, Integer> mMap;
    /**
     * Incremented per companyList request; only the reply to the latest request updates the grid.
     */
    private int mCompanyRequestSeq;

    //-----------------------抽取的方法--------------------

    @Override
    protected int getLayoutId() {
        return R.layout.activity_company_list;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mSpProvince = (Spinner) findViewById(R.id.sp_province);
        mSpCity = (Spinner) findViewById(R.id.sp_city);
        mSpBrand = (Spinner) findViewById(R.id.sp_brand);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvTopPic = (ImageView) findViewById(R.id.iv_top_pic);
        mGridView = (GridView) findViewById(R.id.gv_brand);
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    protected void initListeners() {
        mIvBack.setOnClickListener(this);
        mIvTopPic.setOnClickListener(this);
        mGridView.setOnItemClickListener(this);
        mSpProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is "全部". It drops both the province filter and the city filter that
                // depends on it, and empties the city spinner. It reloads right away because no
                // city request follows to do it.
                if (position == 0) {
                    mMap.remove("areaid");
                    mMap.remove("cityid");
                    mCityList.clear();
                    mSpCityAdapter.notifyDataSetChanged();
                    getCompanyList(mMap);
                } else {
                    // Example: after a province reply with two entries, mProIdList is [-1, idA,
                    // idB], so position 2 puts areaid = idB. The grid reload waits for getCity's
                    // reply, which also clears the old cityid.
                    mMap.put("areaid", mProIdList.get(position));
                    //获取市
                    getCity(mProIdList.get(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mSpCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The city name list is empty until a province's cities arrive, and it is emptied
                // again when province "全部" is chosen. Selections in that state change nothing.
                if (mCityList.size() != 0) {
                    mMap.put("cityid", mCityIdList.get(position));
                    // cityid is put and then removed for position 0, so city "全部" leaves only the
                    // province filter in place.
                    if (position == 0) {
                        mMap.remove("cityid");
                    }
                    getCompanyList(mMap);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mSpBrand.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Brand position 0 clears the brand filter, and any other position maps to its
                // code through mBrandIdList.
                if (position == 0) {
                    mMap.remove("brand");
                } else {
                    mMap.put("brand", mBrandIdList.get(position));
                }
                //请求网络，获取品牌商列表
                getCompanyList(mMap);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    protected void initData() {
        //初始化数据和适配器
        mMap = new HashMap<>();
        mList = new ArrayList<CompanyListBean.ListBean>();
        mProvinceList = new ArrayList<String >();
        // Each name list starts with "全部" and each id list with -1, so index 0 means no filter.
        // The city name list starts empty and only gets its "全部" entry when getCity's reply
        // arrives.
        mProvinceList.add("全部");
        mCityList = new ArrayList<String >();
        mBrandList = new ArrayList<String >();
        mBrandList.add("全部");
        mProIdList = new ArrayList<Integer>();
        mCityIdList = new ArrayList<Integer>();
        mBrandIdList = new ArrayList<Integer>();
        mProIdList.add(-1);
        mCityIdList.add(-1);
        mBrandIdList.add(-1);

        mSpProvinceAdapter = new ArrayAdapter<String>(this, R.layout.complist_spinner_style, mProvinceList);
        mSpCityAdapter = new ArrayAdapter<String>(this, R.layout.complist_spinner_style, mCityList);
        mSpBrandAdapter = new ArrayAdapter<String>(this, R.layout.complist_spinner_style, mBrandList);
        mGvAdapter = new CompListBrandGvAdapter(this, mList);

        //spinner的下拉样式
        mSpProvinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpCityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpBrandAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // setDropDownVerticalOffset exists only from API 16 (JELLY_BEAN), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mSpProvince.setDropDownVerticalOffset(35);
            mSpCity.setDropDownVerticalOffset(35);
            mSpBrand.setDropDownVerticalOffset(35);
        }

        //设置适配器
        mSpProvince.setAdapter(mSpProvinceAdapter);
        mSpCity.setAdapter(mSpCityAdapter);
        mSpBrand.setAdapter(mSpBrandAdapter);
        // The grid adapter wraps mList, so the grid is refreshed by changing mList and calling
        // notifyDataSetChanged. The unfiltered request sent next fills it first.
        mGridView.setAdapter(mGvAdapter);

        //获取品牌商列表
        getCompanyList(mMap);

        //请求网络，获取省
        getProvince();
        //请求网络，获取品牌
        getBrand();

    }

    /**
     * 请求网络，获取省
     */
    private void getProvince() {
        Http.getInstance().create(SysAPI.class).provinceList(1).enqueue(new Callback<ProviceListBean>() {
            @Override
            public void onResponse(Call<ProviceListBean> call, Response<ProviceListBean> response) {
                ProviceListBean bean = response.body();
                if (bean != null && "true".equals(bean.getReturnvalue())) {
                    // Reply item i lands at spinner position i+1, after the "全部"/-1 entry.
                    // Province ids arrive as strings and are parsed to ints. On failure or a
                    // non-"true" reply the spinner keeps only "全部".
                    for (int i = 0; i < bean.getList().size(); i++) {
                        mProIdList.add(Integer.parseInt(bean.getList().get(i).getProvince_id()));
                        mProvinceList.add(bean.getList().get(i).getProvince_name());
                    }
                    mSpProvinceAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<ProviceListBean> call, Throwable t) {

            }
        });
    }

    /**
     * 请求网络，获取市
     */
    private void getCity(int proId) {
        Http.getInstance().create(SysAPI.class).cityList(proId, 1).enqueue(new Callback<CityListBean>() {
            @Override
            public void onResponse(Call<CityListBean> call, Response<CityListBean> response) {
                CityListBean bean = response.body();
                if (bean != null && "true".equals(bean.getReturnvalue())) {
                    // Both city lists are rebuilt from scratch with the "全部"/-1 pair first, so
                    // index alignment holds for the new province.
                    mCityList.clear();
                    mCityIdList.clear();
                    mCityList.add("全部");
                    mCityIdList.add(-1);
                    for (int i = 0; i < bean.getList().size(); i++) {
                        mCityList.add(bean.getList().get(i).getCity_name());
                        mCityIdList.add(Integer.parseInt(bean.getList().get(i).getCity_id()));
                    }
                    mSpCityAdapter.notifyDataSetChanged();
                    // Resetting to position 0 and dropping cityid stops a city from the previous
                    // province filtering the new one. The reload then uses only areaid and any
                    // brand.
                    mSpCity.setSelection(0);
                    mMap.remove("cityid");
                    getCompanyList(mMap);
                }
            }

            @Override
            public void onFailure(Call<CityListBean> call, Throwable t) {

            }
        });
    }

    /**
     * 请求网络，获取品牌
     */
    private void getBrand() {
        Http.getInstance().create(SysAPI.class).attributelist(113).enqueue(new Callback<AttributeListBean>() {
            @Override
            public void onResponse(Call<AttributeListBean> call, Response<AttributeListBean> response) {
                AttributeListBean bean = response.body();
                if (bean != null && "true".equals(bean.getReturnvalue())) {
                    // Brand names come from aname and ids from acode, parsed to ints and appended
                    // after the "全部"/-1 entry.
                    for (int i = 0; i < bean.getList().size(); i++) {
                        mBrandList.add(bean.getList().get(i).getAname());
                        mBrandIdList.add(Integer.parseInt(bean.getList().get(i).getAcode()));
                    }
                    mSpBrandAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<AttributeListBean> call, Throwable t) {

            }
        });
    }

    /**
     * 请求网络，获取品牌商
     */
    private void getCompanyList(Map<String ,Integer> map) {
        // Example: request 1 is sent, then request 2. If reply 1 arrives last, its seq 1 differs
        // from mCompanyRequestSeq 2 and it is ignored, so the grid matches the latest filters.
        final int seq = ++mCompanyRequestSeq;
        Http.getInstance().create(CompanyAPI.class).companyList(map).enqueue(new Callback<CompanyListBean>() {
            @Override
            public void onResponse(Call<CompanyListBean> call, Response<CompanyListBean> response) {
                CompanyListBean bean = response.body();
                if (seq == mCompanyRequestSeq && bean != null && "true".equals(bean.getReturnvalue())) {
                    // The list is replaced, not appended to, so the grid holds exactly the newest
                    // result. A failed request leaves the previous contents shown.
                    mList.clear();
                    mList.addAll(bean.getList());
                    mGvAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<CompanyListBean> call, Throwable t) {

            }
        });
    }

    //------------------------实现的方法-------------------

    @Override
    public void onClick(View v) {
        // Only the back image is handled here. Clicks on mIvTopPic reach this switch but match no
        // case.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(CompanyListActivity.this, CompanyDetailInfoActivity.class);
        // position indexes mList directly, which matches the grid because the adapter wraps that
        // same list.
        intent.putExtra("companyId", mList.get(position).getId());
        startActivity(intent);
    }
}
