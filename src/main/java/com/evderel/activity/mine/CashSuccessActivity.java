/*
 * Shows the result of a withdrawal from values passed in the starting intent, and closes when the
 * finish button is tapped.
 */
package com.evderel.activity.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evderel.R;

/**
 * The withdrawal that CashActivity made: the amount, the account and the coins left.
 */
public class CashSuccessActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each text is a formatted string resource filled from an extra. money is read as a double
        // that defaults to 0 and is shown with String.valueOf, so 50 appears as "50.0". bank,
        // cardno and my_qqbi are read as strings.
        setContentView(R.layout.activity_cash_success);
        ((TextView) findViewById(R.id.tv_cash_money)).setText(getString(R.string.mo_cash_money,
                String.valueOf(getIntent().getDoubleExtra("money", 0))));
        ((TextView) findViewById(R.id.tv_cash_account)).setText(getString(R.string.mo_cash_account,
                getIntent().getStringExtra("bank"), getIntent().getStringExtra("cardno")));
        ((TextView) findViewById(R.id.tv_my_qqbi)).setText(getString(R.string.mo_my_qqbi,
                getIntent().getStringExtra("my_qqbi")));
        findViewById(R.id.btn_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
