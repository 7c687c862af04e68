/*
 * Shows the comments of one program with pull-to-refresh and bottom-of-list paging, lets the user
 * post a comment and lets them like a comment in the list. A ProgramPresenter does the requests,
 * reads their arguments back through the getters here and answers through the *Success methods or
 * onFailure. The page number lives in the shared static ConstantUtils.PAGENO: it is set to 1
 * before each full reload and raised by one per load-more, and the list reply uses it to decide
 * whether to clear old rows. initListeners dereferences mPresenter, mAdapter, mData and tvMore,
 * which initData creates, so initData has to have run first.
 */
package com.evderel.view.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderel.R;
import com.evderel.adapter.ProgramCommonAdapter;
import com.evderel.bean.ProgramInfoBean;
import com.evderel.bean.ProgramMessageBean;
import com.evderel.bean.ResultBean;
import com.evderel.core.BaseAppCompatActivity;
import com.evderel.iviews.IProgramView;
import com.evderel.presenter.ProgramPresenter;
import com.evderel.util.ConstantUtils;
import com.evderel.util.SharedPrefUtil;
import com.evderel.util.ToastUtils;
import com.evderel.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 功　能：评论控制器
 */
public class CommonActivity extends BaseAppCompatActivity implements IProgramView {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.iv_right)
    ImageView ivRight;
    @Bind(R.id.lv_common)
    ListView lvCommon;
    @Bind(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @Bind(R.id.et_common)
    EditText etCommon;
    @Bind(R.id.iv_common_send)
    ImageView ivCommonSend;
    @Bind(R.id.flt)
    FrameLayout flt;

    /**
     * Read from shared preferences in initData, with an empty string when nothing is stored.
     */
    private String userId;
    /**
     * Taken from the launching intent's program_id extra; null when that extra is missing.
     */
    private String programId;
    /**
     * Id of the comment last tapped for a like; the presenter pulls it through getMessageId.
     */
    private String messageId;

    private ProgramPresenter mPresenter;     //逻辑控制器
    private ProgramCommonAdapter mAdapter;   //Adapter
    private List<ProgramMessageBean.ListBean> mData;//数据
    private LoadingDialog mLoadingDialog;

    /**
     * Footer row under the list; its tvMore visibility tells the scroll listener whether another
     * page may exist.
     */
    private View loadMore;
    private TextView tvMore;
    /**
     * True from the start of a load-more until its reply or failure, so a second page request is
     * not fired while one is outstanding.
     */
    private boolean mLoadingMore;
    /**
     * Like count view of the row last tapped; the like reply updates whichever row this points to
     * when it arrives.
     */
    private TextView tvCommonZan;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
    }

    @Override
    protected void initListeners() {

        //刷新
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Page 1 makes programMessageListSuccess clear mData before adding the reply.
                ConstantUtils.PAGENO = 1;
                mPresenter.programMessageList();
            }
        });

        //加载更多
        lvCommon.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:

                        break;
                    // Scrolling has stopped; the next page is asked for only with no load
                    // outstanding, a non-empty list, tvMore visible and the footer as the last
                    // visible row, since the footer makes getCount one larger than mData.
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        //判断是否是最底部
                        if (!mLoadingMore && !mData.isEmpty() && tvMore.getVisibility() == View.VISIBLE
                                && lvCommon.getLastVisiblePosition() == lvCommon.getCount() - 1) {
                            mLoadingMore = true;
                            // For example, after page 1 this asks for page 2; if that fails,
                            // loadMoreFailed lowers it back to 1.
                            ConstantUtils.PAGENO++;
                            mPresenter.programMessageList();
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:

                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        //列表item的监听
        mAdapter.setListener(new ProgramCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Finds the like count view of the tapped row; when the clicked view is that text
                // view itself, findViewById returns it.
                tvCommonZan = (TextView) view.findViewById(R.id.tv_common_zan);

                switch (view.getId()) {
                    case R.id.tv_common_zan:
                        // Stored before the request because the presenter reads it through
                        // getMessageId.
                        messageId = mData.get(position).getId();
                        loadingDialog();
                        mPresenter.programMessageListPraise();
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {
        tvTitle.setText("评论");
        mPresenter = new ProgramPresenter(this);
        mPresenter.attachView(this);
        userId = SharedPrefUtil.getString(getApplicationContext(), "user_id", "");
        programId = getIntent().getStringExtra("program_id");

        //进入头部刷新时显示的颜色
        swipeRefresh.setColorSchemeResources(R.color.purple_queqiao);
        //设置刷新时的旋转形状
        swipeRefresh.setSize(SwipeRefreshLayout.DEFAULT);
        //在swipeRefreshLayout出现时给点颜色
        swipeRefresh.setProgressBackgroundColor(R.color.white);

        //加载更多
        loadMore = LayoutInflater.from(this).inflate(R.layout.footer_loadmore, null);
        // tvMore is the footer text whose wording and visibility the list reply switches between
        // loading and end of list.
        tvMore = (TextView) loadMore.findViewById(R.id.more);

        mData = new ArrayList<>();
        mAdapter = new ProgramCommonAdapter(this, mData, R.layout.common_item);
        lvCommon.setAdapter(mAdapter);

        // With the footer added, the last list position is the footer, which is what the scroll
        // check compares against.
        lvCommon.addFooterView(loadMore);
        //SwipeRefreshLayout初次出现时触发刷新
        swipeRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs one second after initData, showing the spinner and loading page 1 the same
                // way a pull does.
                swipeRefresh.setRefreshing(true);
                ConstantUtils.PAGENO = 1;
                mPresenter.programMessageList();
            }
        }, 1000);
    }

    //ButterKnife
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.iv_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.iv_common_send)
    public void commonSend() {
        // Whitespace-only input counts as empty, matching getMessage, which sends the trimmed
        // text.
        if (TextUtils.isEmpty(etCommon.getText().toString().trim())) {
            ToastUtils.showShort(this, "请填写评论内容！");
        } else {
            loadingDialog();
            mPresenter.programMessage();
        }
    }

    private void loadingDialog() {
        // Each call builds a new dialog and replaces the reference, so callbacks dismiss only the
        // one created last.
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.setText(R.string.loading);
        mLoadingDialog.setCancelEnable(true);
        mLoadingDialog.show();
    }

    @Override
    public String getUserId_2() {
        return userId;
    }

    @Override
    public String getPageSize() {
        // Fixed at 10, the same count the list reply compares against to detect the last page.
        return String.valueOf(10);
    }

    @Override
    public String getPageNo() {
        // Read when the request is built, so it reflects whatever PAGENO the caller set just
        // before calling the presenter.
        return String.valueOf(ConstantUtils.PAGENO);
    }

    @Override
    public String getProgramId() {
        return programId;
    }

    @Override
    public String getMessageId() {
        return messageId;
    }

    @Override
    public String getMessage() {
        return etCommon.getText().toString().trim();
    }

    @Override
    public void programInfoSuccess(ProgramInfoBean result) {

    }

    @Override
    public void programMessageSuccess(ResultBean result) {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        ToastUtils.showShort(this, result.getMsg());
        // Only a "true" return value clears the input and reloads from page 1; otherwise only the
        // message is shown.
        if (result.getReturnvalue().equals("true")) {
            etCommon.setText("");
            //发布评论成功之后刷新列表
            swipeRefresh.setRefreshing(true);
            ConstantUtils.PAGENO = 1;
            mPresenter.programMessageList();
        }

    }

    @Override
    public void programPraiseSuccess(ResultBean result) {

    }

    @Override
    public void programMessageListPraiseSuccess(ResultBean result) {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        ToastUtils.showShort(this, result.getMsg());
        if (result.getReturnvalue().equals("true")) {
            // The shown count is parsed and raised by one, for example "4" becomes "5"; text that
            // is not a number makes parseInt throw.
            tvCommonZan.setText(String.valueOf((Integer.parseInt(tvCommonZan.getText().toString().trim())) + 1));
            Drawable drawable = getResources().getDrawable(R.mipmap.zan);
            // setCompoundDrawables uses the drawable's bounds, so they are set to its minimum size
            // first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvCommonZan.setCompoundDrawables(null, null, drawable, null);
        }
    }

    @Override
    public void programMessageListSuccess(ProgramMessageBean result) {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);    //网络请求回来隐藏刷新进度条
        }
        if (result.getReturnvalue().equals("true")) {
            mLoadingMore = false;
            // Page 1 means a refresh or a reload after posting, so old rows are dropped and the
            // footer text is reset.
            if (ConstantUtils.PAGENO == 1) {  //下拉刷新时清空数据
                mData.clear();
                tvMore.setText("正在加载更多...");
            }
            // For example, 7 items hide the footer and end paging, while 10 items keep it visible
            // so the next scroll to the bottom asks for another page; a null list also keeps it
            // visible.
            if (result.getList() != null && result.getList().size() < 10) {  //每页最多10个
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
            // A rejected reply is handled like a failure: a load-more page is given back and the
            // message shown.
            loadMoreFailed();
            ToastUtils.showShort(this, result.getMsg());
        }
    }

    // A failed load-more gives its page back, so the next one asks for it again.
    private void loadMoreFailed() {
        // For example, a failed load-more at PAGENO 3 returns it to 2; a failed refresh never sets
        // mLoadingMore, so page 1 is left as is.
        if (mLoadingMore && ConstantUtils.PAGENO > 1) {
            ConstantUtils.PAGENO--;
        }
        mLoadingMore = false;
    }

    @Override
    public void onFailure(String failedMessage) {
        // The refresh spinner and the loading dialog are stopped, a load-more page is given back
        // and the failure is told.
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);    //网络请求回来隐藏刷新进度条
        }
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        // Runs for any failed request, but PAGENO only moves when a load-more was outstanding.
        loadMoreFailed();
        ToastUtils.showShort(this, failedMessage);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the spinner at teardown in case a list request was still running.
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
    }
}
