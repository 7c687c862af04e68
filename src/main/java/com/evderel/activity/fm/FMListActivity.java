/*
 * Builds a four-tab FM list screen inside BaseActivity's frame: initTitleView and
 * initContentLayout inflate the title bar and body, and initView finds views in the mTitleView and
 * mContentView they produce. The first tab holds an FMLiveFragment, and the other three share
 * FMOtherFragment, differing only by a "type" argument of 1, 2 or 3. The tabs are linked to a
 * ViewPager through FMListVpAdapter. onLoad reports success at once because this screen fetches no
 * data. The back icon closes the screen and the search field opens SearchFMActivity.
 */
package com.evderel.activity.fm;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evderel.R;
import com.evderel.adapter.fm.FMListVpAdapter;
import com.evderel.base.BaseActivity;
import com.evderel.base.ContentPage;
import com.evderel.fragment.fm.FMLiveFragment;
import com.evderel.fragment.fm.FMOtherFragment;

import java.util.ArrayList;
import java.util.List;

public class FMListActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private TextView mTvSearchFM;

    private List<String> mTitles;
    private List<Fragment> mFragments;
    private FMListVpAdapter mVpAdapter;

    @Override
    protected void activityOnCreate(Bundle savedInstanceState) {

    }

    @Override
    protected View initTitleView() {
        return View.inflate(mActivity, R.layout.title_fmlistactivity, null);
    }

    @Override
    protected View initContentLayout() {
        return View.inflate(mActivity, R.layout.fm_list_activity, null);
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initView() {
        // The tab strip and pager live in the body layout, but the back icon and search field
        // belong to the title layout, so each is looked up in its own root view.
        mTabLayout = (TabLayout) mContentView.findViewById(R.id.tl_fm_list_activity);
        mViewPager = (ViewPager) mContentView.findViewById(R.id.vp_fm_list_activity);
        mIvBack = (ImageView) mTitleView.findViewById(R.id.iv_back);
        mTvSearchFM = (TextView) mTitleView.findViewById(R.id.search_edit);

        // mTitles and mFragments are parallel: the title at index i labels the fragment at index
        // i, so adding or reordering a tab means changing both lists.
        mTitles = new ArrayList<>();
        mFragments = new ArrayList<>();
        mTitles.add("录播");
        mTitles.add("恋爱");
        mTitles.add("心理");
        mTitles.add("两性");
        mFragments.add(new FMLiveFragment());

        // Tabs two to four use the same class; only the "type" argument set here differs, going 1,
        // 2, 3 in tab order.
        FMOtherFragment fmRepairFragment = new FMOtherFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("type",1);
        fmRepairFragment.setArguments(bundle1);
        mFragments.add(fmRepairFragment);

        FMOtherFragment fmHealingFragment = new FMOtherFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("type",2);
        fmHealingFragment.setArguments(bundle2);
        mFragments.add(fmHealingFragment);

        FMOtherFragment fmOtherFragment = new FMOtherFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putInt("type",3);
        fmOtherFragment.setArguments(bundle3);
        mFragments.add(fmOtherFragment);

        mVpAdapter = new FMListVpAdapter(getSupportFragmentManager(),mTitles,mFragments);
        mViewPager.setAdapter(mVpAdapter);
        // setupWithViewPager builds the tabs from the pager's adapter and keeps the selected tab
        // and the current page in step.
        mTabLayout.setupWithViewPager(mViewPager);

        // A zero-height indicator hides the underline, so the selected tab is shown only by its
        // red text against black for the others.
        mTabLayout.setSelectedTabIndicatorHeight(0);
        mTabLayout.setTabTextColors(Color.BLACK,Color.RED);
    }

    @Override
    protected void initEvent() {
        mIvBack.setOnClickListener(this);
        mTvSearchFM.setOnClickListener(this);
    }

    @Override
    protected ContentPage.RequestState onLoad() {
        return ContentPage.RequestState.STATE_SUCCESS;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.search_edit:
                startActivity(new Intent(this, SearchFMActivity.class));
                break;
        }
    }
}
