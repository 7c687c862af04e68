package com.evderel.activity.mine.userinfo;

import android.os.Bundle;

import com.evderel.activity.login.JoinRulerActivity;

/**
 * The rules text for the "type" extra (numeric text), shown as JoinRulerActivity shows the rules
 * of its "flag".
 */
public class SignRuleActivity extends JoinRulerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("flag", Integer.parseInt(getIntent().getStringExtra("type")));
        super.onCreate(savedInstanceState);
    }
}
