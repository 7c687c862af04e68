/*
 * Builds the home tab's recommend page from one MainAPI.recommendData reply. onLoad and the
 * swipe-to-refresh gesture both call loadData. On success, loadData stores the body in mData,
 * builds a fresh adapter for each of the seven sections and hides the sections that came back
 * empty. onItemClick dispatches on which view was tapped and reads the row from mData by position.
 * Trailer taps go through the trailer adapter's own listener instead.
 */
package com.evderel.fragment.queqiao;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.activity.fm.ListenFMLiveActivity;
import com.evderel.activity.live.vertical.VerticalLiveActivity;
import com.evderel.activity.main.matchmaking.ActivityDetailActivity;
import com.evderel.activity.mine.LiveVideoActivity;
import com.evderel.activity.weibo.WeiboDetailPicActivity;
import com.evderel.activity.weibo.WeiboDetailVideoActivity;
import com.evderel.adapter.main.ActiveTrailerAdapter;
import com.evderel.adapter.main.MatchMakingLiveGvAdapter;
import com.evderel.adapter.main.MatchMakingVideoGvAdapter;
import com.evderel.adapter.main.RecommendFMLiveGvAdapter;
import com.evderel.adapter.main.RecommendWeiboLvAdapter;
import com.evderel.adapter.queqiao.recommend.RecommendPcLiveGvAdapter;
import com.evderel.adapter.queqiao.recommend.RecommendPhoneLiveGvAdapter;
import com.evderel.base.BaseFragment;
import com.evderel.base.ContentPage;
import com.evderel.http.Http;
import com.evderel.http.api.MainAPI;
import com.evderel.javabean.RecommendDataBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The home tab's first page: what users created lately (events, event lives and videos, lives, FM
 * lives, posts), from MainAPI.recommendData. A section shows only when it has rows; a pull reloads.
 */
