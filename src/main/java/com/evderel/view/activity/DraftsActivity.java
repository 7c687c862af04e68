/*
 * Shows the user's saved drafts as a paged list with pull-to-refresh and scroll-to-load-more, and
 * opens the upload screen for a tapped draft. A DraftPresenter does the loading, and the
 * IDraftView getters here supply it with the user id, page size and page number. The page number
 * lives in the static ConstantUtils.PAGENO, which pull-to-refresh and each resume set back to 1
 * and which load-more raises by one before calling draft(). Replies arrive at draftSuccess, which
 * replaces the list on page 1 and appends on later pages, or at onFailure.
 */
package com.evderel.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderel.R;
import com.evderel.adapter.MyDraftAdapter;
import com.evderel.bean.DraftBean;
import com.evderel.bean.ResultBean;
import com.evderel.core.BaseAppCompatActivity;
import com.evderel.iviews.IDraftView;
import com.evderel.presenter.DraftPresenter;
import com.evderel.util.ConstantUtils;
import com.evderel.util.SharedPrefUtil;
import com.evderel.util.ToastUtils;
import com.evderel.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class DraftsActivity extends BaseAppCompatActivity implements IDraftView {

    /**
     * Rows requested per page, and a reply shorter than this marks the last page: with 10, a reply
     * of 7 rows hides the footer and ends load-more.
     */
    private static final int PAGESIZE = 10;

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.iv_right)
    ImageView ivRight;
    @Bind(R.id.lv_draft)
    ListView lvDraft;
    @Bind(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    private MyDraftAdapter mAdapter;
    private List<DraftBean.ListBean> mData;
    private View loadMore;
    private TextView tvMore;
    /**
     * True from the moment a load-more request goes out until its reply or failure arrives; it
     * stops a second idle scroll from raising the page twice, and it tells loadMoreFailed whether
     * to give the page back.
     */
    private boolean mLoadingMore;
    private LoadingDialog mLoadingDialog;

    private DraftPresenter mPresenter;
    private String userId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_drafts;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }


    @Override
    protected void initToolbar(Bundle savedInstanceState) {
    }

    @Override
    protected void initListeners() {

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ConstantUtils.PAGENO = 1;
                        mPresenter.draft();
                    }
                }, 1000);
            }
        });


        lvDraft.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // Fires only when scrolling stops with the very last row on screen;
                        // getCount includes the footer, so with 10 drafts the count is 11 and the
                        // footer at position 10 must be showing, and a VISIBLE footer means the
                        // previous reply was a full page.
                        if (!mLoadingMore && !mData.isEmpty() && tvMore.getVisibility() == View.VISIBLE
                                && lvDraft.getLastVisiblePosition() == lvDraft.getCount() - 1) {
                            // The counter goes up before the request, so getPageNo sends the next
                            // page. A failed load gives it back.
                            mLoadingMore = true;
                            ConstantUtils.PAGENO++;
                            mPresenter.draft();
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });


        mAdapter.setListener(new MyDraftAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (view.getId()) {
                    // Only the upload area of a row reacts, and it passes that draft's picture,
                    // album name and id to UploadProgramActivity together with type "3".
                    case R.id.rlt_upload_draft:
                        Intent uploadIntent = new Intent(DraftsActivity.this, UploadProgramActivity.class);
                        uploadIntent.putExtra("type", "3");
                        uploadIntent.putExtra("program_url", mData.get(position).getPic());
                        uploadIntent.putExtra("program_name", mData.get(position).getAlbname());
                        uploadIntent.putExtra("draft_id", mData.get(position).getId());
                        startActivity(uploadIntent);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {

        tvTitle.setText("草稿箱");

        mPresenter = new DraftPresenter(this);
        mPresenter.attachView(this);

        userId = SharedPrefUtil.getString(this, "user_id", "");

        swipeRefresh.setColorSchemeResources(R.color.purple_queqiao);
        swipeRefresh.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefresh.setProgressBackgroundColor(R.color.white);

        // The footer's text view tvMore both shows the load-more message and, through its
        // visibility, decides whether the scroll listener may ask for another page.
        loadMore = LayoutInflater.from(this).inflate(R.layout.footer_loadmore, null);
        tvMore = (TextView) loadMore.findViewById(R.id.more);

        mData = new ArrayList<>();
        mAdapter = new MyDraftAdapter(this, mData, R.layout.draft_item);

        lvDraft.setAdapter(mAdapter);
        lvDraft.addFooterView(loadMore);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume. After a one-second delay it shows the spinner and reloads from
        // page 1.
        swipeRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                ConstantUtils.PAGENO = 1;
                swipeRefresh.setRefreshing(true);
                mPresenter.draft();
            }
        }, 1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Bind fields through DraftsActivity$$ViewBinder; until this returns, those
        // fields are null.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_back})
    public void back() {
        this.finish();
    }


    private void loadingDialog() {
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.setText(R.string.loading);
        mLoadingDialog.setCancelEnable(true);
        mLoadingDialog.show();
    }

    /**
     * Read from shared preferences under "user_id" in initData, and null if asked for before that.
     */
    @Override
    public String getUserId_2() {
        return userId;
    }

    @Override
    public String getPageSize() {
        return String.valueOf(PAGESIZE);
    }

    @Override
    public String getPageNo() {
        return String.valueOf(ConstantUtils.PAGENO);
    }

    /**
     * This screen supplies no album, draft or upload values, so each of these getters returns
     * null.
     */
    @Override
    public String getAlbumId() {
        return null;
    }

    @Override
    public String getDraftId() {
        return null;
    }

    @Override
    public String getFmPic() {
        return null;
    }

    @Override
    public String getProgramName() {
        return null;
    }

    @Override
    public String getAudioUrl() {
        return null;
    }

    @Override
    public String getTime() {
        return null;
    }

    @Override
    public String getFileSize() {
        return null;
    }

    @Override
    public void programDirectUploadSuccess(ResultBean result) {

    }

    @Override
    public void draftSuccess(DraftBean result) {

        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
        // Any returnvalue other than the exact string "true" counts as a failure: a pending
        // load-more page is given back and the server's message is shown as a toast.
        if (result.getReturnvalue().equals("true")) {
            mLoadingMore = false;

            // Page 1 replaces the list instead of appending to it, so a refresh or a resume does
            // not duplicate rows.
            if (ConstantUtils.PAGENO == 1) {
                mData.clear();
                tvMore.setText("正在加载更多...");
            }


            // A null list skips this branch and leaves the footer visible; a short list hides it,
            // which stops load-more. A later page-1 reply resets only the text, so the footer's
            // visibility is set solely by this size check.
            if (result.getList() != null && result.getList().size() < PAGESIZE) {
                tvMore.setText("没有更多了");
                tvMore.setVisibility(View.GONE);
            } else {
                tvMore.setVisibility(View.VISIBLE);
            }

            if (result.getList() != null) {
                mData.addAll(result.getList());
            }

            mAdapter.notifyDataSetChanged();

        } else {
            loadMoreFailed();
            ToastUtils.showShort(this, result.getMsg());
        }
    }

    // A failed load-more gives its page back, so the next one asks for it again.
    private void loadMoreFailed() {
        // The PAGENO > 1 check keeps the counter from dropping below 1 when a failure follows a
        // reset to page 1.
        if (mLoadingMore && ConstantUtils.PAGENO > 1) {
            ConstantUtils.PAGENO--;
        }
        mLoadingMore = false;
    }

    @Override
    public void programUploadSuccess(ResultBean result) {

    }

    @Override
    public void onFailure(String failedMessage) {
        // On failure the spinner stops and a load-more page is given back. The list stays as it
        // is.
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
        loadMoreFailed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
    }
}
