/*
 * Shows a paged list of users fetched for the id from EvdeRelApp.getUserId(), under an image
 * slideshow, with pull-to-refresh and load-on-scroll. onCreate finds the views, builds the adapter
 * and footer, then installs the listeners. Every list load goes through getAttentionList, which
 * fills mData (the list the adapter reads) and sets the footer that decides whether scrolling may
 * fetch another page. The pageno and loading fields are shared by refresh, scroll and onResume to
 * pick the page and to block overlapping scroll loads. The slideshow images come from a separate
 * request made once per creation.
 */
package com.evderel.activity.mine;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.activity.main.SlideShowView;
import com.evderel.activity.user.UserInfoActivity;
import com.evderel.adapter.mine.AttentionLvAdapter;
import com.evderel.http.Http;
import com.evderel.http.api.MessagePicLunboAPI;
import com.evderel.http.api.MineAPI;
import com.evderel.javabean.MessagePicLunBoBean;
import com.evderel.javabean.mine.AttentionListBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AttentionMineActivity extends Activity {

    /**
     * Extra key under which intent() stores its data string.
     */
    private static String CODE = "code";

    private ImageView ivBack;
    private TextView tvTitle;
    private SlideShowView slideShowView;
    private SwipeRefreshLayout swipeRefresh;
    private ListView lvAttention;
    private View loadMore;
    private TextView tvMore;

    private List<AttentionListBean.listBean> mData = new ArrayList<>();
    private AttentionLvAdapter mAdapter;
    private List<MessagePicLunBoBean.ListBean> picLunBoList;
    /**
     * Page last requested, starting at 1; scrolling increments it, while refresh and resume reset
     * it to 1.
     */
    private int pageno = 1;
    /**
     * Page size sent to the server; the literal 10 in getAttentionList's last-page test must stay
     * equal to it.
     */
    private int pagesize = 10;
    /**
     * True while a list request is in flight; only the scroll trigger checks it, so refresh and
     * resume can still start a load while another is running.
     */
    private boolean loading = false;

    @TargetApi(Build.VERSION_CODES.KITKAT)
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
        setContentView(R.layout.activity_attention_mine);

        // The translucent-status flag exists only from KitKat on, hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }

        // Order matters: initData reads views found by initView, and the scroll listener reads
        // tvMore, which is created in initData.
        initView();
        initData();
        initListener();
    }

    /**
     * 控件引用
     */
    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        slideShowView = (SlideShowView) findViewById(R.id.slideshowView);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        lvAttention = (ListView) findViewById(R.id.lv_attention);

        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        //slideShowView参数设置
        ViewGroup.LayoutParams lp = slideShowView.getLayoutParams();
        lp.width = width;
        // Banner height is 24% of the screen width, truncated; on a 1080-pixel-wide screen that
        // gives 259.
        lp.height = (int) (width * 0.24);
        slideShowView.setLayoutParams(lp);
    }

    /**
     * 绑定数据
     */
    private void initData() {
        tvTitle.setText("我的关注");

        getLuBoPic();
        swipeRefresh.setColorSchemeColors(Color.RED);
        loadMore = LayoutInflater.from(this).inflate(R.layout.footer_loadmore, null);
        tvMore = (TextView) loadMore.findViewById(R.id.more);
        // After one second this shows the spinner and loads the current page; onResume, which runs
        // right after onCreate, also requests page 1, so the first page can be fetched twice.
        swipeRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(true);
                getAttentionList(pageno);
            }
        }, 1000);

        mAdapter = new AttentionLvAdapter(this, mData, R.layout.lvitem_friend_invitecode);
        lvAttention.setAdapter(mAdapter);
        // The footer row counts in getCount(), which both the scroll test and the item-click guard
        // rely on.
        lvAttention.addFooterView(loadMore);
    }

    /**
     * 添加控件监听
     */
    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The Handler is created on the UI thread, so the reload runs there one second
                // after the pull.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageno = 1;
                        getAttentionList(pageno);
                    }
                },1000);
            }
        });

        lvAttention.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Skips the footer row: with 10 items the footer sits at position 10, past the
                // last index of mData.
                if (position >= mData.size()) {
                    return;
                }
                Intent intent = new Intent(AttentionMineActivity.this, UserInfoActivity.class);
                intent.putExtra("userid", mData.get(position).getUserid());
                startActivity(intent);
            }
        });
        lvAttention.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                switch (scrollState){
                    // Loads the next page only when the footer row is the last visible one, no
                    // request is running, and the footer is visible, meaning the previous page
                    // came back full.
                    case SCROLL_STATE_IDLE:
                        //滑到底部时加载下一页
                        if (lvAttention.getLastVisiblePosition() == (lvAttention.getCount() - 1)
                                && !loading && tvMore.getVisibility() == View.VISIBLE){

                            pageno = pageno + 1;
                            getAttentionList(pageno);
                        }
                        break;
                }
            }
            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
    }

    /**
     * 获取轮播图片
     */
    private void getLuBoPic() {

        // Replaced on each call, so the slideshow gets only this response's images.
        picLunBoList = new ArrayList<>();
        MessagePicLunboAPI messagePicLunboAPI = Http.getInstance().create(MessagePicLunboAPI.class);
        messagePicLunboAPI.picLunbo(4).enqueue(new Callback<MessagePicLunBoBean>() {
            @Override
            public void onResponse(Call<MessagePicLunBoBean> call, Response<MessagePicLunBoBean> response) {
                MessagePicLunBoBean picLunBoBean = response.body();
                // Retrofit gives a null body for a non-2xx response, and that case is reported as
                // a network error.
                if (picLunBoBean == null) {
                    Toast.makeText(AttentionMineActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Success is signalled by the string "true" in returnvalue rather than by HTTP
                // status; otherwise the server's msg is shown.
                if (picLunBoBean.getReturnvalue().equals("true")) {
                    picLunBoList.addAll(response.body().getList());
                    slideShowView.setImageUrls(picLunBoList);
                }else {
                    Toast.makeText(AttentionMineActivity.this, picLunBoBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<MessagePicLunBoBean> call, Throwable t) {
                Toast.makeText(AttentionMineActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void getAttentionList(final int pageNo) {

        loading = true;
        MineAPI mineAPI = Http.getInstance().create(MineAPI.class);
        mineAPI.attentionList(EvdeRelApp.getUserId(), pagesize, pageNo).enqueue(new Callback<AttentionListBean>() {
            @Override
            public void onResponse(Call<AttentionListBean> call, Response<AttentionListBean> response) {
                // On Android, Retrofit delivers callbacks on the main thread, so views can be
                // touched here; the spinner and the loading flag are reset before any early
                // return.
                if(swipeRefresh!=null){
                    swipeRefresh.setRefreshing(false);
                }

                loading = false;
                AttentionListBean ab = response.body();
                if (ab == null) {
                    Toast.makeText(AttentionMineActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (ab.getReturnvalue().equals("true")) {
                    // Page 1 replaces the list, as on refresh or resume; later pages are appended.
                    if (pageNo == 1){
                        mData.clear();
                        tvMore.setText("正在加载更多...");
                    }
                    // Fewer than 10 rows marks the last page, and hiding the footer also disables
                    // the scroll trigger. For example, 10 rows keep the footer visible and the
                    // next scroll asks for page 2; 4 rows hide it.
                    if (ab.getList().size() < 10) {
                        tvMore.setText("没有更多了");
                        tvMore.setVisibility(View.GONE);
                    }else {
                        tvMore.setVisibility(View.VISIBLE);
                    }
                    mData.addAll(ab.getList());
                    mAdapter.notifyDataSetChanged();
                }else{
                    Toast.makeText(AttentionMineActivity.this, ab.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<AttentionListBean> call, Throwable t) {
                // Clearing the flag lets a later scroll start another request.
                loading = false;
                if (swipeRefresh != null) {
                    swipeRefresh.setRefreshing(false);
                }
                Toast.makeText(AttentionMineActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Opens this screen from the given activity, with data stored under the CODE extra.
     */
    public static void intent(Activity activity, String data) {
        Intent intent = new Intent();
        intent.setClass(activity, AttentionMineActivity.class);
        intent.putExtra(CODE, data);
        activity.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the spinner in case a request is still running when the screen closes.
        if(swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Every resume reloads page 1, replacing the list shown. The pageno field is reset to 1
        // here.
        pageno = 1;
        getAttentionList(pageno);
    }
}
