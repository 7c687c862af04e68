/*
 * Moves its content with a horizontal finger drag. Interception claims only moves that are mostly
 * horizontal, past the touch slop and in an enabled direction, so vertical scrolling in children
 * keeps working.
 */
package com.evderel.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Layout that follows a horizontal drag. A "left" slide drags the content to the right
 * (onSildingBack), a "right" slide drags it to the left (onSildingForward); each reports only when
 * enabled and dragged over a third of the width, else the content springs back.
 */
public class SildingFinishLayout extends FrameLayout {
    private final int mTouchSlop;
    private boolean mEnableLeft;
    private boolean mEnableRight;
    private OnSildingFinishListener mListener;
    private float mDownX;
    private float mDownY;

    public SildingFinishLayout(Context context) {
        this(context, null);
    }

    public SildingFinishLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The system's minimum distance before a move counts as a drag.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setEnableLeftSildeEvent(boolean enable) {
        mEnableLeft = enable;
    }

    public void setEnableRightSildeEvent(boolean enable) {
        mEnableRight = enable;
    }

    public void setOnSildingFinishListener(OnSildingFinishListener listener) {
        mListener = listener;
    }

    private boolean allowed(float dx) {
        // A positive dx, a drag to the right, is the left slide; zero or negative uses the right
        // setting.
        return dx > 0 ? mEnableLeft : mEnableRight;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                // All three must hold: with a slop of 24, dx 40 and dy 10 is intercepted if that
                // direction is enabled, while dx 40 and dy 60 stays with the child.
                return Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY) && allowed(dx);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // scrollTo with -dx moves the content with the finger; a disabled direction pins
                // it at 0.
                scrollTo(allowed(dx) ? (int) -dx : 0, 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrollTo(0, 0);
                // Only a real release reports. With a 900 px width the drag must exceed 300 px,
                // and CANCEL only snaps back.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && allowed(dx)
                        && Math.abs(dx) > getWidth() / 3f && mListener != null) {
                    if (dx > 0) {
                        mListener.onSildingBack();
                    } else {
                        mListener.onSildingForward();
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    public interface OnSildingFinishListener {
        void onSildingBack();

        void onSildingForward();
    }
}
