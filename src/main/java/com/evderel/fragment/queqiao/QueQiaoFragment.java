/*
 * Sets up the home tab's pager and ties its TabLayout to it. The tab titles are then overwritten
 * from TITLES, by position.
 */
package com.evderel.fragment.queqiao;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evderel.R;
import com.evderel.adapter.queqiao.QueQiaoFragmentPagerAdapter;

/**
 * The home tab: the QueQiao pager (recommend, photos, videos) under its tabs.
 */
public class QueQiaoFragment extends Fragment {

    /**
     * Listed in page order: position 0 recommend, 1 photo, 2 video, matching the page positions of
     * QueQiaoFragmentFactory.
     */
    private static final int[] TITLES = {R.string.home_recommend, R.string.home_photo, R.string.home_video};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_queqiao, container, false);
        ViewPager pager = (ViewPager) view.findViewById(R.id.vp_queqiao);
        pager.setAdapter(new QueQiaoFragmentPagerAdapter(getChildFragmentManager()));
        TabLayout tabs = (TabLayout) view.findViewById(R.id.tl_queqiao);
        // Must come before the titles are set, because it rebuilds the tabs from the pager's
        // adapter.
        tabs.setupWithViewPager(pager);
        for (int i = 0; i < TITLES.length; i++) {
            // Tab i gets TITLES[i], so the array order must match the page order.
            tabs.getTabAt(i).setText(TITLES[i]);
        }
        return view;
    }
}
