/*
 * Shows three tabs, 待处理, 已通过 and 已拒绝, under the title 我加微信的人. Each tab is a fragment given its own
 * "type" argument. The fragment list and the title list go to a ViewPager adapter, and TabLayout
 * is bound to that pager so the tab headers follow the pages. The back arrow closes the screen.
 */
package com.evderel.activity.gongxiangdanshen;

import android.annotation.TargetApi;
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

import com.evderel.R;
import com.evderel.adapter.gongxiangdanshen.VpDanshenquanAdapter;
import com.evderel.fragment.gongxiangdanshen.MeAddAcceptFragment;
import com.evderel.fragment.gongxiangdanshen.MeAddRejectFragment;
import com.evderel.fragment.gongxiangdanshen.MeAddUntreatedFragment;
import com.evderel.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我加微信的人
 */
public class MeAddWechatActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private TextView mTvTitle;
    private TextView mTvUntreatedCount;
    private TextView mTvAgreeCount;
    private TextView mTvRejectCount;
    private VpDanshenquanAdapter mVpAdapter;
    private List<String> mTitles;
    private List<Fragment> mFragmentList;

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
        // The translucent status flag exists only from KitKat on, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTabLayout = (TabLayout)findViewById(R.id.tablayout);
        mViewPager = (ViewPager)findViewById(R.id.viewPager);
        mTvTitle = (TextView)findViewById(R.id.tv_title);
        mTvUntreatedCount = (TextView)findViewById(R.id.tv_untreated_count);
        mTvAgreeCount = (TextView)findViewById(R.id.tv_agree_count);
        mTvRejectCount = (TextView)findViewById(R.id.tv_reject_count);
    }

    private void initData() {
        mTvTitle.setText("我加微信的人");
        // Titles and fragments are added in the same order, so their indexes 0, 1 and 2 line up.
        // Reordering one list without the other mislabels the tabs.
        mTitles = new ArrayList<>();
        mFragmentList = new ArrayList<>();
        mTitles.add("待处理");
        mTitles.add("已通过");
        mTitles.add("已拒绝");

        //待处理
        Fragment fragment1 = new MeAddUntreatedFragment();
        Bundle bundle1 = new Bundle();
        // Each fragment gets its "type" value (1, 10 or 20) through arguments set before it is
        // handed to the adapter.
        bundle1.putInt("type", 1);
        fragment1.setArguments(bundle1);

        //已通过
        Fragment fragment2 = new MeAddAcceptFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("type", 10);
        fragment2.setArguments(bundle2);

        //已拒绝
        Fragment fragment3 = new MeAddRejectFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putInt("type", 20);
        fragment3.setArguments(bundle3);

        mFragmentList.add(fragment1);
        mFragmentList.add(fragment2);
        mFragmentList.add(fragment3);
        mVpAdapter = new VpDanshenquanAdapter(getSupportFragmentManager(), mFragmentList, mTitles);
        // Unselected tab text is grey RGB(170, 170, 170). Selected text and the 2dp indicator use
        // the purple_queqiao color.
        mTabLayout.setTabTextColors(Color.rgb(170, 170, 170), getResources().getColor(R.color.purple_queqiao));
        mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.purple_queqiao));
        mTabLayout.setSelectedTabIndicatorHeight(CommonUtil.dip2px(2));
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setAdapter(mVpAdapter);
    }

    private void initEvent() {
        mIvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the back arrow is registered with this listener, so any click reaching here closes
        // the screen.
        finish();
    }
}
