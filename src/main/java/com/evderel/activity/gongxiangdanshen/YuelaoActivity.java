/*
 * Hosts three fragments in a pager that is switched only by a custom radio group. It also listens
 * for three app-wide broadcasts: "go_yuelao" selects the first tab, "out" closes the activity, and
 * "dsq_count" updates a count badge. The three receivers are registered in initData and must each
 * be unregistered in onDestroy, so the two lists have to stay in step.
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evderel.R;
import com.evderel.adapter.gongxiangdanshen.YuelaoVpAdapter;
import com.evderel.fragment.gongxiangdanshen.DanshenquanInYuelaoFragment;
import com.evderel.fragment.gongxiangdanshen.MineInYuelaoFragment;
import com.evderel.fragment.gongxiangdanshen.YuelaoInYuelaoFragment;
import com.evderel.widget.MyRadioGroup;
import com.evderel.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class YuelaoActivity extends AppCompatActivity implements MyRadioGroup.OnCheckedChangeListener {

    private MyRadioGroup mRg;
    private NoScrollViewPager mViewPager;
    private List<Fragment> mFragmentList;
    private YuelaoVpAdapter mVpAdapter;
    private TextView mTvDsqCount;
    /**
     * Checking the radio button runs onCheckedChanged, which moves the pager to page 0. This
     * depends on the listener set in initListener.
     */
    private BroadcastReceiver mBackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mRg.check(R.id.rb_yuelao);
        }
    };
    private BroadcastReceiver mOutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };
    /**
     * The badge is capped at two digits: 150 shows "99" and 7 shows "7". A value of 0, a negative
     * value or a missing extra (read as 0) hides it.
     */
    private BroadcastReceiver mDsqReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int dsq = intent.getIntExtra("dsq",0);
            if (dsq > 0){
                mTvDsqCount.setVisibility(View.VISIBLE);
                mTvDsqCount.setText(dsq > 99 ? "99" : "" + dsq);
            }else {
                mTvDsqCount.setVisibility(View.GONE);
            }
        }
    };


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
        setContentView(R.layout.activity_yuelao);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mRg = (MyRadioGroup) findViewById(R.id.rg_single_tab);
        mViewPager = (NoScrollViewPager) findViewById(R.id.vp_danshen);
    }

    private void initData() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("go_yuelao");
        registerReceiver(mBackReceiver,intentFilter);

        IntentFilter oufilter = new IntentFilter();
        oufilter.addAction("out");
        registerReceiver(mOutReceiver,oufilter);

        IntentFilter dsqIntentFilter = new IntentFilter();
        dsqIntentFilter.addAction("dsq_count");
        registerReceiver(mDsqReceiver,dsqIntentFilter);
        mFragmentList = new ArrayList<>();
        // The order of this list fixes the pager indexes: 0, 1 and 2. onCheckedChanged maps the
        // radio ids to these same indexes.
        mFragmentList.add(new YuelaoInYuelaoFragment());
        mFragmentList.add(new DanshenquanInYuelaoFragment());
        mFragmentList.add(new MineInYuelaoFragment());
        mVpAdapter = new YuelaoVpAdapter(getSupportFragmentManager(),mFragmentList);
        mViewPager.setAdapter(mVpAdapter);
        // This runs before initListener registers the listener, so onCheckedChanged does not run
        // for this first selection.
        mRg.check(R.id.rb_yuelao);
        mTvDsqCount = (TextView) findViewById(R.id.tv_dsq_count);
    }

    private void initListener() {
        mRg.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(MyRadioGroup group, int checkedId) {
        switch (checkedId){
            case R.id.rb_yuelao:
                // Passing false switches pages without the scroll animation. Any other id leaves
                // the page unchanged.
                mViewPager.setCurrentItem(0,false);
                break;
            case R.id.rb_mine:
                mViewPager.setCurrentItem(2,false);
                break;
            case R.id.rb_danshenquan:
                mViewPager.setCurrentItem(1,false);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, so these calls must match the registrations in initData one for one.
        unregisterReceiver(mBackReceiver);
        unregisterReceiver(mOutReceiver);
        unregisterReceiver(mDsqReceiver);
    }
}
