package com.evderel.adapter.gongxiangdanshen;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages titled tabs over the caller's two lists. The caller refills both lists in place and calls
 * notifyDataSetChanged; pages whose fragment left the list are then made again from the new one.
 */
public class VpDanshenquanAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> mFragments;
    private final List<String> mTitles;

    public VpDanshenquanAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        int position = mFragments.indexOf(object);
        return position < 0 ? POSITION_NONE : position;
    }
}
