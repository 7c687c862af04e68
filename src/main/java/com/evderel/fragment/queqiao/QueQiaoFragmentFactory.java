package com.evderel.fragment.queqiao;

import android.support.v4.app.Fragment;

/**
 * The home pager's pages: 0 the recommend page, 1 the photo cards, 2 the recorded videos.
 */
public class QueQiaoFragmentFactory {

    public static Fragment createFragment(int position) {
        switch (position) {
            case 1:
                return new PhotoFragment();
            case 2:
                return new LiveVideoFragment();
            default:
                return new RecommendFragment();
        }
    }
}
