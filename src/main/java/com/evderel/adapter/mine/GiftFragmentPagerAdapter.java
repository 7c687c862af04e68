/*
 * Feeds a two-page ViewPager. Each page's fragment is created by GiftFragmentFactory from its
 * position, 0 or 1.
 */
package com.evderel.adapter.mine;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import com.evderel.fragment.mine.gift.GiftFragmentFactory;

public class GiftFragmentPagerAdapter extends FragmentPagerAdapter {

    private Fragment mFragment;

    public GiftFragmentPagerAdapter(FragmentManager fm) {
        super(fm);

    }

    @Override
    public Fragment getItem(int position) {
        
        Log.e("fdsa",""+position);
        // FragmentPagerAdapter calls getItem only when no fragment for that position is already
        // attached. mFragment holds whichever fragment was created most recently.
        mFragment = GiftFragmentFactory.createFragment(position);
        return mFragment;

    }

    @Override
    public int getCount() {
        return 2;
    }
}
