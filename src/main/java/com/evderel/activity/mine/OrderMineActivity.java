/*
 * Shows one order list at a time under a RadioGroup of tabs, and swaps in a new fragment for
 * whichever tab is checked.
 */
package com.evderel.activity.mine;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evderel.R;
import com.evderel.fragment.mine.order.CancelOrderFragment;
import com.evderel.fragment.mine.order.NoPayFragment;
import com.evderel.fragment.mine.order.PaiedFragment;

/**
 * My orders: the unpaid, paid and cancelled orders, one tab each; a tab's list loads as it shows.
 */
public class OrderMineActivity extends Activity implements RadioGroup.OnCheckedChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_mine);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.mo_my_orders);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RadioGroup tabs = (RadioGroup) findViewById(R.id.rg_order);
        tabs.setOnCheckedChangeListener(this);
        // The listener fires only on a change, so the tab checked in the layout is shown by
        // calling it once by hand. With nothing checked the id is -1, and the unpaid list shows.
        onCheckedChanged(tabs, tabs.getCheckedRadioButtonId());
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A new fragment is built on every switch, and replace removes the previous one, so a tab
        // revisited gets a new fragment. Any id other than rb_paied or rb_cancelled gives the
        // unpaid list.
        Fragment page = checkedId == R.id.rb_paied ? new PaiedFragment()
                : checkedId == R.id.rb_cancelled ? new CancelOrderFragment() : new NoPayFragment();
        getFragmentManager().beginTransaction().replace(R.id.fl_order, page).commit();
    }
}
