package com.evderel.core;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * Sets the layout from getLayoutId, binds the ButterKnife views, then runs the init hooks.
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Bound before the hooks, which use the views. Subclasses that bind again in their own
        // onCreate just reassign the same views.
        ButterKnife.bind(this);
        initViews(savedInstanceState);
        initToolbar(savedInstanceState);
        // initListeners uses objects made in initData (DraftsActivity, CommonActivity).
        initData();
        initListeners();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void initToolbar(Bundle savedInstanceState);

    protected abstract void initListeners();

    protected abstract void initData();
}
