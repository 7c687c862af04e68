/*
 * Lists every activity of one company in a grid and opens the detail screen for a tapped item. The
 * company id arrives as the string extra "companyId" and is parsed to an int for a single request
 * with the fixed arguments 100 and 1. Results are appended to the list the adapter holds, which
 * also backs item clicks. The back icon finishes the screen.
 */
package com.evderel.activity.company;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.evderel.R;
import com.evderel.activity.main.matchmaking.ActivityDetailActivity;
import com.evderel.adapter.company.CompInfoActivityGvAdapter;
import com.evderel.core.BaseAppCompatActivity;
import com.evderel.http.Http;
import com.evderel.http.api.CompanyAPI;
import com.evderel.javabean.company.CompanyActivityBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 公司发表的所有活动
 */
public class AllActivityActivity extends BaseAppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageView mIvBack;
    private GridView mGv;
    /**
     * Same instance the adapter renders; only the response callback fills it, and item clicks
     * index into it.
     */
    private List<CompanyActivityBean.ListBean> mListActivity;
    private CompInfoActivityGvAdapter mGvAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_activity;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mGv = (GridView) findViewById(R.id.gv_activity);
    }

    @Override
    protected void initListeners() {
        mIvBack.setOnClickListener(this);
        mGv.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        mListActivity = new ArrayList<>();
        mGvAdapter = new CompInfoActivityGvAdapter(this, mListActivity);
        mGv.setAdapter(mGvAdapter);
        getCompanyActivity();
    }

    private void getCompanyActivity() {
        Http.getInstance()
                .create(CompanyAPI.class)
                .companyActivity(
                        Integer.parseInt(getIntent().getStringExtra("companyId")),
                        100,
                        1)
                .enqueue(new Callback<CompanyActivityBean>() {
                    @Override
                    public void onResponse(Call<CompanyActivityBean> call, Response<CompanyActivityBean> response) {
                        CompanyActivityBean bean = response.body();
                        // Putting "true" first tolerates a null returnvalue; items are appended,
                        // not swapped in.
                        if (bean != null && "true".equals(bean.getReturnvalue())) {
                            mListActivity.addAll(bean.getList());
                            mGvAdapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void onFailure(Call<CompanyActivityBean> call, Throwable t) {

                    }
                });
    }


    @Override
    public void onClick(View view) {
        // Only the back icon registers this listener, so any click here means going back.
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // A grid position maps directly to mListActivity because the adapter draws that list in
        // order.
        ActivityDetailActivity
                .intent(this, mListActivity.get(position).getId());
    }
}
