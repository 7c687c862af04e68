/*
 * Search screen for posts: it shows stored search history from a local SQLite table and a server
 * list of hot keywords, then swaps in results when a query runs. History is read and written
 * through SearchHistoryDBUtil over a database opened in initData and closed in onDestroy. A query
 * starts from the search button, which also saves the text to history, or from a tap on a history
 * or hot keyword; each path sets the EditText and then calls searchWeibo. Emptying the text brings
 * history and hot keywords back, and tapping a result opens a detail screen chosen by post type.
 */
package com.evderel.activity.weibo;

import android.annotation.TargetApi;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evderel.R;
import com.evderel.adapter.weibo.HistorySearchGvAdapter;
import com.evderel.adapter.weibo.HotSearchGvAdapter;
import com.evderel.adapter.weibo.SearchResultLvAdapter;
import com.evderel.http.Http;
import com.evderel.http.api.WeiboAPI;
import com.evderel.javabean.weibo.HotWeiboBean;
import com.evderel.javabean.weibo.SearchWeiboBean;
import com.evderel.util.SearchHistoryDBOpenHelper;
import com.evderel.util.SearchHistoryDBUtil;
import com.evderel.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchWeiboActivity extends AppCompatActivity implements View.OnClickListener, TextWatcher, AdapterView.OnItemClickListener {

    /**
     * Sets or clears only the translucent-status bit on the window attributes and writes them
     * back.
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_weibo);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            setTranslucentStatus(true);
        }
        initView();
        initData();
        setListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the helper opened in initData. mDatabase and mDBUtil use that connection, so
        // nothing should touch them after this.
        mDBOpenHelper.close();
    }

    private LinearLayout mLlSearchHistory;
    private LinearLayout mLlHotSearch;
    private LinearLayout mLlSearchResult;
    private LinearLayout mLlNoHaveResult;

    private ImageView mIvBack;
    private ImageView mIvDeleteHistory;
    private TextView mTvSearch;
    private TextView mTvLoadmore;

    private TextView mTvResultCount;
    private TextView mTvSearchKey;

    private EditText mEtSearch;

    private GridView mGvSearchHistory;
    private GridView mGvHotSearch;

    private ListView mLvSearchResult;


    private HistorySearchGvAdapter mGvHistoryAdapter;
    private HotSearchGvAdapter mGvHotAdapter;

    /**
     * Replaced inside each successful search response by a new adapter built with the query text.
     */
    private SearchResultLvAdapter<SearchWeiboBean.ListBean> mResultLvAdapter;


    private List<String> mListSearchHistory;
    private List<HotWeiboBean.ListBean> mListHotSearch;

    /**
     * Shared with every result adapter; onItemClick indexes into it by the tapped position.
     */
    private List<SearchWeiboBean.ListBean> mListSearchResualt;


    private void initView() {
        mLlSearchHistory = (LinearLayout) findViewById(R.id.ll_search_history);
        mLlHotSearch = (LinearLayout) findViewById(R.id.ll_hot_search);
        mLlSearchResult = (LinearLayout) findViewById(R.id.ll_search_result);
        mLlNoHaveResult = (LinearLayout) findViewById(R.id.ll_no_have_result);

        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvDeleteHistory = (ImageView) findViewById(R.id.iv_delete_history);
        mTvSearch = (TextView) findViewById(R.id.tv_search);
        mTvResultCount = (TextView) findViewById(R.id.tv_result_count);
        mTvSearchKey = (TextView) findViewById(R.id.tv_search_key);

        mEtSearch = (EditText) findViewById(R.id.et_search);

        mGvSearchHistory = (GridView) findViewById(R.id.gv_search_history);
        mGvHotSearch = (GridView) findViewById(R.id.gv_hot_search);

        mLvSearchResult = (ListView) findViewById(R.id.lv_search_result);
    }

    private void initData() {
        // The helper, database and DB util must exist before loadSearchHistory reads from them at
        // the end of this method.
        mDBOpenHelper = new SearchHistoryDBOpenHelper(SearchWeiboActivity.this);
        mDatabase = mDBOpenHelper.getWritableDatabase();
        mDBUtil = new SearchHistoryDBUtil(mDatabase);

        mListSearchHistory = new ArrayList<>();
        mListHotSearch = new ArrayList<>();
        mListSearchResualt = new ArrayList<>();

        mGvHistoryAdapter = new HistorySearchGvAdapter(SearchWeiboActivity.this, mListSearchHistory, R.layout.item_gv_hot_and_history_search);
        mGvHotAdapter = new HotSearchGvAdapter(SearchWeiboActivity.this, mListHotSearch, R.layout.item_gv_hot_and_history_search);

        mGvSearchHistory.setAdapter(mGvHistoryAdapter);
        mGvHotSearch.setAdapter(mGvHotAdapter);

        mLvSearchResult.setAdapter(mResultLvAdapter);

        loadSearchHistory();
        // History loads synchronously from the database; hot keywords arrive later through the
        // network callback.
        loadHotSearch();
    }

    private void setListener() {
        mIvBack.setOnClickListener(this);
        mIvDeleteHistory.setOnClickListener(this);
        mTvSearch.setOnClickListener(this);

        mEtSearch.addTextChangedListener(this);
        // A history tap searches without calling saveHistory; setText leaves the field non-empty,
        // so afterTextChanged does not reset the panels.
        mGvSearchHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mEtSearch.setText(mListSearchHistory.get(position));
                searchWeibo();
            }
        });

        mGvHotSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Hot keywords fill the field with their searchkey and search directly; they are
                // not added to history.
                mEtSearch.setText(mListHotSearch.get(position).getSearchkey());
                searchWeibo();
            }
        });

        mLvSearchResult.setOnItemClickListener(this);

    }

    private void loadHotSearch() {
        Http.getInstance().create(WeiboAPI.class).getHotWeibo().enqueue(new Callback<HotWeiboBean>() {
            @Override
            public void onResponse(Call<HotWeiboBean> call, Response<HotWeiboBean> response) {
                // Appends to the list; loadHotSearch runs once from initData. A failure or a
                // non-"true" reply leaves the grid empty.
                if (response.body() != null && response.body().getReturnvalue().equals("true")) {
                    mListHotSearch.addAll(response.body().getList());
                    mGvHotAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<HotWeiboBean> call, Throwable t) {

            }
        });
    }

    private SearchHistoryDBOpenHelper mDBOpenHelper;
    private SearchHistoryDBUtil mDBUtil;
    private SQLiteDatabase mDatabase;

    private void loadSearchHistory() {

        // Clearing first keeps repeat calls (after a delete or when the text empties) from
        // duplicating rows. The whole history block hides when the table returns no entries.
        mListSearchHistory.clear();

        mListSearchHistory.addAll(mDBUtil.getData());
        if (mListSearchHistory == null || mListSearchHistory.size() == 0) {
            mLlSearchHistory.setVisibility(View.GONE);
        } else {
            mLlSearchHistory.setVisibility(View.VISIBLE);
            mGvHistoryAdapter.notifyDataSetChanged();
        }

    }

    private void saveHistory() {
        // hasData makes a repeat a no-op: searching the same text twice stores a single row.
        if (!mDBUtil.hasData(mEtSearch.getText().toString())) {
            mDBUtil.insertData(mEtSearch.getText().toString());
        }
    }

    private void searchWeibo() {
        // The query is the text at call time, but the callback rereads mEtSearch for the adapter
        // and the key label instead of keeping the sent query.
        Http.getInstance().create(WeiboAPI.class).searchWeibo(mEtSearch.getText().toString()).enqueue(new Callback<SearchWeiboBean>() {
            @Override
            public void onResponse(Call<SearchWeiboBean> call, Response<SearchWeiboBean> response) {
                if (response.body() != null && response.body().getReturnvalue().equals("true")) {
                    mLlHotSearch.setVisibility(View.GONE);
                    mLlSearchHistory.setVisibility(View.GONE);
                    mListSearchResualt.clear();
                    mListSearchResualt.addAll(response.body().getList());
                    // Each response builds a fresh adapter with the query text as its third
                    // argument, reusing the same result list instance.
                    mResultLvAdapter = new SearchResultLvAdapter<>(mListSearchResualt, SearchWeiboActivity.this, mEtSearch.getText().toString());
                    mLvSearchResult.setAdapter(mResultLvAdapter);

                    mTvSearchKey.setText(mEtSearch.getText().toString());




                    // A non-empty list shows the result panel with the server's total count; an
                    // empty one shows the no-result panel. Both hide history and hot keywords
                    // first.
                    if (mListSearchResualt.size() > 0) {
                        mTvResultCount.setText(response.body().getCountall());
                        mLlSearchResult.setVisibility(View.VISIBLE);
                        mLlNoHaveResult.setVisibility(View.GONE);
                    } else {
                        mLlNoHaveResult.setVisibility(View.VISIBLE);
                        mLlSearchResult.setVisibility(View.GONE);

                    }
                }
            }

            @Override
            public void onFailure(Call<SearchWeiboBean> call, Throwable t) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_search:
                // Empty text shows a toast instead; only button searches are saved to history.
                if (!TextUtils.isEmpty(mEtSearch.getText())) {
                    saveHistory();
                    searchWeibo();
                } else {
                    ToastUtils.showShort(SearchWeiboActivity.this, "请输入搜索关键词");
                }
                break;
            case R.id.iv_delete_history:
                // After deleteData, reloading rereads the table and hides the history block if it
                // comes back empty.
                mDBUtil.deleteData();
                loadSearchHistory();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only an empty field resets the screen; typing alone never searches. History reappears
        // only if it has entries, while hot keywords are re-shown in every case.
        if (TextUtils.isEmpty(s)) {
            loadSearchHistory();
            mLlHotSearch.setVisibility(View.VISIBLE);
            mLlSearchResult.setVisibility(View.GONE);
            mLlNoHaveResult.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = null;
        // Type "2" opens the video detail and "3" the picture detail. Unlike the profile screen,
        // no wb_pic extra is passed here.
        switch (mListSearchResualt.get(position).getWb_type()) {
            case "2":
                intent = new Intent(SearchWeiboActivity.this, WeiboDetailVideoActivity.class);
                break;
            case "3":
                intent = new Intent(SearchWeiboActivity.this, WeiboDetailPicActivity.class);
                break;
        }
        // other types have no detail page
        if (intent == null) {
            return;
        }
        intent.putExtra("wbid", mListSearchResualt.get(position).getId());
        startActivity(intent);
    }
}
