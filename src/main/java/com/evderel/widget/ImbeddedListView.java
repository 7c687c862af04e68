/*
 * A full-height list (MyListView) that can show a centered "loading" footer. Callers call
 * startLoading before fetching the next page and loadComplete after it, and isLoading reports
 * which of the two happened last.
 */
package com.evderel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Full-height list for a ScrollView that pages: shows a "loading" footer while the next page
 * is fetched.
 */
public class ImbeddedListView extends MyListView {
    private TextView mFooter;
    /**
     * True between startLoading and loadComplete. A caller can read it to avoid starting a second
     * fetch.
     */
    private boolean mLoading;

    public ImbeddedListView(Context context) {
        super(context);
    }

    public ImbeddedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isLoading() {
        return mLoading;
    }

    public void startLoading() {
        mLoading = true;
        // The footer is built once, on the first call, and reused after that.
        if (mFooter == null) {
            mFooter = new TextView(getContext());
            mFooter.setText("正在加载...");
            mFooter.setGravity(Gravity.CENTER);
            int pad = (int) (10 * getResources().getDisplayMetrics().density);
            mFooter.setPadding(pad, pad, pad, pad);
        }
        // The footer is added only when the list has no footers at all, so repeated startLoading
        // calls never add it twice.
        if (getFooterViewsCount() == 0) {
            // With null data and isSelectable false, the footer cannot be clicked or selected.
            addFooterView(mFooter, null, false);
        }
    }

    public void loadComplete() {
        mLoading = false;
        if (mFooter != null) {
            // The footer is removed even if it was never added. Later calls reuse the same
            // TextView.
            removeFooterView(mFooter);
        }
    }
}
