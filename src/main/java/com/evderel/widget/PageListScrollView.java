/*
 * Reports after every scroll change whether the content has reached the bottom, by comparing the
 * visible bottom edge with the first child's measured height.
 */
package com.evderel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that tells a listener, on each scroll, whether it has reached the bottom.
 */
public class PageListScrollView extends ScrollView {
    private OnScrollToBottomListener mListener;

    public PageListScrollView(Context context) {
        super(context);
    }

    public PageListScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollToBottomListener(OnScrollToBottomListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null && getChildCount() > 0) {
            // The bottom counts as reached when scroll offset plus view height is at least the
            // child's height. For example, with a 2000px child, an 800px view and t = 1200, it is
            // true. The listener also hears false on every other scroll.
            mListener.onScrollBottomListener(t + getHeight() >= getChildAt(0).getMeasuredHeight());
        }
    }

    public interface OnScrollToBottomListener {
        void onScrollBottomListener(boolean isBottom);
    }
}
