package com.evderel.core;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment with a layout set by setRootView. onCreateView returns one cached root per view
 * lifetime (subclasses call it twice); the init hooks run in onViewCreated, after subclasses
 * have bound their views.
 */
public abstract class BaseFragment extends Fragment {

    private int mLayoutId;
    private View mRootView;

    protected void setRootView(int layoutId) {
        mLayoutId = layoutId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(mLayoutId, container, false);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initListener();
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mRootView = null;
    }

    protected abstract void initView(View rootView);

    protected abstract void initListener();

    protected abstract void initData();
}
