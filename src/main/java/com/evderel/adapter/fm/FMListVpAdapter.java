package com.evderel.adapter.fm;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.evderel.adapter.mine.InviteCodeVpAdapter;

import java.util.List;

/**
 * The FM home's tabs: one fragment a page, titled by the title at the same index (the same pager
 * as the invite groups').
 */
public class FMListVpAdapter extends InviteCodeVpAdapter {

    public FMListVpAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm, titles, fragments);
    }
}
