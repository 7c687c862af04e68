/*
 * Shows one album's header and its program list, loads the list in pages through RadioPresenter,
 * and lets the user open, delete or add a program. Paging uses the static ConstantUtils.PAGENO:
 * onResume and pull-down refresh reset it to 1, scrolling to the bottom adds 1, and
 * albumInfoSuccess replaces or appends rows depending on its value, while loadMoreFailed gives a
 * failed page back. The presenter reads its inputs through the getters (user, album, page size,
 * page number, program id) and reports through the IRadioView callbacks. A long press stores the
 * row in pos and programId, and the row is removed locally only after the server reports success.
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
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.evderel.R;
import com.evderel.adapter.ProgramAdapter;
import com.evderel.bean.AlbumInfoBean;
import com.evderel.bean.AlbumListBean;
import com.evderel.bean.PodcastPermissionsBean;
import com.evderel.bean.ResultBean;
import com.evderel.core.BaseAppCompatActivity;
import com.evderel.iviews.IRadioView;
import com.evderel.presenter.RadioPresenter;
import com.evderel.service.MusicService;
import com.evderel.util.ConstantUtils;
import com.evderel.util.SharedPrefUtil;
import com.evderel.util.ToastUtils;
import com.evderel.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class AlbumInfoActivity extends BaseAppCompatActivity implements IRadioView {

    private RadioPresenter mPresenter;
    private String userId, albumId;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.iv_right)
    ImageView ivRight;
    @Bind(R.id.iv_album_cover)
    ImageView ivAlbumCover;
    @Bind(R.id.tv_album_name)
    TextView tvAlbumName;
    @Bind(R.id.tv_album_info)
    TextView tvAlbumInfo;
    @Bind(R.id.tv_program_number)
    TextView tvProgramNumber;
    @Bind(R.id.lv_program)
    ListView lvProgram;
    @Bind(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @Bind(R.id.btn_new_program)
    Button btnNewProgram;
    @Bind(R.id.ll_new_program)
    LinearLayout llNewProgram;
    private View loadMore;
    private TextView tvMore;
    /**
     * True from the moment a load-more request goes out until a success or failure response
     * arrives; it stops the scroll listener from asking for the same page twice.
     */
    private boolean mLoadingMore;
    private List<AlbumInfoBean.ListBean> mData;
    private ProgramAdapter mAdapter;
    private LoadingDialog mLoadingDialog;
    private AlertDialog mDialog;
    private String programId;
    /**
     * pos is the row chosen for deletion and is read by deleteProgramSuccess; programCount holds
     * the album total from the server and goes down by one after each successful delete.
     */
    private int pos, programCount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_album_info;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    protected void initListeners() {
        swipeRefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        //下拉刷新
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // 重置PAGENO
                                ConstantUtils.PAGENO = 1;
                                mPresenter.albumInfo();
                            }
                        }, 1000);
                    }
                });

        /*
       listview加载滑动监听器
     */
        lvProgram.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                switch (scrollState) {
                    // Loads more only when scrolling stops at the last row, which is the footer:
                    // getCount includes it, so with 10 programs the count is 11 and the last
                    // visible position must be 10. It also needs a non-empty list, no request in
                    // flight, and a visible footer, which albumInfoSuccess hides once a page
                    // returns fewer than PAGESIZE rows.
                    case SCROLL_STATE_IDLE:
                        // 判断滚动到底部
                        if (!mLoadingMore && !mData.isEmpty() && tvMore.getVisibility() == View.VISIBLE
                                && lvProgram.getLastVisiblePosition() == lvProgram.getCount() - 1) {
                            // 加载更多功能的代码
                            mLoadingMore = true;
                            // Example: after page 1 this asks for page 2; if that fails,
                            // loadMoreFailed sets the counter back to 1.
                            ConstantUtils.PAGENO += 1;
                            mPresenter.albumInfo();
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

        lvProgram.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        // The load-more footer is the row after the last program.
                        if (position >= mData.size()) {
                            return;
                        }
                        Intent intent = new Intent(AlbumInfoActivity.this,ProgramPlayingActivity.class);
                        // Row positions match mData indexes because the list has no header views.
                        intent.putExtra("program_id", mData.get(position).getId());
                        intent.putExtra("type", "2");
                        startActivity(intent);
                    }
                });

        lvProgram.setOnItemLongClickListener(
                new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                        // A long press on the footer returns false, so the event is not consumed.
                        if (position >= mData.size()) {
                            return false;
                        }
                        // Kept for the delete: getProgramId hands programId to the presenter, and
                        // deleteProgramSuccess removes mData at pos.
                        pos = position;
                        programId = mData.get(position).getId();
                        mDialog = new AlertDialog.Builder(AlbumInfoActivity.this, R.style.DialogStyle).create();
                        mDialog.show();
                        Window window = mDialog.getWindow();
                        window.setContentView(R.layout.dialog_delete);
                        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                        View buttonLayout = window.findViewById(R.id.buttonLayout);
                        TextView tvMessage = (TextView) window.findViewById(R.id.message);
                        TextView tvCancel = (TextView) buttonLayout.findViewById(R.id.tv_cancel);
                        TextView tvConfirm = (TextView) buttonLayout.findViewById(R.id.tv_confirm);
                        tvMessage.setText("确定要删除该节目吗？");
                        // The labels are swapped relative to the ids: tvCancel shows the confirm
                        // text and runs the delete, while tvConfirm shows the cancel text and only
                        // closes the dialog.
                        tvCancel.setText("确定");
                        tvConfirm.setText("取消");

                        tvCancel.setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The loading dialog stays up until deleteProgramSuccess
                                        // or onFailure dismisses it.
                                        loadingDialog();
                                        // 节目删除请求
                                        mPresenter.deleteProgram();
                                        mDialog.dismiss();
                                    }
                                });

                        tvConfirm.setOnClickListener(
                                new View.OnClickListener() {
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
        tvTitle.setText(R.string.album);
        // The presenter reads its request values back from this view through the getters below.
        mPresenter = new RadioPresenter(this);
        mPresenter.attachView(this);
        userId = SharedPrefUtil.getString(getApplicationContext(), "user_id", "");
        // Comes from the launching intent and is null if absent; it is passed as-is to the
        // presenter and to the upload screen.
        albumId = getIntent().getStringExtra("album_id");
        swipeRefresh.setColorSchemeResources(
                R.color.purple_queqiao);

        swipeRefresh.setSize(SwipeRefreshLayout.DEFAULT);

        swipeRefresh.setProgressBackgroundColor(R.color.white);

        /*
           listview加载更多的footerview
         */
        LayoutInflater mInflater = LayoutInflater.from(this);
        loadMore = mInflater.inflate(R.layout.footer_loadmore, null);
        tvMore = (TextView) loadMore.findViewById(R.id.more);
        mData = new ArrayList<>();
        mAdapter = new ProgramAdapter(this, mData, R.layout.program_item);
        lvProgram.setAdapter(mAdapter);
        // The footer sits at position mData.size(), which the click handlers check so that it is
        // never treated as a program.
        lvProgram.addFooterView(loadMore);

        // 启动音乐播放服务
        startService(new Intent(this, MusicService.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 自动刷新
        swipeRefresh.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        swipeRefresh.setRefreshing(true);
                        ConstantUtils.PAGENO = 1;
                        mPresenter.albumInfo();
                    }
                }, 1000);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Bind fields and click hooks through AlbumInfoActivity$$ViewBinder.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.iv_back)
    public void back() {
        finish();
    }

    /**
     * 节目上传
     */
    @OnClick(R.id.btn_new_program)
    public void program() {
        Intent intent = new Intent(this,UploadProgramActivity.class);
        intent.putExtra("type","2");
        // Sends the displayed album name, trimmed, so it is empty until the first albumInfoSuccess
        // has filled it in.
        intent.putExtra("album",tvAlbumName.getText().toString().trim());
        intent.putExtra("album_id",albumId);
        startActivity(intent);
    }

    /*
        加载动画
     */
    private void loadingDialog() {
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.setText(R.string.loading);
        // Cancelable, so the user can close it before the response arrives.
        mLoadingDialog.setCancelEnable(true);
        mLoadingDialog.show();
    }

    @Override
    public String getUserId_2() {
        // User id read from SharedPreferences in initData; an empty string when none is saved.
        return userId;
    }

    /**
     * This getter and the podcast and album getters after it return null: this screen sends no
     * podcast or album creation data.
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
        // Both paging values go to the presenter as strings, for example "10" and "2" for the
        // second page.
        return String.valueOf(ConstantUtils.PAGESIZE);
    }

    @Override
    public String getPageNo() {
        return String.valueOf(ConstantUtils.PAGENO);
    }

    @Override
    public String getProgramId() {
        return programId;
    }

    @Override
    public void deleteProgramSuccess(ResultBean result) {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        ToastUtils.showShort(this, result.getMsg());
        // Success is signalled by the string "true"; any other value shows the message and leaves
        // the list and the count unchanged.
        if (result.getReturnvalue().equals("true")) {
            // Example: with 7 programs the header shows 6 after one delete; removing the last row
            // brings up the upload prompt.
            mData.remove(pos);
            mAdapter.notifyDataSetChanged();
            programCount = programCount - 1;
            tvProgramNumber.setText("节目（" + programCount + "）");
            if (mData.size() == 0) {
                llNewProgram.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void deleteAlbumSuccess(ResultBean result) {

    }

    @Override
    public void albumListSuccess(AlbumListBean result) {

    }

    @Override
    public void albumInfoSuccess(AlbumInfoBean result) {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
        // A "true" result clears mLoadingMore before any rows are added, so the next scroll to the
        // bottom can ask for another page.
        if (result.getReturnvalue().equals("true")) {
            mLoadingMore = false;
            Glide.with(this)
                    .load(result.getPic())
                    .thumbnail(1.0f)
                    .error(R.mipmap.ic_appicon)
                    .into(ivAlbumCover);
            tvAlbumName.setText(result.getAlbname());
            tvAlbumInfo.setText(result.getAlbinfo());
            // Total taken from the server string; a value that is not a number throws
            // NumberFormatException.
            programCount = Integer.parseInt(result.getCountall());
            tvProgramNumber.setText("节目（" + programCount + "）");
            // Page 1 replaces the list and later pages append. Example: page 1 with 10 rows keeps
            // the footer shown; page 2 with 4 rows gives 14 and hides the footer, so scrolling
            // stops loading.
            if (ConstantUtils.PAGENO == 1) {
                mData.clear();
                tvMore.setText("正在加载更多...");
            }
            // A null list goes to the else branch, which shows the footer while adding nothing.
            if (result.getList() != null && result.getList().size() < ConstantUtils.PAGESIZE) {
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
        // The empty-album prompt follows the list after every response, whether it succeeded or
        // not.
        if (mData != null&&mData.size()>0) {
            llNewProgram.setVisibility(View.GONE);
        } else {
            llNewProgram.setVisibility(View.VISIBLE);
        }
    }

    // A failed load-more gives its page back, so the next one asks for it again.
    private void loadMoreFailed() {
        // Example: a failed request for page 3 sets the counter back to 2, so the next scroll asks
        // for 3 again; a failed refresh has mLoadingMore false and stays on page 1.
        if (mLoadingMore && ConstantUtils.PAGENO > 1) {
            ConstantUtils.PAGENO--;
        }
        mLoadingMore = false;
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
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
        loadMoreFailed();
    }

    @Override
    protected void onDestroy() {
        // Only closes on-screen indicators; the music service started in initData keeps running.
        super.onDestroy();
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
    }
}
