/*
 * Shows a matchmaker's singles-circle screen: a header with badge counts, a tab pager split into
 * male and female lists, and a full-screen popup with the user's nickname, avatar, an avatar grid
 * and share buttons. onCreateView runs initView, initData and initEvent in that order. initData
 * links the tabs to the pager, builds the popup, which binds the avatar and count views that the
 * loaders write to, and then starts loadData. loadData fires two independent async requests whose
 * callbacks fill the nickname, avatar, badges and tab pages, and it runs again on each onResume
 * and on either of two broadcasts. Back navigation and the pending-apply count reach other
 * components only through broadcasts.
 */
package com.evderel.fragment.gongxiangdanshen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.activity.gongxiangdanshen.DanshenquanEventActivity;
import com.evderel.activity.gongxiangdanshen.NewDanshenquanApplyActivity;
import com.evderel.adapter.gongxiangdanshen.GvExpandDanshenquanAdapter;
import com.evderel.adapter.gongxiangdanshen.VpDanshenquanAdapter;
import com.evderel.http.Http;
import com.evderel.http.api.GongxiangdanshenAPI;
import com.evderel.javabean.gongxiangdanshen.DanshenquanListBean;
import com.evderel.javabean.gongxiangdanshen.UserNewInfoBean;
import com.evderel.javabean.gongxiangdanshen.YuelaoInfoBean;
import com.evderel.util.CommonUtil;
import com.evderel.util.SharedPrefUtil;
import com.evderel.widget.CircleImageView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One switch on view id handles the four header taps wired in initEvent.
 */
public class DanshenquanInYuelaoFragment extends Fragment implements View.OnClickListener {

