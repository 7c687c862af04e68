/*
 * Shows a grid of DiantaiListBean items for one category, taken from the "type" argument, with a
 * picture slideshow above it, and opens DiantaiInfoActivity for a tapped item. onCreateView builds
 * the views first, then initData reads the type, binds mList to the adapter and sends the first
 * requests, and only then does initEvent attach the tap, scroll and pull-to-refresh listeners.
 * Pages of ten items come from FMAPI through getDiantaiLiveList. Both the swipe refresh and the
 * scroll listener drive it through the shared pageno field, and tvMore's visibility serves as the
 * flag that more pages exist.
 */
package com.evderel.fragment.fm;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evderel.R;
import com.evderel.activity.fm.DiantaiInfoActivity;
import com.evderel.activity.main.SlideShowView;
import com.evderel.adapter.fm.FMLoveGvAdapter;
import com.evderel.http.Http;
import com.evderel.http.api.FMAPI;
import com.evderel.http.api.MessagePicLunboAPI;
import com.evderel.javabean.MessagePicLunBoBean;
import com.evderel.javabean.fm.DiantaiListBean;
import com.evderel.util.ToastUtils;
import com.evderel.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is its own item-click and scroll listener for the grid, so both callbacks work on
 * the same mList and pageno that the loaders fill.
 */
public class FMOtherFragment extends Fragment implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {


