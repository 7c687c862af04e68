/*
 * Shows the user's albums in a paged grid with pull-to-refresh, opens an album on tap and deletes
 * one after a long-press confirmation. The activity acts as the view for RadioPresenter: it starts
 * albumList or deleteAlbum, and the presenter reads the user id, album id, page size and page
 * number back through the getters. It then calls albumListSuccess, deleteAlbumSuccess or
 * onFailure. The current page lives in the static ConstantUtils.PAGENO, shared by the refresh,
 * scroll and result handlers.
 */
package com.evderel.view.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderel.R;
import com.evderel.adapter.AlbumAdapter;
import com.evderel.bean.AlbumInfoBean;
import com.evderel.bean.AlbumListBean;
import com.evderel.bean.PodcastPermissionsBean;
import com.evderel.bean.ResultBean;
import com.evderel.core.BaseAppCompatActivity;
import com.evderel.iviews.IRadioView;
import com.evderel.presenter.RadioPresenter;
import com.evderel.util.ConstantUtils;
import com.evderel.util.SharedPrefUtil;
import com.evderel.util.ToastUtils;
import com.evderel.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class MyAlbumActivity extends BaseAppCompatActivity implements IRadioView{

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.iv_right)
    ImageView ivRight;
    @Bind(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @Bind(R.id.gv_album)
    GridView gvAlbum;

    /**
     * This is the same list instance handed to the adapter, so changing it and then calling
     * notifyDataSetChanged updates the grid.
     */
    private List<AlbumListBean.ListBean> mData;
    private AlbumAdapter mAdapter;
    private RadioPresenter mPresenter;
    private String userId;
    private View loadMore;
    private TextView tvMore;
    /**
     * Set by a long press and read by the presenter through getAlbumId when it deletes that album.
     */
    private String albumId;
    private AlertDialog mDialog;
    private LoadingDialog mLoadingDialog;
    /**
     * Grid position of the long-pressed album; deleteAlbumSuccess removes this index once the
     * server reports success.
     */
    private int pos;
    /**
     * True while a next-page request is in flight, so further idle scroll events do not start it
     * again.
     */
    private boolean mLoadingMore;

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

                // After a 1000 ms delay, the first page is requested again; albumListSuccess sees
                // PAGENO == 1 and replaces the list instead of appending to it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ConstantUtils.PAGENO = 1;
                        mPresenter.albumList();
                    }
                }, 1000);
            }
        });
        gvAlbum.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

                        // Loads the next page only when scrolling stops with the last cell
                        // visible, no page is loading and the last page is not shown yet. For
                        // example, with 10 items and last visible position 9, PAGENO goes from 1
                        // to 2.
                        if (!mLoadingMore && !mData.isEmpty() && tvMore.getVisibility() == View.VISIBLE
                                && gvAlbum.getLastVisiblePosition() == (gvAlbum.getCount() - 1)) {
                            mLoadingMore = true;
                            ConstantUtils.PAGENO = ConstantUtils.PAGENO + 1;
                            mPresenter.albumList();
                        }
                        break;
                }

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        gvAlbum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(MyAlbumActivity.this, AlbumInfoActivity.class);
                // The tapped album's id goes to AlbumInfoActivity under the "album_id" extra.
                intent.putExtra("album_id", mData.get(position).getId());
                startActivity(intent);
            }
        });
        gvAlbum.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                pos = position;
                albumId = mData.get(position).getId();
                // Returning true at the end consumes the long press, so the item click listener
                // does not also open the album.
                mDialog = new AlertDialog.Builder(MyAlbumActivity.this, R.style.DialogStyle).create();
                mDialog.show();
                Window window = mDialog.getWindow();
                // The custom layout is set after show(), because the AlertDialog installs its own
                // content when first shown. setLayout(-1, -1) makes the window match the parent in
                // both directions.
                window.setContentView(R.layout.dialog_delete);
                window.setLayout(-1,-1);
                View view1 = window.findViewById(R.id.buttonLayout);
                TextView mainTitle = (TextView) window.findViewById(R.id.message);
                TextView reback = (TextView) view1.findViewById(R.id.tv_cancel);
                TextView confirm = (TextView) view1.findViewById(R.id.tv_confirm);
                // The prompt asks whether to delete this album. The tv_cancel view carries the
                // confirm label and starts the delete, while tv_confirm carries the cancel label
                // and only closes the dialog.
                mainTitle.setText("确定要删除该专辑吗？");
                reback.setText("确定");
                confirm.setText("取消");
                reback.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The loading dialog stays up until deleteAlbumSuccess or onFailure
                        // dismisses it.
                        loadingDialog();
                        mPresenter.deleteAlbum();
                        mDialog.dismiss();
                    }
                });
                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDialog.dismiss();
                    }
                });
                return true;
            }
        });
    }

    @Override
    protected void initData() {
        tvTitle.setText(R.string.my_album);
        mPresenter = new RadioPresenter(this);
        // The presenter must exist and have this view attached before any refresh or scroll
        // callback calls it.
        mPresenter.attachView(this);
        // Defaults to an empty string when no user id is stored; getUserId_2 returns it as is.
        userId = SharedPrefUtil.getString(getApplicationContext(), "user_id", "");
        swipeRefresh.setColorSchemeResources(R.color.purple_queqiao);
        swipeRefresh.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefresh.setProgressBackgroundColor(R.color.white);
        // tvMore's visibility serves as the more-pages flag that the scroll listener checks, and
        // albumListSuccess switches it.
        loadMore = LayoutInflater.from(this).inflate(R.layout.footer_loadmore, null);
        tvMore = (TextView) loadMore.findViewById(R.id.more);
        mData = new ArrayList<>();
        mAdapter = new AlbumAdapter(this, mData, R.layout.my_album_item);
        gvAlbum.setAdapter(mAdapter);
        // The first load waits 1000 ms, shows the refresh spinner and starts again from page 1.
        swipeRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(true);
                ConstantUtils.PAGENO = 1;
                mPresenter.albumList();
            }
        }, 1000);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_album;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Bind fields through the generated binder and wires back() to the back image.
        ButterKnife.bind(this);
    }

    /**
     * 显示加载框
     */
    private void loadingDialog() {
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.setText(R.string.loading);
        mLoadingDialog.setCancelEnable(true);
        mLoadingDialog.show();
    }

    @OnClick(R.id.iv_back)
    public void back() {
        finish();
    }

    @Override
    public String getUserId_2() {
        return userId;
    }

    /**
     * The podcast, album-creation and program getters have no source on this screen and return
     * null.
     */
    @Override
    public String getPodcastType() {
        return null;
    }

    @Override
    public String getPodcastName() {
        return null;
    }

    @Override
    public String getPodcastInfo() {
        return null;
    }

    @Override
    public String getPodcastPicture() {
        return null;
    }

    @Override
    public String getAlbumName() {
        return null;
    }

    @Override
    public String getAlbumInfo() {
        return null;
    }

    @Override
    public String getAlbumPicture() {
        return null;
    }

    @Override
    public String getAlbumId() {
        return albumId;
    }

    @Override
    public String getPageSize() {
        // Ten rows per page; albumListSuccess compares the returned list size with the same 10 to
        // decide whether more pages exist.
        return String.valueOf(10);
    }

    @Override
    public String getPageNo() {
        // Sends the shared static page counter as text, so whatever refresh or scroll set last is
        // the page requested.
        return String.valueOf(ConstantUtils.PAGENO);
    }

    @Override
    public String getProgramId() {
        return null;
    }

    @Override
    public void deleteProgramSuccess(ResultBean result) {

    }

    @Override
    public void deleteAlbumSuccess(ResultBean result) {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        ToastUtils.showShort(this, result.getMsg());
        // Only the exact string "true" counts as success; any other reply leaves the grid
        // unchanged after the toast.
        if (result.getReturnvalue().equals("true")) {
            mData.remove(pos);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void albumListSuccess(AlbumListBean result) {
        // The null check covers a reply that arrives after the bound views were cleared.
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
        if (result.getReturnvalue().equals("true")) {
            mLoadingMore = false;
            // Page 1 means a refresh or the first load, so the old rows are cleared before the new
            // ones are added.
            if (ConstantUtils.PAGENO == 1) {
                mData.clear();
                tvMore.setText("正在加载更多...");
            }
            // A short page ends paging. For example, 7 rows hides tvMore and idle scrolling stops
            // loading, while 10 rows keeps it visible. A null list also leaves tvMore visible and
            // adds nothing.
            if (result.getList() != null && result.getList().size() < 10) {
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
            // A failed reply gives back the page that was asked for, then shows the server's
            // message.
            loadMoreFailed();
            ToastUtils.showShort(this, result.getMsg());
        }
    }

    // A failed load-more gives its page back, so the next one asks for it again.
    private void loadMoreFailed() {
        if (mLoadingMore && ConstantUtils.PAGENO > 1) {
            ConstantUtils.PAGENO--;
        }
        mLoadingMore = false;
    }

    @Override
    public void albumInfoSuccess(AlbumInfoBean result) {

    }

    @Override
    public void podcastPermissionsSuccess(PodcastPermissionsBean result) {

    }

    @Override
    public void applyPodcastSuccess(ResultBean result) {

    }

    @Override
    public void createNewAlbumSuccess(ResultBean result) {

    }

    @Override
    public void onFailure(String failedMessage) {
        // Any failed request stops the spinner, rolls back a pending next page and closes a
        // loading dialog left open by a delete.
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
        loadMoreFailed();
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }
}
