/*
 * Stretches a header image while the user drags down with the scroll view at its top. On release
 * the header goes back to its size, and onTurn is called if the pull went far enough. The header
 * must be given through setHeader; without one, touches pass straight to ScrollView. Scroll
 * changes go to an optional listener.
 */
package com.evderel.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

/**
 * ScrollView whose header picture stretches when pulled down at the top. Letting go snaps it
 * back; a long enough pull also reports onTurn.
 */
public class PullScrollView extends ScrollView {
    private ImageView mHeader;
    private int mHeaderLpHeight;
    private int mHeaderHeight;
    private float mStartY = -1;
    /**
     * Current stretch in pixels; 0 means the header is at its normal size.
     */
    private int mPull;
    private OnTurnListener mOnTurnListener;
    private OnScrollChangedListener mOnScrollChangedListener;

    public PullScrollView(Context context) {
        super(context);
    }

    public PullScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeader(ImageView header) {
        mHeader = header;
    }

    public void setOnTurnListener(OnTurnListener listener) {
        mOnTurnListener = listener;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        mOnScrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedListener != null) {
            mOnScrollChangedListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mHeader != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // Reset on the first move of a gesture and on every move while the content is
                    // scrolled, so the stretch starts from zero when the top is reached.
                    if (mStartY < 0 || getScrollY() > 0) {
                        // The pull is measured from where the content reached the top.
                        mStartY = ev.getY();
                    }
                    // Half the finger travel, which adds resistance: moving 500 px down adds 250
                    // px to the header.
                    int pull = (int) (ev.getY() - mStartY) / 2;
                    if (getScrollY() == 0 && pull > 0) {
                        // Saved only on the first stretched move, so later moves add to the
                        // original height instead of compounding.
                        if (mPull == 0) {
                            mHeaderLpHeight = mHeader.getLayoutParams().height;
                            mHeaderHeight = mHeader.getHeight();
                        }
                        mPull = pull;
                        setHeaderHeight(mHeaderHeight + pull);
                        // Consuming the move keeps ScrollView from scrolling while the header
                        // grows.
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mStartY = -1;
                    if (mPull > 0) {
                        // Measured against the original height: with a 600 px header the threshold
                        // is 200, so a 250 px pull turns and a 150 px one does not.
                        boolean turn = mPull > mHeaderHeight / 3;
                        mPull = 0;
                        // Restores the saved layout height, which may be a match or wrap constant
                        // rather than a pixel count.
                        setHeaderHeight(mHeaderLpHeight);
                        if (turn && mOnTurnListener != null) {
                            // Fires after the snap back, on cancel as well as on release.
                            mOnTurnListener.onTurn();
                        }
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeader.getLayoutParams();
        lp.height = height;
        mHeader.setLayoutParams(lp);
    }

    public interface OnTurnListener {
        void onTurn();
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt);
    }
}
