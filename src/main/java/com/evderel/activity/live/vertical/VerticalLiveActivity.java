/*
 * Builds a two-page swipe screen for one live. Page 0 is the live fragment, given the id as its
 * "liveId" argument, and page 1 is the host's page, given a list row whose only set field is the
 * id. Both fragments are made once in onCreate, and the adapter hands back those same instances.
 */
package com.evderel.activity.live.vertical;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.evderel.R;
import com.evderel.fragment.live.horizontal.AnchorInfoLiveFragment;
import com.evderel.fragment.live.horizontal.VertivalLiveFragment;
import com.evderel.javabean.live.LiveUrlListBean;

/**
 * The viewer's live room: the live itself and, a swipe away, its host's page. Extra "liveId":
 * the live's id.
 */
public class VerticalLiveActivity extends FragmentActivity {

    /**
     * Static entry point that puts the id under the key onCreate reads; the id stays a String from
     * end to end.
     */
    public static void intent(Context context, String liveId) {
        Intent intent = new Intent(context, VerticalLiveActivity.class);
        intent.putExtra("liveId", liveId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vertical_live_pager);
        String liveId = getIntent().getStringExtra("liveId");
        final Fragment live = new VertivalLiveFragment();
        Bundle args = new Bundle();
        args.putString("liveId", liveId);
        live.setArguments(args);
        // the host's page reads the live from a list row
        LiveUrlListBean.ListBean row = new LiveUrlListBean.ListBean();
        // Every other field of the row keeps the value a new ListBean starts with.
        row.setId(liveId);
        final Fragment anchor = new AnchorInfoLiveFragment();
        Bundle normal = new Bundle();
        normal.putSerializable("NORMAL", row);
        anchor.setArguments(normal);
        ViewPager pager = (ViewPager) findViewById(R.id.vp_vertical_live);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 gets the host's page; getCount limits positions to 0
                // and 1.
                return position == 0 ? live : anchor;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
    }
}