public class RecommendFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private SwipeRefreshLayout mSwipeRefresh;
    private ListView mLvTrailer, mLvWeibo;
    private GridView mGvMatchLive, mGvMatchVideo, mGvPcLive, mGvPhoneLive, mGvFmLive;
    /**
     * The last successful reply. Taps index its lists by position, which matches the adapters
     * because both come from the same body.
     */
    private RecommendDataBean mData;

    @Override
    protected View initTitleView() {
        return null;
    }

    @Override
    protected View initContentLayout() {
        return View.inflate(mActivity, R.layout.fragment_recommend_queqiao, null);
    }

    @Override
    protected void initView() {
        mSwipeRefresh = (SwipeRefreshLayout) mContentView.findViewById(R.id.swipe_refresh);
        // Sets the refresh spinner's colour to red.
        mSwipeRefresh.setColorSchemeColors(Color.RED);
        mLvTrailer = (ListView) mContentView.findViewById(R.id.lv_trailer_recommend);
        mGvMatchLive = (GridView) mContentView.findViewById(R.id.gv_matchlive_recommend);
        mGvMatchVideo = (GridView) mContentView.findViewById(R.id.gv_matchvideo_recommend);
        mGvPcLive = (GridView) mContentView.findViewById(R.id.gv_pclive_recommend);
        mGvPhoneLive = (GridView) mContentView.findViewById(R.id.gv_phonelive_recommend);
        mGvFmLive = (GridView) mContentView.findViewById(R.id.gv_fmlive_recommend);
        mLvWeibo = (ListView) mContentView.findViewById(R.id.lv_weibo_recommend);
    }

    @Override
    protected void initEvent() {
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        // Five views send taps to onItemClick; the trailer list is handled through its adapter's
        // listener instead.
        mGvMatchVideo.setOnItemClickListener(this);
        mLvWeibo.setOnItemClickListener(this);
        mGvFmLive.setOnItemClickListener(this);
        mGvMatchLive.setOnItemClickListener(this);
        mGvPhoneLive.setOnItemClickListener(this);
    }

    @Override
    protected ContentPage.RequestState onLoad() {
        // Returns success at once; the sections fill in when the reply arrives.
        loadData();
        return ContentPage.RequestState.STATE_SUCCESS;
    }

    private void loadData() {
        Http.getInstance().create(MainAPI.class).recommendData(EvdeRelApp.getUserId()).enqueue(new Callback<RecommendDataBean>() {
            @Override
            public void onResponse(Call<RecommendDataBean> call, Response<RecommendDataBean> response) {
                // The spinner is stopped first, on every reply including errors.
                mSwipeRefresh.setRefreshing(false);
                RecommendDataBean body = response.body();
                // A missing body shows a generic toast, and a non-"true" reply shows the server's
                // message. Either way, mData and the adapters from the previous success stay in
                // place.
                if (body == null || !"true".equals(body.getReturnvalue())) {
                    toast(body == null ? "网络异常！" : body.getMsg());
                    return;
                }
                // mData is set before the adapters are built, so taps on the new rows read from
                // the same reply.
                mData = body;
                ActiveTrailerAdapter trailers = new ActiveTrailerAdapter(mActivity, body.getHdyg_list(), R.layout.item_lv_trailer_recommend);
                trailers.setListener(new ActiveTrailerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The trailer row is read from mData at tap time.
                        ActivityDetailActivity.intent(mActivity, mData.getHdyg_list().get(position).getId());
                    }
                });
                // Each reply gets new adapter objects instead of refreshing the old ones.
                mLvTrailer.setAdapter(trailers);
                mGvMatchLive.setAdapter(new MatchMakingLiveGvAdapter(mActivity, body.getHdzb_list(), R.layout.item_gv_matchlive_recommend));
                mGvMatchVideo.setAdapter(new MatchMakingVideoGvAdapter(mActivity, body.getHdsp_list(), R.layout.item_gv_matchvideo_recommend));
                mGvPcLive.setAdapter(new RecommendPcLiveGvAdapter(mActivity, body.getPczb_list(), R.layout.item_gv_pclive_recommend));
                mGvPhoneLive.setAdapter(new RecommendPhoneLiveGvAdapter(mActivity, body.getAppzb_list(), R.layout.item_gv_phonelive_recommend));
                mGvFmLive.setAdapter(new RecommendFMLiveGvAdapter(mActivity, body.getFm_list(), R.layout.item_gv_fmlive_recommend));
                mLvWeibo.setAdapter(new RecommendWeiboLvAdapter(body.getWeibo_list(), mActivity));
                // Each section is shown only when its list has rows.
                show(R.id.ll_trailer_recommend, body.getHdyg_list());
                show(R.id.ll_matchlive_recommend, body.getHdzb_list());
                show(R.id.ll_matchvideo_recommend, body.getHdsp_list());
                show(R.id.ll_pclive_recommend, body.getPczb_list());
                show(R.id.ll_phonelive_recommend, body.getAppzb_list());
                show(R.id.ll_fmlive_recommend, body.getFm_list());
                show(R.id.ll_weibo_recommend, body.getWeibo_list());
            }

            @Override
            public void onFailure(Call<RecommendDataBean> call, Throwable t) {
                mSwipeRefresh.setRefreshing(false);
                toast("网络异常！");
            }
        });
    }

    private void show(int sectionId, List<?> rows) {
        // An empty list sets the section to GONE; any rows make it VISIBLE.
        mContentView.findViewById(sectionId).setVisibility(rows.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dispatch compares the tapped view by identity against each field.
        if (parent == mGvMatchVideo) { // a recorded video
            RecommendDataBean.HdspListBean video = mData.getHdsp_list().get(position);
            Intent intent = new Intent(mActivity, LiveVideoActivity.class);
            // A recorded video opens with its id as "aid" and its URL as "video_url".
            intent.putExtra("aid", video.getId());
            intent.putExtra("video_url", video.getVideo_url());
            startActivity(intent);
        } else if (parent == mLvWeibo) { // a post opens as the microblog's feed opens it
            RecommendDataBean.WeiboListBean post = mData.getWeibo_list().get(position);
            Intent intent;
            // A wb_type of "3" opens the picture detail page. Any other type opens the video
            // detail page, which also gets the cover as "wb_pic".
            if (post.getWb_type().equals("3")) {
                intent = new Intent(mActivity, WeiboDetailPicActivity.class);
            } else {
                intent = new Intent(mActivity, WeiboDetailVideoActivity.class);
                intent.putExtra("wb_pic", post.getWb_pic());
            }
            // Both detail pages get the post id as "wbid".
            intent.putExtra("wbid", post.getId());
            startActivity(intent);
        } else if (parent == mGvFmLive) { // an FM live: its id names its chat room too
            Intent intent = new Intent(mActivity, ListenFMLiveActivity.class);
            intent.putExtra("vid", mData.getFm_list().get(position).getId());
            // The FM live's id is passed both as "vid" and as "userId".
            intent.putExtra("userId", mData.getFm_list().get(position).getId());
            // Chat type 3 is passed with every FM live.
            intent.putExtra("chatType", 3);
            startActivity(intent);
        } else if (parent == mGvMatchLive) { // a video live opens its room
            VerticalLiveActivity.intent(mActivity, mData.getHdzb_list().get(position).getId());
        } else if (parent == mGvPhoneLive) {
            // A phone live opens the same vertical live screen, by the row's id.
            VerticalLiveActivity.intent(mActivity, mData.getAppzb_list().get(position).getId());
        }
    }
}
