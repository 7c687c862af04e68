/*
 * Switches between five bottom-tab pages with one fragment transaction per change.
 * onCheckedChanged hides the page shown now, then shows the tab's page or, the first time, creates
 * it and adds it under a tag made from the tab's view id. mCurrent and mCurrentTab hold what is on
 * screen, and a receiver for "message" broadcasts toggles the messages tab's badge.
 */
package com.evderel.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.fragment.main.FindFragment;
import com.evderel.fragment.main.MessageFragment;
import com.evderel.fragment.main.MineFragment;
import com.evderel.fragment.queqiao.QueQiaoFragment;
import com.evderel.fragment.weibo.WeiboFragment;

/**
 * The main screen: a page for each bottom tab, made the first time its tab is chosen and kept
 * while the user switches between tabs.
 */
public class MainActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup mRgTabs;
    /**
     * The page shown now; null until the first tab is chosen.
     */
    private Fragment mCurrent;
    /**
     * Starts at 0, which matches no view id, so the first check always goes through.
     */
    private int mCurrentTab;

    // the messages tab's badge: shown while the messages tab reports unread messages (a live
    // room's "message" carries no flag)
    private final BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!intent.hasExtra("flag")) {
                return;
            }
            // When the flag is present, the badge drawable goes on the button's right side; false
            // passes 0, which clears it.
            boolean unread = intent.getBooleanExtra("flag", false);
            ((RadioButton) findViewById(R.id.rb_message)).setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    unread ? R.drawable.message_badge : 0, 0);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        EvdeRelApp.getInstance().addActivity(this);
        mRgTabs = (RadioGroup) findViewById(R.id.rg_main);
        mRgTabs.setOnCheckedChangeListener(this);
        // Checking the home tab here goes through onCheckedChanged, which builds the first page.
        mRgTabs.check(R.id.rb_home);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(mMessageReceiver, new IntentFilter("message"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mMessageReceiver);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // check() on a group with nothing checked reports the same tab twice
        if (checkedId == mCurrentTab) {
            return;
        }
        mCurrentTab = checkedId;
        // The tag is the tab's id as text, so tab id 2131230900 gives "2131230900". A page found
        // by that tag was added before, and is only shown again with its state kept.
        String tag = String.valueOf(checkedId);
        Fragment page = getSupportFragmentManager().findFragmentByTag(tag);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mCurrent != null) {
            transaction.hide(mCurrent);
        }
        if (page == null) {
            page = createPage(checkedId);
            transaction.add(R.id.fl_main_content, page, tag);
        } else {
            transaction.show(page);
        }
        // commit() applies the hide and the add or show later on the main thread, but mCurrent is
        // set now, so the next change hides this page.
        transaction.commit();
        mCurrent = page;
    }

    /** The page of a tab. */
    private Fragment createPage(int tabId) {
        if (tabId == R.id.rb_home) {
            return new QueQiaoFragment();
        }

        if (tabId == R.id.rb_find) {
            return new FindFragment();
        }

        if (tabId == R.id.rb_weibo) {
            return new WeiboFragment();
        }

        if (tabId == R.id.rb_message) {
            return new MessageFragment();
        }

        // the mine tab
        return new MineFragment();
    }
}
