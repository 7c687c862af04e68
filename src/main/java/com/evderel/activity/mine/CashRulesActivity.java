package com.evderel.activity.mine;

import android.os.Bundle;

import com.evderel.activity.login.JoinRulerActivity;

/**
 * The withdrawal rules (rule flag 6), shown on the rules page.
 */
public class CashRulesActivity extends JoinRulerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("flag", 6);
        super.onCreate(savedInstanceState);
    }
}
