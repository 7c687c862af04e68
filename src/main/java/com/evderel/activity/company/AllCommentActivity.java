/*
 * Shows one company's user reviews in a list under a shared company title bar with its share icon
 * hidden. BaseActivity supplies mTitleView and mContentView, and initView both binds the adapter
 * and starts the review request. onLoad reports success without loading anything; the reviews
 * arrive later through the network callback. The company id comes from the "companyId" string
 * extra.
 */
package com.evderel.activity.company;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evderel.R;
import com.evderel.adapter.company.CompInfoCommentLvAdapter;
import com.evderel.base.BaseActivity;
import com.evderel.base.ContentPage;
import com.evderel.http.Http;
import com.evderel.http.api.CompanyAPI;
import com.evderel.javabean.company.CompanyKoubeiBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 公司信息所有评论页面
 */
public class AllCommentActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private ListView mLv;
    private List<CompanyKoubeiBean.ListBean> mList;
    private CompInfoCommentLvAdapter mAdapter;

    @Override
    protected void activityOnCreate(Bundle savedInstanceState) {

    }

    @Override
    protected View initTitleView() {
        return View.inflate(mActivity, R.layout.title_company, null);
    }

    @Override
    protected View initContentLayout() {
        return View.inflate(mActivity, R.layout.activity_all_comment, null);
    }

    @Override
    protected void initTitle() {
        // The shared title layout is reused here, so its share icon is hidden and its title text
        // replaced.
        mTitleView.findViewById(R.id.iv_share).setVisibility(View.GONE);
        ((TextView) mTitleView.findViewById(R.id.tv_title)).setText("用户点评");
    }

    @Override
    protected void initView() {
        mIvBack = (ImageView) mTitleView.findViewById(R.id.iv_back);
        mLv = (ListView) mContentView.findViewById(R.id.lv_all_comment);

        //从网络获取评论
        mList = new ArrayList<>();
        mAdapter = new CompInfoCommentLvAdapter(this, mList);
        mLv.setAdapter(mAdapter);

        getCompanyComment();

    }

    @Override
    protected void initEvent() {
        mIvBack.setOnClickListener(this);
    }

    @Override
    protected ContentPage.RequestState onLoad() {
        return ContentPage.RequestState.STATE_SUCCESS;
    }

    @Override
    public void onClick(View view) {
        // Only the back icon registers this listener.
        finish();
    }

    private void getCompanyComment() {
        String id = getIntent().getStringExtra("companyId");
        Http.getInstance()
                .create(CompanyAPI.class)
                .companyKoubei(Integer.parseInt(id), 10, 1)
                .enqueue(new Callback<CompanyKoubeiBean>() {
                    @Override
                    public void onResponse(Call<CompanyKoubeiBean> call, Response<CompanyKoubeiBean> response) {
                        CompanyKoubeiBean bean = response.body();
                        // A null body or a returnvalue other than "true" leaves the list
                        // unchanged; otherwise its contents are replaced, not appended.
                        if (bean != null && "true".equals(bean.getReturnvalue())) {
                            mList.clear();
                            mList.addAll(bean.getList());
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Call<CompanyKoubeiBean> call, Throwable t) {

                    }
                });
    }
}
