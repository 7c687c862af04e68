/*
 * Supplies the two pages of a ViewPager, building each page's fragment through FindFragmentFactory
 * from its position.
 */
package com.evderel.adapter.find;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import com.evderel.base.BaseFragment;
import com.evderel.fragment.find.FindFragmentFactory;

/**
 * @function 发现ViewPager+Fragment的适配器
 */

public class FindFragmentPagerAdapter extends FragmentPagerAdapter {

    private BaseFragment mFragment;

    public FindFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Log.e("fdsa",""+position);
        // FragmentPagerAdapter calls getItem only when no fragment for the position is held yet;
        // mFragment keeps just the latest one created.
        mFragment = (BaseFragment) FindFragmentFactory.createFragment(position);
        return mFragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