    private RelativeLayout mRlNewDanshenquanApply;
    /**
     * mTvMyDsqCount and mTvNickname are found in the popup layout by initPopwindow. The others
     * come from the fragment layout in initView. The two Count views are numeric badges that
     * loadData shows or hides.
     */
    private TextView mTvExpandDanshenquan, mTvPeopleCount, mTvMyDsqCount, mTvNickname,mTvDsqApplyCount,mTvDsqEventCount,mTvDsqApplyPoint,mTvDsqEventPoint;
    private RelativeLayout mRlDanshenquanEvent;
    /**
     * Created once in initPopwindow, shown from onClick and dismissed by its own close button.
     */
    private PopupWindow mPopupWindow;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * These same list objects are handed to mVpAdapter. The getYuelaoInfo callback clears and
     * refills both in place, with index 0 for male and 1 for female, and then notifies the
     * adapter. Titles and pages must therefore stay the same length and order.
     */
    private List<String> mTabLayoutData;
    private List<Fragment> mFragmentList;
    private VpDanshenquanAdapter mVpAdapter;
    /**
     * Holds the last body from getYuelaoInfo, assigned even when its returnvalue is not "true".
     * The share buttons do nothing while it is null.
     */
    private YuelaoInfoBean mYuelaoInfoBean;
    private GridView mGridView;
    private GvExpandDanshenquanAdapter mGvAdapter;
    /**
     * Avatar URLs for the popup grid, filled by getSingleHead and padded with empty strings.
     */
    private List<String> mList;
    /**
     * The avatar lives in the popup layout. It is assigned in initPopwindow and loaded by the
     * getUserNewInfo callback through Glide.
     */
    private CircleImageView mIvHead;
    private ImageView mIvBack;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's XML layout attributes are not resolved against
        // container.
        View view = View.inflate(getContext(), R.layout.fragment_yuelao_danshenquan, null);
        // Order matters: initData uses the views bound by initView, and initEvent sets listeners
        // on them.
        initView(view);
        initData();
        initEvent();
        return view;
    }



    /**
     * Binds views from the fragment layout only. The popup's views are bound separately in
     * initPopwindow.
     */
    protected void initView(View view) {
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mTvPeopleCount = (TextView) view.findViewById(R.id.tv_people_count);
        mTvExpandDanshenquan = (TextView) view.findViewById(R.id.tv_expand_my_danshenquan);
        mTvNickname = (TextView) view.findViewById(R.id.tv_nickname);
        mRlNewDanshenquanApply = ((RelativeLayout) view.findViewById(R.id.rl_new_danshenquan_apply));
        mRlDanshenquanEvent = ((RelativeLayout) view.findViewById(R.id.rl_danshenquan_event));
        mTabLayout = (TabLayout) view.findViewById(R.id.tablayout);
        mViewPager = (ViewPager) view.findViewById(R.id.viewPager);
        mTvDsqApplyCount = ((TextView) view.findViewById(R.id.tv_msg_count1));
        mTvDsqEventCount = ((TextView) view.findViewById(R.id.tv_msg_count2));
        mTvDsqApplyPoint = ((TextView) view.findViewById(R.id.tv_red_point1));
        mTvDsqEventPoint = ((TextView) view.findViewById(R.id.tv_red_point2));
    }
    /**
     * Reloads everything whenever a "receive_dsq_apply" broadcast arrives. It is registered in
     * initData and unregistered in onDestroy.
     */
    private BroadcastReceiver mApplyReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadData();
        }
    };
    /**
     * Same reload for "receive_dsq_event" broadcasts, with the same register and unregister
     * pairing.
     */
    private BroadcastReceiver mEventReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadData();
        }
    };

    /**
     * Registers the two reload receivers and configures the tabs and pager with empty lists. It
     * then builds the popup and only after that starts the first load.
     */
    private void initData() {
        IntentFilter filter_apply=new IntentFilter("receive_dsq_apply");
        // Registered on getContext(), so onDestroy must unregister on that same context.
        getContext().registerReceiver(mApplyReceiver,filter_apply);
        IntentFilter filter_event=new IntentFilter("receive_dsq_event");
        getContext().registerReceiver(mEventReceiver,filter_event);

        mTabLayoutData = new ArrayList<>();
        mFragmentList = new ArrayList<>();
        mList = new ArrayList<>();
        // Links the tabs to the pager so that tapping a tab and swiping a page stay in step.
        mTabLayout.setupWithViewPager(mViewPager);
        // The indicator is 2dp converted to pixels for the screen density. Unselected text is a
        // fixed grey and selected text uses the purple accent.
        mTabLayout.setSelectedTabIndicatorHeight(CommonUtil.dip2px(2));
        mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.purple_queqiao));
        mTabLayout.setTabTextColors(Color.rgb(170, 170, 170), getResources().getColor(R.color.purple_queqiao));
        // Starts with empty lists; pages appear only after getYuelaoInfo refills them.
        mVpAdapter = new VpDanshenquanAdapter(getFragmentManager(), mFragmentList, mTabLayoutData);
        mViewPager.setAdapter(mVpAdapter);

        // Built before loadData so the popup's nickname, avatar and count views are already bound
        // when the load callbacks write to them.
        initPopwindow();
        loadData();
    }

    protected void initEvent() {
        mIvBack.setOnClickListener(this);
        mRlDanshenquanEvent.setOnClickListener(this);
        mRlNewDanshenquanApply.setOnClickListener(this);
        mTvExpandDanshenquan.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back finishes nothing itself; it only broadcasts "go_yuelao", and whatever receives
            // that action handles the navigation.
            case R.id.iv_back:
                Intent intent = new Intent();
                intent.setAction("go_yuelao");
                getContext().sendBroadcast(intent);
                break;
            // Opens the popup from the "expand" text tap.
            case R.id.tv_expand_my_danshenquan:
                // Anchored to the tapped view, which is attached to the window. The popup is
                // centred with zero offset.
                mPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                break;
            case R.id.rl_new_danshenquan_apply:
                // The badge is hidden locally on entry. The loadData in onResume restores it from
                // the server count when the user returns.
                startActivity(new Intent(getActivity(), NewDanshenquanApplyActivity.class));
                mTvDsqApplyCount.setVisibility(View.GONE);
                break;
            case R.id.rl_danshenquan_event:
                // Same pattern for the event badge.
                startActivity(new Intent(getActivity(), DanshenquanEventActivity.class));
                mTvDsqEventCount.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Sends two independent requests, so the header and badges can update before or after the tab
     * pages. Failures are ignored and leave the previous values on screen. For the second
     * argument, a missing identity defaults to 0 and sends 1, while identity 4 sends 0.
     */
    private void loadData() {
        // identity 4 is the matchmaker role
        Http.getInstance().create(GongxiangdanshenAPI.class)
                .getUserNewInfo(EvdeRelApp.getUserId(),
                        SharedPrefUtil.getInt(getContext(),"identity",0)!=4?1:0)
                .enqueue(new Callback<UserNewInfoBean>() {
                    @Override
                    public void onResponse(Call<UserNewInfoBean> call, Response<UserNewInfoBean> response) {
                        // Checks for a null body and a detached fragment (getContext() null)
                        // before touching views. returnvalue is a string flag compared with
                        // "true".
                        if (response.body() != null && getContext() != null && response.body().getReturnvalue().equals("true")){
                            mTvNickname.setText(response.body().getNickname());
                            // Broadcasts the pending-apply count as the int extra "dsq" under
                            // action "dsq_count". Integer.parseInt throws if dsqnum is not a plain
                            // integer string.
                            getContext().sendBroadcast(new Intent("dsq_count").putExtra("dsq",Integer.parseInt(response.body().getDsqnum())));
                            Glide.with(getContext())
                                    .load(response.body().getUpic())
                                    .into(mIvHead);
                            // Badge rule: a count of 0 or below hides the badge, up to 100 shows
                            // the number as sent, and above 100 shows "99+". For example, 37 shows
                            // "37" and 150 shows "99+".
                            if (Integer.parseInt(response.body().getDsqnum())>0) {
                                mTvDsqApplyCount.setVisibility(View.VISIBLE);
                                if (Integer.parseInt(response.body().getDsqnum())>100){
                                    mTvDsqApplyCount.setText("99+");
                                }else {
                                    mTvDsqApplyCount.setText(response.body().getDsqnum());
                                }
                            }else {
                                mTvDsqApplyCount.setVisibility(View.GONE);
                            }
                            // Same badge rule, applied to dtnum for the event badge.
                            if (Integer.parseInt(response.body().getDtnum())>0) {
                                mTvDsqEventCount.setVisibility(View.VISIBLE);
                                if (Integer.parseInt(response.body().getDtnum())>100){
                                    mTvDsqEventCount.setText("99+");
                                }else {
                                    mTvDsqEventCount.setText(response.body().getDtnum());
                                }
                            }else {
                                mTvDsqEventCount.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<UserNewInfoBean> call, Throwable t) {

                    }
                });
        Http.getInstance().create(GongxiangdanshenAPI.class)
                .getYuelaoInfo(EvdeRelApp.getUserId(), EvdeRelApp.getUserId())
                .enqueue(new Callback<YuelaoInfoBean>() {
                    @Override
                    public void onResponse(Call<YuelaoInfoBean> call, Response<YuelaoInfoBean> response) {
                        // Stored before the check, so the share handlers see whatever body arrived
                        // last.
                        mYuelaoInfoBean = response.body();
                        // On success both tab lists are rebuilt from scratch, so a reload replaces
                        // pages rather than appending them.
                        if (mYuelaoInfoBean != null && mYuelaoInfoBean.getReturnvalue().equals("true")) {
                            mFragmentList.clear();
                            mTabLayoutData.clear();
                            // The total circle size goes to the pager header and, inside a label,
                            // to the popup title.
                            mTvPeopleCount.setText(mYuelaoInfoBean.getDsq());
                            mTvMyDsqCount.setText("我的单身圈（" + mYuelaoInfoBean.getDsq() + "）");
                            // Tab titles carry the male and female counts, and their order must
                            // match the fragments added below.
                            mTabLayoutData.add("男生 " + mYuelaoInfoBean.getMannum());
                            mTabLayoutData.add("女生 " + mYuelaoInfoBean.getWomannum());
                            Bundle bundle1 = new Bundle();
                            bundle1.putInt("sex", 1);
                            // Both pages get the same matchmaker id parsed from ylid and differ
                            // only by sex 1 or 2. DanshenquanVpFragment reads both values from its
                            // arguments.
                            bundle1.putInt("id", Integer.parseInt(mYuelaoInfoBean.getYlid()));
                            DanshenquanVpFragment mDsqVpFragmentMan = new DanshenquanVpFragment();
                            mDsqVpFragmentMan.setArguments(bundle1);
                            Bundle bundle2 = new Bundle();
                            bundle2.putInt("sex", 2);
                            bundle2.putInt("id", Integer.parseInt(mYuelaoInfoBean.getYlid()));
                            DanshenquanVpFragment mDsqVpFragmentWoman = new DanshenquanVpFragment();
                            mDsqVpFragmentWoman.setArguments(bundle2);
                            mFragmentList.add(mDsqVpFragmentMan);
                            mFragmentList.add(mDsqVpFragmentWoman);
                            // New fragment instances are created on every successful load, so the
                            // adapter is told the whole page set changed.
                            mVpAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Call<YuelaoInfoBean> call, Throwable t) {

                    }
                });
    }

    /**
     * Loads the circle's members once for the popup grid: all sexes (0), page 1 with up to 100
     * entries, keyed by the current user id.
     */
    private void getSingleHead() {
        Map<String, Integer> map = new HashMap<>();
        map.put("sex", 0);//全部，默认为0，男生为1，女生为2
        Http.getInstance().create(GongxiangdanshenAPI.class)
                .getDanshenquan(null, EvdeRelApp.getUserId(), 100, 1, map)
                .enqueue(new Callback<DanshenquanListBean>() {
                    @Override
                    public void onResponse(Call<DanshenquanListBean> call, Response<DanshenquanListBean> response) {
                        if (response.body() != null && response.body().getReturnvalue().equals("true")) {
                            // Appends to mList without clearing. This runs once per initPopwindow,
                            // so the grid comes from a single response.
                            for (int i = 0; i < response.body().getList().size(); i++) {
                                mList.add(response.body().getList().get(i).getUpic());
                            }
                            // pad the grid with empty slots up to 20
                            if (mList.size() < 20) {
                                for (int i = mList.size(); i < 20; i++) {
                                    mList.add("");
                                }
                            }
                            // A fresh adapter is set on each response rather than notifying an
                            // existing one.
                            mGvAdapter = new GvExpandDanshenquanAdapter(getContext(), mList, R.layout.item_gv_expand_danshenquan);
                            mGridView.setAdapter(mGvAdapter);
                        }
                    }
                    @Override
                    public void onFailure(Call<DanshenquanListBean> call, Throwable t) {

                    }
                });
    }

    /**
     * Builds the full-screen popup once. It binds the grid, nickname, count and avatar views,
     * starts the grid load, and wires the close button and two share buttons.
     */
    private void initPopwindow() {
        final View popView = View.inflate(getContext(), R.layout.pop_expand_danshenquan, null);
        mGridView = (GridView) popView.findViewById(R.id.gridview);
        // Called right after mGridView is bound, because the response callback sets that grid's
        // adapter.
        getSingleHead();
        mTvMyDsqCount = ((TextView) popView.findViewById(R.id.tv_my_danshenquan));
        mIvHead = ((CircleImageView) popView.findViewById(R.id.iv_head));
        View ivClose = popView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });
        View imgBtnSharewechat = popView.findViewById(R.id.iv_invite_wechat_friend);
        imgBtnSharewechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is shared until a getYuelaoInfo body exists, since the image and title
                // come from that bean.
                if (mYuelaoInfoBean == null) return;
                // The share text combines the stored username and invite code, each empty if
                // absent. The target link carries the current user id as ylid.
                new ShareAction(getActivity())
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .withText("推荐一个优秀的月老给你，快来看看吧！\n" + SharedPrefUtil.getString(getContext(), "username", "") + "   邀请码:" + SharedPrefUtil.getString(getContext(), "yqcode", ""))
                        .withTargetUrl("http://www.app-host.example/wx/matchmaker/yuelao.html?ylid=" + EvdeRelApp.getUserId())
                        .withMedia(new UMImage(getActivity(), mYuelaoInfoBean.getUpic()))
                        .withTitle(mYuelaoInfoBean.getUsername() + "身边的单身朋友都在这里，快来看看吧！")
                        .setCallback(umShareListener)
                        .share();

            }
        });
        View imgBtnSharefriendcircle = popView.findViewById(R.id.iv_invite_friend_circle_friend);
        imgBtnSharefriendcircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same null guard as the WeChat friend share.
                if (mYuelaoInfoBean == null) return;
                // Same content as the WeChat friend share, sent to the WeChat Moments platform
                // instead.
                new ShareAction(getActivity())
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withText("推荐一个优秀的月老给你，快来看看吧！\n" + SharedPrefUtil.getString(getContext(), "username", "") + "   邀请码:" + SharedPrefUtil.getString(getContext(), "yqcode", ""))
                        .withTargetUrl("http://www.app-host.example/wx/matchmaker/yuelao.html?ylid=" + EvdeRelApp.getUserId())
                        .withMedia(new UMImage(getActivity(),mYuelaoInfoBean.getUpic() ))
                        .withTitle(mYuelaoInfoBean.getUsername() + "身边的单身朋友都在这里，快来看看吧！")
                        .setCallback(umShareListener)
                        .share();
            }
        });
        // MATCH_PARENT in both directions makes the popup cover the screen. Together with a
        // background drawable, focusable lets the back key dismiss it as well as the close button.
        mPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setAnimationStyle(R.style.Gxds_pop);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.setFocusable(true);

    }

    /**
     * Shared by both share buttons; reports success, failure or cancel with a short toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(getContext(), "分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toast.makeText(getContext(), "分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(getContext(), "分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Reloads on every return to the screen, so badges hidden in onClick are restored from fresh
     * counts. On first display this repeats the load already started in initData.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the two registrations in initData, on the same context.
        getContext().unregisterReceiver(mApplyReceiver);
        getContext().unregisterReceiver(mEventReceiver);
    }
}
