/*
 * Shows the pages of GiftFragmentPagerAdapter in a ViewPager, with a RadioGroup of tabs above it.
 * Checking a tab moves the pager, and swiping to a page checks the matching tab, so the two stay
 * in step.
 */
package com.evderel.activity.mine;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evderel.R;
import com.evderel.adapter.mine.GiftFragmentPagerAdapter;

/**
 * My gifts: the gifts received and those sent, one page each.
 */
public class GiftMineActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_mine);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.mo_my_gifts);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final ViewPager pager = (ViewPager) findViewById(R.id.vp_gift);
        final RadioGroup tabs = (RadioGroup) findViewById(R.id.rg_gift);
        pager.setAdapter(new GiftFragmentPagerAdapter(getSupportFragmentManager()));
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only rb_sent maps to page 1; every other id, including -1 when the group is
                // cleared, maps to page 0.
                pager.setCurrentItem(checkedId == R.id.rb_sent ? 1 : 0);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The reverse mapping: page 1 checks rb_sent, and any other page checks
                // rb_received.
                tabs.check(position == 1 ? R.id.rb_sent : R.id.rb_received);
            }
        });
    }
}
