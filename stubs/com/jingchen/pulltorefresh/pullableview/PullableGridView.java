// Stand-in for jingchen pull-to-refresh's PullableGridView: a GridView that tells when it is at its top or end.
package com.jingchen.pulltorefresh.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.jingchen.pulltorefresh.Pullable;

public class PullableGridView extends GridView implements Pullable {

    public PullableGridView(Context context) {
        super(context);
    }

    public PullableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canPullDown() {
        if (getCount() == 0) {
            return true;
        }
        View first = getChildAt(0);
        return getFirstVisiblePosition() == 0 && first != null && first.getTop() >= 0;
    }

    @Override
    public boolean canPullUp() {
        if (getCount() == 0) {
            return true;
        }
        View last = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
        return getLastVisiblePosition() == getCount() - 1 && last != null && last.getBottom() <= getHeight();
    }
}
