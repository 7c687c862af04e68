package com.evderel.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Holds a page's content view and shows it, a loading spinner or an error text by request state.
 */
public class ContentPage extends FrameLayout {

    public enum RequestState {
        STATE_SUCCESS, STATE_ERROR
    }

    private View mContentView;
    private View mLoadingView;
    private View mErrorView;

    public ContentPage(Context context, View contentView) {
        super(context);
        mContentView = contentView;
        mLoadingView = new ProgressBar(context);
        TextView error = new TextView(context);
        error.setText("加载失败");
        mErrorView = error;
        addView(mContentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mLoadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(mErrorView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Loading until the page's onLoad has answered.
        show(null);
    }

    /**
     * Shows the content for STATE_SUCCESS, the error text for STATE_ERROR and the spinner for null.
     */
    public void show(RequestState state) {
        mContentView.setVisibility(state == RequestState.STATE_SUCCESS ? VISIBLE : GONE);
        mErrorView.setVisibility(state == RequestState.STATE_ERROR ? VISIBLE : GONE);
        mLoadingView.setVisibility(state == null ? VISIBLE : GONE);
    }
}
