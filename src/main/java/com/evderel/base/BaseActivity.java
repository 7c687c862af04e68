package com.evderel.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.evderel.util.ConstantUtils;
import com.evderel.util.ToastUtils;

/**
 * Template activity: a title bar over a ContentPage. Subclasses supply the views and fill them in
 * the init hooks, which onCreate runs in order.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Activity mActivity;
    protected View mTitleView;
    protected View mContentView;
    protected int userid;
    protected int pageno = 1;
    protected int pagesize = ConstantUtils.PAGESIZE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // Subclasses read their start extras here (WhoLookedMeActivity), so the intent's extras are passed.
        activityOnCreate(getIntent().getExtras());
        mTitleView = initTitleView();
        mContentView = initContentLayout();
        ContentPage page = new ContentPage(this, mContentView);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        if (mTitleView != null) {
            root.addView(mTitleView);
        }
        root.addView(page, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        initTitle();
        initView();
        initEvent();
        page.show(onLoad());
    }

    protected void toast(String text) {
        ToastUtils.showShort(this, text);
    }

    protected abstract void activityOnCreate(Bundle savedInstanceState);

    protected abstract View initTitleView();

    protected abstract View initContentLayout();

    protected abstract void initTitle();

    protected abstract void initView();

    protected abstract void initEvent();

    protected abstract ContentPage.RequestState onLoad();
}
