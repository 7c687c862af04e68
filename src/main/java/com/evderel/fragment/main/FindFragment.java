/*
 * Keeps a two-page ViewPager and a RadioGroup in step. A page swipe checks the matching button,
 * and checking a button moves the pager. Since checking the button that is already checked changes
 * nothing, the two listeners do not keep echoing each other.
 */
package com.evderel.fragment.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.evderel.R;
import com.evderel.adapter.find.FindFragmentPagerAdapter;

/**
 * The find tab: the welfare page and the nearby people, one tab each over a pager.
 */
public class FindFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {

    private ViewPager mVp;
    private RadioGroup mRg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find_main, container, false);
        mVp = (ViewPager) view.findViewById(R.id.vp_find);
        mRg = (RadioGroup) view.findViewById(R.id.rg_find);
        // Uses the child fragment manager so the two pages belong to this fragment.
        mVp.setAdapter(new FindFragmentPagerAdapter(getChildFragmentManager()));
        mVp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Page 0 maps to the welfare button; any other page maps to the nearby button.
                mRg.check(position == 0 ? R.id.rb_welfare : R.id.rb_nearby);
            }
        });
        // The listener is set before the first check, so the initial check of rb_welfare also
        // moves the pager to page 0.
        mRg.setOnCheckedChangeListener(this);
        mRg.check(R.id.rb_welfare);
        return view;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any id other than rb_welfare selects page 1.
        mVp.setCurrentItem(checkedId == R.id.rb_welfare ? 0 : 1);
    }
}