    private MyGridView mGv;
    private FMLoveGvAdapter mLvAdapter;
    private List<DiantaiListBean.ListBean> mList;
    private SlideShowView slideShowView;
    private List<MessagePicLunBoBean.ListBean> mPictures;
    /**
     * Category from the "type" argument. It is sent to diantaiList, and values 1, 2 and 3 are
     * mapped to picture types 7, 8 and 9.
     */
    private int type;
    private SwipeRefreshLayout swipeRefresh;
    private View loadMore;
    /**
     * Number of the page last requested. It is reset to 1 on refresh and incremented before each
     * scroll-triggered load.
     */
    private int pageno = 1;
    /**
     * Lives in the inflated footer_loadmore layout. Its visibility doubles as the has-more flag
     * that onScrollStateChanged checks before asking for another page.
     */
    private TextView tvMore;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.fragment_fm_other, null);
        initView(view);
        initData();
        initEvent();
        return view;
    }

    private void initView(View v) {
        mGv = (MyGridView) v.findViewById(R.id.gv_fragment_fm_other);
        swipeRefresh = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh);
        swipeRefresh.setColorSchemeColors(Color.RED);
        loadMore = LayoutInflater.from(getActivity()).inflate(R.layout.footer_loadmore, null);
        tvMore = (TextView) loadMore.findViewById(R.id.more);

        slideShowView = (SlideShowView) v.findViewById(R.id.slideshowView);
        mGv.setFocusable(false);
    }

    private void initData() {
        // A fragment created without an arguments bundle throws here, because getInt is called on
        // the bundle directly.
        type = getArguments().getInt("type");
        mList = new ArrayList<>();
        // The adapter keeps this same list instance, so the grid changes only through clear or
        // addAll on mList followed by notifyDataSetChanged.
        mLvAdapter = new FMLoveGvAdapter(getContext(),mList);
        mGv.setAdapter(mLvAdapter);
        // Only types 1 to 3 load a slideshow. Any other type skips the picture request but still
        // loads the first page.
        if (type == 1){
            getPicture(7);
        }else if (type == 2){
            getPicture(8);
        }else if (type == 3){
            getPicture(9);
        }
        getDiantaiLiveList(pageno);
    }

    private void initEvent() {
        mGv.setOnItemClickListener(this);
        mGv.setOnScrollListener(this);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload runs 1000 ms later on the thread that created the Handler. The
                // spinner keeps showing until the list response or failure turns it off.
                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        // Resetting to 1 makes the response clear mList before adding, so
                        // refreshed data replaces the old rows instead of being appended.
                        pageno = 1;
                        getDiantaiLiveList(pageno);
                        if (type == 1){
                            getPicture(7);
                        }else if (type == 2){
                            getPicture(8);
                        }else if (type == 3){
                            getPicture(9);
                        }
                    }
                }, 1000);
            }
        });
    }

    /**
     * Requests one page of ten items for this type. page is final so the callback can tell a first
     * page, which replaces the list, from a later one, which appends.
     */
    private void getDiantaiLiveList(final int page) {
        Http.getInstance().create(FMAPI.class)
                .diantaiList(type,10,page)
                .enqueue(new Callback<DiantaiListBean>() {
                    @Override
                    public void onResponse(Call<DiantaiListBean> call, Response<DiantaiListBean> response) {
                        // Every outcome stops the refresh spinner, including an error body.
                        if (swipeRefresh != null){
                            swipeRefresh.setRefreshing(false);
                        }
                        DiantaiListBean bean = response.body();
                        // The server must report returnvalue "true". A null body or any other
                        // value only shows a toast and leaves mList untouched.
                        if (bean != null && bean.getReturnvalue().equals("true")){
                            if (page == 1){
                                mList.clear();
                                tvMore.setText("正在加载更多...");
                            }
                            // A short page is treated as the last one. For example, 7 items hides
                            // tvMore, so reaching the bottom no longer loads another page, while
                            // exactly 10 items keeps it visible.
                            if (bean.getList().size() < 10){
                                tvMore.setText("没有更多了");
                                tvMore.setVisibility(View.GONE);
                            }else {
                                tvMore.setVisibility(View.VISIBLE);
                            }
                            mList.addAll(bean.getList());
                            mLvAdapter.notifyDataSetChanged();
                        }else{
                            ToastUtils.showShort(getContext(), "请求错误");
                        }
                    }

                    @Override
                    public void onFailure(Call<DiantaiListBean> call, Throwable t) {
                        if (swipeRefresh != null){
                            swipeRefresh.setRefreshing(false);
                        }
                        ToastUtils.showShort(getContext(), "网络异常，请检查网络");
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getContext(),DiantaiInfoActivity.class);
        // Item ids arrive as strings and are parsed to int for the extra, so a non-numeric id
        // throws NumberFormatException.
        intent.putExtra("id",Integer.parseInt(mList.get(position).getId()));
        startActivity(intent);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the idle state is handled, so the bottom-of-list check runs once after scrolling
        // stops rather than on every scroll frame.
        switch (scrollState) {
            // 当不滚动时
            case SCROLL_STATE_IDLE:
                // 最后可见项为列表最后一项且还有更多时加载
                if (!mList.isEmpty() && mGv.getLastVisiblePosition() == mList.size() - 1
                        && tvMore.getVisibility() == View.VISIBLE) {
                    // pageno moves on first, so the request asks for the next page.
                    getDiantaiLiveList(++pageno);
                }
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any running refresh animation as the fragment goes away.
        if (swipeRefresh != null){
            swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * 轮播图
     * @param type
     */
    private void getPicture(int type) {
        // The parameter shadows the type field. It holds the picture category 7, 8 or 9 chosen by
        // the callers, not the fragment's own type.
        MessagePicLunboAPI messagePicLunboAPI = Http.getInstance().create(MessagePicLunboAPI.class);
        // mPictures is replaced by an empty list right away. The slideshow receives the server's
        // list only when the body reports "true".
        mPictures = new ArrayList<>();
        messagePicLunboAPI.picLunbo(type).enqueue(new Callback<MessagePicLunBoBean>() {
            @Override
            public void onResponse(Call<MessagePicLunBoBean> call, Response<MessagePicLunBoBean> response) {
                MessagePicLunBoBean body = response.body();
                if (body != null && body.getReturnvalue().equals("true")) {
                    mPictures = body.getList();
                    slideShowView.setImageUrls(mPictures);
                } else {
                    ToastUtils.showShort(getActivity(), "请求轮播图失败！");
                }
            }

            @Override
            public void onFailure(Call<MessagePicLunBoBean> call, Throwable t) {
                ToastUtils.showShort(getActivity(), "网络异常！");
            }
        });
    }

}
