/*
 * Supplies a three-page ViewPager with fragments built by QueQiaoFragmentFactory for positions 0
 * to 2, and keeps every created page attached because destroyItem does nothing.
 */
package com.evderel.adapter.queqiao;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.ViewGroup;

import com.evderel.base.BaseFragment;
import com.evderel.fragment.queqiao.QueQiaoFragmentFactory;

public class QueQiaoFragmentPagerAdapter extends FragmentPagerAdapter {

    private BaseFragment mFragment;

    public QueQiaoFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Log.e("fdsa", position + "");
        // The cast requires the factory to return a BaseFragment for each position; mFragment is
        // overwritten on every call, so it holds only the most recently created page.
        mFragment = (BaseFragment) QueQiaoFragmentFactory.createFragment(position);
        return mFragment;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
