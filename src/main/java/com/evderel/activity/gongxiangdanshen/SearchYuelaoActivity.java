/*
 * Runs a paged server search for the text typed into the search field and shows the results in a
 * pull-to-refresh list. A keyboard search or a pull-down refresh clears the list and sets pageno
 * back to 1; pulling up to load more fetches the next page for the current text. loadData, the
 * response callback and the refresh handlers all share mList, pageno and mCall. loadData cancels
 * any pending request before it starts a new one, and pageno only advances after a page succeeds.
 * Tapping a row opens YuelaoInfoActivity with that row's ylid as the "id" extra, and the back or
 * cancel view closes the screen.
 */
package com.evderel.activity.gongxiangdanshen;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;
import com.evderel.R;
import com.evderel.adapter.gongxiangdanshen.LvSearchYuelaoAdapter;
import com.evderel.http.Http;
import com.evderel.http.api.GongxiangdanshenAPI;
import com.evderel.javabean.gongxiangdanshen.SearchYuelaoBean;
import com.evderel.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchYuelaoActivity extends AppCompatActivity implements View.OnClickListener, TextView.OnEditorActionListener, PullToRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    /**
     * Page number sent with the next request. Only a response whose returnvalue is "true" moves it
     * forward, so after a rejected or failed request the next load-more asks for the same page
     * again.
     */
    private int pageno = 1;
    private EditText mEtSearch;
    private TextView mTvCancelSearch;
    private ImageView mIvBack;
    private PullableListView mListView;
    private PullToRefreshLayout mRefreshLayout;
    /**
     * The same list object is handed to mLvAdapter, so pages are appended here and the adapter is
     * notified after each change.
     */
    private List<SearchYuelaoBean.ListBean> mList;
    private LvSearchYuelaoAdapter mLvAdapter;
    /**
     * The most recent request, kept so that loadData can cancel it before starting another.
     */
    private Call<SearchYuelaoBean> mCall;

    /**
     * The window flag only exists from API 19, which is why onCreate calls this only on KitKat or
     * later.
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_yuelao);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        // The order matters: initData needs mListView from initView, and initListener needs every
        // view. No request is made here, so the list stays empty until the first search.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mTvCancelSearch = (TextView) findViewById(R.id.tv_cancelsearch);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mListView = (PullableListView) findViewById(R.id.lv_pulltofresh);
        mRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
    }

    private void initData() {
        mList = new ArrayList<>();
        mLvAdapter = new LvSearchYuelaoAdapter(this,mList,R.layout.item_lv_attention_yuelao);
        mListView.setAdapter(mLvAdapter);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mEtSearch.setOnEditorActionListener(this);
        mTvCancelSearch.setOnClickListener(this);
        mRefreshLayout.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_cancelsearch:
                finish();
                break;
        }
    }



    private void loadData(){
        if (mCall != null) {
            // Retrofit reports a cancelled call through onFailure, which ignores it, so replacing
            // a request shows no error.
            mCall.cancel();
        }
        mCall = Http.getInstance().create(GongxiangdanshenAPI.class)
                .searchYuelao(mEtSearch.getText().toString(),pageno,10);
        mCall
                .enqueue(new Callback<SearchYuelaoBean>() {
                    @Override
                    public void onResponse(Call<SearchYuelaoBean> call, Response<SearchYuelaoBean> response) {
                        // Retrofit leaves the body null for a non-2xx response, so the HTTP status
                        // message is shown instead.
                        if (response.body() == null) {
                            ToastUtils.showShort(SearchYuelaoActivity.this, response.message());
                            return;
                        }
                        if (response.body().getReturnvalue().equals("true")){
                            mList.addAll(response.body().getList());
                            mLvAdapter.notifyDataSetChanged();
                            // For example, the first successful search fetches page 1 and leaves
                            // pageno at 2, so the next load-more asks for page 2.
                            pageno++;
                        }else {
                            // A rejected search shows the server's message, and a transport
                            // failure in onFailure shows its own message.
                            ToastUtils.showShort(SearchYuelaoActivity.this,response.body().getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<SearchYuelaoBean> call, Throwable t) {
                        if (!call.isCanceled()) {
                            ToastUtils.showShort(SearchYuelaoActivity.this, String.valueOf(t.getMessage()));
                        }
                    }
                });
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Only the search action is consumed. Returning false for any other action leaves it to
        // the default handling.
        if (i == EditorInfo.IME_ACTION_SEARCH) {
            //隐藏软键盘
            ((InputMethodManager) mEtSearch.getContext().getSystemService(INPUT_METHOD_SERVICE)).
                    hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // a new search starts again from the first page
            mList.clear();
            pageno = 1;
            mLvAdapter.notifyDataSetChanged();
            loadData();
            return true;
        }
        return false;
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // A refresh repeats the search for whatever text the field holds now, starting again from
        // page 1.
        mList.clear();
        pageno = 1;
        mLvAdapter.notifyDataSetChanged();
        loadData();
        // Completion is reported straight away. It does not wait for the request started by
        // loadData.
        mRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Fetches the page after the last one that succeeded, using the field's current text, and
        // appends it below the rows already shown.
        loadData();
        mRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The position indexes mList directly, because the adapter shows that list in order.
        startActivity(new Intent(this,YuelaoInfoActivity.class).putExtra("id",mList.get(i).getYlid()));
    }
}
