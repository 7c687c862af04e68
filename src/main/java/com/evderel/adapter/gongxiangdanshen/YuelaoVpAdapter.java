package com.evderel.adapter.gongxiangdanshen;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages the tabs of a shared-singles host (matchmaker or singles mode), in the order of the list.
 */
public class YuelaoVpAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragments;

    public YuelaoVpAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
