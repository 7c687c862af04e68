// Stand-in for jingchen pull-to-refresh's PullToRefreshLayout: a FrameLayout around Pullable content; a pull
// down at the top calls onRefresh, a pull up at the end calls onLoadMore, and the finish calls let go.
package com.jingchen.pulltorefresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Needs no header or footer children and draws its status as plain text, whereas the library lays
 * out a refresh header, the pullable view and a load-more footer as its three children.
 */
public class PullToRefreshLayout extends FrameLayout {
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    private final int mTouchSlop;
    private final float mTrigger; // pull distance that starts a refresh or load
    private final TextPaint mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private OnRefreshListener mListener;
    private int mState = IDLE;
    private boolean mDragging;
    private boolean mPullDown;
    private float mDownY;
    private float mOffset; // > 0 pulled down, < 0 pulled up
    private String mHint;

    private final Runnable mReset = new Runnable() {
        @Override
        public void run() {
            mState = IDLE;
            moveContent(0, null);
        }
    };

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTrigger = 60 * density;
        mPaint.setTextSize(14 * density);
        mPaint.setColor(Color.GRAY);
        mPaint.setTextAlign(Paint.Align.CENTER);
        setWillNotDraw(false);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /** Ends a refresh started by a pull (SUCCEED or FAIL); without one pending it does nothing. */
    public void refreshFinish(int result) {
        if (mState == REFRESHING) {
            finish(result == SUCCEED ? "刷新成功" : "刷新失败");
        }
    }

    /** Ends a load started by a pull up (SUCCEED or FAIL); without one pending it does nothing. */
    public void loadmoreFinish(int result) {
        if (mState == LOADING) {
            finish(result == SUCCEED ? "加载成功" : "加载失败");
        }
    }

    private void finish(String hint) {
        mHint = hint;
        invalidate();
        removeCallbacks(mReset);
        // The result text shows for 300 ms before the content springs back; the library's layout
        // keeps it for about a second.
        postDelayed(mReset, 300);
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof Pullable) {
                return getChildAt(i);
            }
        }
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private boolean canPull(boolean down) {
        View content = content();
        if (content == null) {
            return false;
        }
        if (content instanceof Pullable) {
            return down ? ((Pullable) content).canPullDown() : ((Pullable) content).canPullUp();
        }
        return !content.canScrollVertically(down ? -1 : 1);
    }

    /** Starts a drag when the finger has moved past the slop in a direction the content allows. */
    private boolean startDrag(float y) {
        float dy = y - mDownY;
        if (mState != IDLE || Math.abs(dy) <= mTouchSlop || !canPull(dy > 0)) {
            return false;
        }
        mDragging = true;
        mPullDown = dy > 0;
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                return mDragging || startDrag(ev.getY());
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                return mState == IDLE;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && !startDrag(ev.getY())) {
                    return true;
                }
                // The content always moves a fixed half of the finger's travel, while the
                // library's layout makes the pull harder the farther it goes.
                float offset = (ev.getY() - mDownY) / 2;
                offset = mPullDown ? Math.max(0, offset) : Math.min(0, offset);
                boolean past = Math.abs(offset) >= mTrigger;
                moveContent(offset, mPullDown ? (past ? "释放立即刷新" : "下拉刷新")
                        : (past ? "释放立即加载" : "上拉加载更多"));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    release();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void release() {
        if (mOffset >= mTrigger) {
            mState = REFRESHING;
            moveContent(mTrigger, "正在刷新...");
            if (mListener != null) {
                mListener.onRefresh(this);
            }
        } else if (mOffset <= -mTrigger) {
            mState = LOADING;
            moveContent(-mTrigger, "正在加载...");
            if (mListener != null) {
                mListener.onLoadMore(this);
            }
        } else {
            moveContent(0, null);
        }
    }

    private void moveContent(float offset, String hint) {
        mOffset = offset;
        mHint = hint;
        View content = content();
        if (content != null) {
            content.setTranslationY(offset);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mOffset != 0 && mHint != null) {
            float y = mOffset > 0 ? mOffset / 2 : getHeight() + mOffset / 2;
            canvas.drawText(mHint, getWidth() / 2f, y - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
        }
    }
}
