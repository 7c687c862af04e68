/*
 * Maps a tab position to a new fragment: 0 gives WelfareFragment, and 1 gives
 * NearbyPeopleFragment.
 */
package com.evderel.fragment.find;

import android.support.v4.app.Fragment;

public class FindFragmentFactory {
    public static Fragment createFragment(int position){
        // Stays null for any other position, so callers get null back.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new WelfareFragment();
                break;
            case 1:
                fragment = new NearbyPeopleFragment();
                break;
        }

        return fragment;
    }
}
