/*
 * Builds a fragment's page once and reuses it. The first onCreateView asks the subclass for an
 * optional title view and a content view and wraps the content in a ContentPage under the title.
 * It then runs initView, initEvent and onLoad and caches the root. Later onCreateView calls, such
 * as when a pager recreates the fragment's view, return the cached root instead.
 */
package com.evderel.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evderel.util.ConstantUtils;
import com.evderel.util.ToastUtils;

/**
 * Template fragment: an optional title over a ContentPage. The page is built once, so the init
 * hooks (which register receivers) run once per fragment, before onResume.
 */
public abstract class BaseFragment extends Fragment {

    protected Activity mActivity;
    protected View mContentView;
    protected int userid;
    protected int pageno = 1;
    protected int pagesize = ConstantUtils.PAGESIZE;
    /**
     * Once set, the init hooks never run again for this instance, and mContentView keeps the first
     * content view.
     */
    private LinearLayout mRoot;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Taken here so it is set before onCreateView builds views with it.
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRoot != null) {
            // Cached page: detach it from the old container before handing it out again.
            if (mRoot.getParent() != null) {
                ((ViewGroup) mRoot.getParent()).removeView(mRoot);
            }
            return mRoot;
        }
        View titleView = initTitleView();
        mContentView = initContentLayout();
        ContentPage page = new ContentPage(mActivity, mContentView);
        mRoot = new LinearLayout(mActivity);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        if (titleView != null) {
            mRoot.addView(titleView);
        }
        // A height of 0 with weight 1 lets the page fill whatever height the title leaves.
        mRoot.addView(page, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        initView();
        initEvent();
        // onLoad runs synchronously on first view creation. STATE_SUCCESS shows the content,
        // STATE_ERROR the error text, and null keeps the spinner.
        page.show(onLoad());
        return mRoot;
    }

    protected void toast(String text) {
        ToastUtils.showShort(mActivity, text);
    }

    protected abstract View initTitleView();

    protected abstract View initContentLayout();

    protected abstract void initView();

    protected abstract void initEvent();

    protected abstract ContentPage.RequestState onLoad();
}
