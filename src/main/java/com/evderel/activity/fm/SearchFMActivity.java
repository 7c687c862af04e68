/*
 * Searches FM stations by keyword and shows the results in a grid. The BaseActivity hooks supply
 * the title and content layouts, bind the widgets and set the listeners; onLoad returns
 * STATE_SUCCESS without fetching anything. Pressing the keyboard's search action sends the trimmed
 * text to the server and refills mList in place. The adapter holds that same list, so
 * notifyDataSetChanged redraws the grid. Tapping a cell opens DiantaiInfoActivity with that item's
 * id.
 */
package com.evderel.activity.fm;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evderel.R;
import com.evderel.adapter.fm.SearchFMGvAdapter;
import com.evderel.base.BaseActivity;
import com.evderel.base.ContentPage;
import com.evderel.http.Http;
import com.evderel.http.api.FMAPI;
import com.evderel.javabean.fm.SearchFMBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchFMActivity extends BaseActivity implements TextView.OnEditorActionListener,View.OnClickListener,AdapterView.OnItemClickListener{

    private ImageView mIvBack;
    private GridView mGv;
    private TextView mTvCancelSearch;
    private EditText mSvSearch;
    private SearchFMGvAdapter mAdapter;
    /**
     * The same list object is given to the adapter, so it must be changed in place and never
     * reassigned.
     */
    private List<SearchFMBean.ListBean> mList;

    @Override
    protected void activityOnCreate(Bundle savedInstanceState) {

    }

    @Override
    protected View initTitleView() {
        return View.inflate(mActivity, R.layout.title_base_mine, null);
    }

    @Override
    protected View initContentLayout() {
        return View.inflate(mActivity, R.layout.activity_search_fm, null);
    }

    @Override
    protected void initTitle() {
        ((TextView)mTitleView.findViewById(R.id.tv_title)).setText("搜索");
    }

    @Override
    protected void initView() {
        mIvBack = (ImageView) mTitleView.findViewById(R.id.iv_back);
        mSvSearch = (EditText) mContentView.findViewById(R.id.et_search);
        mTvCancelSearch = (TextView) mContentView.findViewById(R.id.tv_cancelsearch);
        mGv = (GridView) mContentView.findViewById(R.id.gv_search_fm);
        mList = new ArrayList<>();
        mAdapter = new SearchFMGvAdapter(SearchFMActivity.this,mList);
        mGv.setAdapter(mAdapter);
    }

    @Override
    protected void initEvent() {
        mSvSearch.setOnEditorActionListener(this);
        mSvSearch.setOnClickListener(this);
        mTvCancelSearch.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mGv.setOnItemClickListener(this);
    }

    @Override
    protected ContentPage.RequestState onLoad() {
        return ContentPage.RequestState.STATE_SUCCESS;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean b = false;
        // Only the search action is handled; for any other action this returns false and the
        // default handling applies.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodManager imm = (InputMethodManager) mSvSearch.getContext().getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            FMAPI fmapi = Http.getInstance().create(FMAPI.class);
            fmapi.searchFM(mSvSearch.getText().toString().trim()).enqueue(new Callback<SearchFMBean>() {
                @Override
                public void onResponse(Call<SearchFMBean> call, Response<SearchFMBean> response) {
                    SearchFMBean bean = response.body();
                    // A null body, a failure or a non-"true" reply leaves the previous results on
                    // screen.
                    if (bean != null && bean.getReturnvalue().equals("true")){
                        mList.clear();
                        mList.addAll(bean.getList());
                        mAdapter.notifyDataSetChanged();

                    }
                }

                @Override
                public void onFailure(Call<SearchFMBean> call, Throwable t) {

                }
            });
            // Returning true consumes the search action once the request has been queued.
            b = true;
        }
        return b;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.et_search:
                // Tapping the field shows the cancel text, and tapping cancel hides it again; the
                // search text is not cleared.
                mTvCancelSearch.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_cancelsearch:
                mTvCancelSearch.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(SearchFMActivity.this, DiantaiInfoActivity.class);
        // The id arrives as a string and is parsed to an int, so a non-numeric id throws
        // NumberFormatException.
        intent.putExtra("id", Integer.parseInt(mList.get(position).getId()));
        startActivity(intent);
    }
}
