/*
 * Pages framework fragments in a ViewPager by keeping one FragmentTransaction open across a pager
 * update. instantiateItem adds a fragment the first time and attaches it again later, and
 * destroyItem detaches it. finishUpdate then commits the batch and runs it at once. Detached
 * fragments stay in the manager, so each keeps its state while off screen.
 */
package com.evderel.adapter.fm;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The program player's pages (PlayingFragment, ProgramInfoFragment): framework fragments in a
 * support ViewPager, each added once and then attached or detached as it comes into view.
 */
public class ProgramPlayingVpAdapter extends PagerAdapter {

    private final FragmentManager mFragmentManager;
    private final List<Fragment> mFragments;
    /**
     * Open between the pager's item calls and finishUpdate; null when no batch is pending.
     */
    private FragmentTransaction mTransaction;

    public ProgramPlayingVpAdapter(FragmentManager fm, List<Fragment> fragments) {
        mFragmentManager = fm;
        mFragments = fragments;
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (mTransaction == null) {
            mTransaction = mFragmentManager.beginTransaction();
        }
        Fragment fragment = mFragments.get(position);
        // isAdded stays true after detach, so a fragment that was paged away is attached again
        // rather than added to the container a second time.
        if (fragment.isAdded()) {
            mTransaction.attach(fragment);
        } else {
            mTransaction.add(container.getId(), fragment);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mTransaction == null) {
            mTransaction = mFragmentManager.beginTransaction();
        }
        mTransaction.detach((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mTransaction != null) {
            mTransaction.commitAllowingStateLoss();
            // Running the commit at once creates each fragment's view before the pager matches
            // views to objects in isViewFromObject. Clearing the field makes the next update start
            // a fresh transaction.
            mFragmentManager.executePendingTransactions();
            mTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A fragment whose view is not created yet returns null and matches no page view.
        return ((Fragment) object).getView() == view;
    }
}
