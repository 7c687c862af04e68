/*
 * Lets the user switch among four fragment pages in a pager by checking tabs in a radio group.
 * onCreate builds the views first, then registers receivers, fragments, the adapter and the start
 * tab, then attaches the check listener. Two broadcast receivers let other screens steer it: a
 * "go_yuelao" broadcast returns to the first tab, and an "out" broadcast closes the activity. Both
 * receivers are registered in initData and unregistered in onDestroy. A true "flag" extra opens
 * the second page instead of the first.
 */
package com.evderel.activity.gongxiangdanshen;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.evderel.R;
import com.evderel.adapter.gongxiangdanshen.YuelaoVpAdapter;
import com.evderel.fragment.gongxiangdanshen.MessageInDanshenFragment;
import com.evderel.fragment.gongxiangdanshen.MineInDanshenFragment;
import com.evderel.fragment.gongxiangdanshen.RecommendInDanshenFragment;
import com.evderel.fragment.gongxiangdanshen.YuelaoInDanshenFragment;
import com.evderel.widget.MyRadioGroup;
import com.evderel.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class DanshenActivity extends AppCompatActivity implements MyRadioGroup.OnCheckedChangeListener {

    private MyRadioGroup mRg;
    private NoScrollViewPager mViewPager;
    private List<Fragment> mFragmentList;
    private YuelaoVpAdapter mVpAdapter;
    /**
     * Checking rb_yuelao reaches onCheckedChanged once the listener is attached, which moves the
     * pager to page 0.
     */
    private BroadcastReceiver mBackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mRg.check(R.id.rb_yuelao);
        }
    };
    /**
     * Any sender of the "out" action ends this screen.
     */
    private BroadcastReceiver mOutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    /**
     * Reads the window attributes, sets or clears only the translucent-status bit so other flags
     * are kept, and writes them back; the change takes effect only through setAttributes. Callers
     * guard this with an SDK check for KitKat or later.
     */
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
        setContentView(R.layout.activity_danshen);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        // initView must run first because initData uses mRg and mViewPager. initListener runs last
        // so that the check calls in initData do not reach onCheckedChanged.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mRg = (MyRadioGroup) findViewById(R.id.rg_single_tab);
        mViewPager = (NoScrollViewPager) findViewById(R.id.vp_danshen);
    }

    private void initData() {
        // Each receiver registered here is unregistered in onDestroy. unregisterReceiver throws
        // for a receiver that is not registered, so the two calls must stay paired.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("go_yuelao");
        registerReceiver(mBackReceiver, intentFilter);

        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction("out");
        registerReceiver(mOutReceiver, intentFilter2);

        // The add order fixes the page indexes that onCheckedChanged uses: Yuelao 0, Recommend 1,
        // Message 2, Mine 3.
        mFragmentList = new ArrayList<>();
        mFragmentList.add(new YuelaoInDanshenFragment());
        mFragmentList.add(new RecommendInDanshenFragment());
        mFragmentList.add(new MessageInDanshenFragment());
        mFragmentList.add(new MineInDanshenFragment());

        mVpAdapter = new YuelaoVpAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mVpAdapter);
        // No listener is attached yet, so this only marks the tab; the pager is already on page 0
        // by default.
        mRg.check(R.id.rb_yuelao);

        // Checking rb_recommend here does not move the pager because no listener is attached yet,
        // so page 1 is also set explicitly to keep the tab and the page in step.
        boolean flag = getIntent().getBooleanExtra("flag", false);
        if (flag) {
            mRg.check(R.id.rb_recommend);
            mViewPager.setCurrentItem(1,false);
        }
    }

    private void initListener() {
        mRg.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(MyRadioGroup group, int checkedId) {
        // IDs other than the four tabs are ignored. The false argument jumps straight to the page
        // without a scroll animation.
        switch (checkedId) {
            case R.id.rb_yuelao:
                mViewPager.setCurrentItem(0, false);
                break;
            case R.id.rb_recommend:
                mViewPager.setCurrentItem(1, false);
                break;
            case R.id.rb_message:
                mViewPager.setCurrentItem(2, false);
                break;
            case R.id.rb_mine:
                mViewPager.setCurrentItem(3, false);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must match the two registerReceiver calls in initData.
        unregisterReceiver(mBackReceiver);
        unregisterReceiver(mOutReceiver);
    }

}
