/*
 * Shows the people who asked to add the user on WeChat, split over three tabs (pending, approved,
 * rejected). Each tab is an AddMeWechatFragment told which tab it is by an int "type" argument of
 * 1, 10 or 20. onCreate runs in a fixed order: views are looked up first because initData writes
 * to them. A pending-count badge is fetched at start and again whenever a "refresh_data" broadcast
 * arrives. The receiver is registered in initData and unregistered in onDestroy, so it lives as
 * long as the activity.
 */
package com.evderel.activity.gongxiangdanshen;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.adapter.gongxiangdanshen.VpDanshenquanAdapter;
import com.evderel.fragment.gongxiangdanshen.AddMeWechatFragment;
import com.evderel.http.Http;
import com.evderel.http.api.GongxiangdanshenAPI;
import com.evderel.javabean.gongxiangdanshen.UserNewInfoBean;
import com.evderel.util.CommonUtil;
import com.evderel.util.SharedPrefUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class AddMeWechatActivity extends AppCompatActivity implements View.OnClickListener {


    private ImageView mIvBack;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private TextView mTvTitle;
    private TextView mTvUntreatedCount;
    private TextView mTvAgreeCount;
    private TextView mTvRejectCount;


    private List<String> mTitles;
    private List<Fragment> mFragmentList;
    private VpDanshenquanAdapter mVpAdapter;
    /**
     * Re-fetches only the pending badge, not the tab contents; extras are ignored, so any intent
     * with action "refresh_data" triggers it.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getUntreatedNum();
        }
    };


    /**
     * Toggles only the translucent-status bit: OR sets it, AND with the complement clears it, and
     * all other window flags are untouched; the change applies only when the copy is written back
     * with setAttributes.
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
        setContentView(R.layout.activity_add_me_wechat);

        // FLAG_TRANSLUCENT_STATUS exists from API 19 (KitKat), which is why the helper is marked
        // @TargetApi(19) and called only behind this check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }

        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTabLayout = (TabLayout) findViewById(R.id.tablayout);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mTvTitle = (TextView) findViewById(R.id.tv_title);

        mTvUntreatedCount = (TextView) findViewById(R.id.tv_untreated_count);
        mTvAgreeCount = (TextView) findViewById(R.id.tv_agree_count);
        mTvRejectCount = (TextView) findViewById(R.id.tv_reject_count);
    }

    private void initData() {
        IntentFilter filter = new IntentFilter("refresh_data");
        registerReceiver(mReceiver, filter);
        mTvTitle.setText("加我微信的人");
        mTitles = new ArrayList<>();
        mFragmentList = new ArrayList<>();

        // Titles and fragments are parallel lists, so index 0 of each belongs together; a new tab
        // must be added to both at the same position.
        mTitles.add("待处理");
        mTitles.add("已通过");
        mTitles.add("已拒绝");

        Fragment fragment1 = new AddMeWechatFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("type", 1);
        fragment1.setArguments(bundle1);

        Fragment fragment2 = new AddMeWechatFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("type", 10);
        fragment2.setArguments(bundle2);

        Fragment fragment3 = new AddMeWechatFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putInt("type", 20);
        fragment3.setArguments(bundle3);

        mFragmentList.add(fragment1);
        mFragmentList.add(fragment2);
        mFragmentList.add(fragment3);

        mVpAdapter = new VpDanshenquanAdapter(getSupportFragmentManager(), mFragmentList, mTitles);


        // Unselected tab text is a fixed grey (170,170,170), and selected text uses the same
        // purple resource as the indicator.
        mTabLayout.setTabTextColors(Color.rgb(170, 170, 170), getResources().getColor(R.color.purple_queqiao));
        mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.purple_queqiao));
        //修改下面划线宽度
        mTabLayout.setSelectedTabIndicatorHeight(CommonUtil.dip2px(2));
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setAdapter(mVpAdapter);


        getUntreatedNum();
    }

    private void initEvent() {
        mIvBack.setOnClickListener(this);
    }


    /**
     * Only the back arrow is registered with this listener, so every click closes the screen.
     */
    @Override
    public void onClick(View v) {
        finish();
    }

    /**
     * 获取未读消息数
     */
    private void getUntreatedNum() {
        // The second argument is 0 when the "identity" int in shared preferences is 4, and 1
        // otherwise, including when nothing is stored (default 0). On Android, Retrofit's enqueue
        // delivers the callback on the main thread, so the badge can be updated directly.
        Http.getInstance().create(GongxiangdanshenAPI.class).getUserNewInfo(EvdeRelApp.getUserId(), SharedPrefUtil.getInt(AddMeWechatActivity.this, "identity", 0) == 4 ? 0 : 1).enqueue(new retrofit2.Callback<UserNewInfoBean>() {
            @Override
            public void onResponse(Call<UserNewInfoBean> call, Response<UserNewInfoBean> response) {
                // Only a body whose returnvalue is exactly "true" changes the badge; a null body,
                // another value or a network failure leave it as it was.
                if (response.body() != null && "true".equals(response.body().getReturnvalue())) {
                    // joinmy is shown as received: "0" hides the badge, and any other string, e.g.
                    // "3", becomes its text and is made visible.
                    if (response.body().getJoinmy().equals("0")) {
                        mTvUntreatedCount.setVisibility(View.GONE);
                    } else {
                        mTvUntreatedCount.setText(response.body().getJoinmy());
                        mTvUntreatedCount.setVisibility(View.VISIBLE);
                    }

                }

            }

            @Override
            public void onFailure(Call<UserNewInfoBean> call, Throwable t) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initData; without it the receiver would stay registered
        // after the activity is gone.
        unregisterReceiver(mReceiver);
    }
}
