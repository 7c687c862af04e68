// Stand-in for huxq17 SwipeCardsView: shows the adapter's cards one at a time; a sideways drag or
// slideCardOut() slides the top card away and the next one shows.
package com.huxq17.swipecardsview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeCardsView extends FrameLayout {

    public enum SlideType {
        LEFT, RIGHT
    }

    public interface CardsSlideListener {
        void onShow(int index);

        void onCardVanish(int index, SlideType type);

        void onItemClick(View cardImageView, int index);
    }

    private final int mTouchSlop;
    private BaseCardAdapter mAdapter;
    private CardsSlideListener mListener;
    private View mCard;
    private int mIndex;
    private boolean mSliding;
    private float mDownX;
    private float mDownY;

    public SwipeCardsView(Context context) {
        this(context, null);
    }

    public SwipeCardsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCardsSlideListener(CardsSlideListener listener) {
        mListener = listener;
    }

    /** Starts over at the adapter's first card. */
    public void setAdapter(BaseCardAdapter adapter) {
        mAdapter = adapter;
        mIndex = 0;
        mSliding = false;
        showCard();
    }

    public void slideCardOut(final SlideType type) {
        if (mCard == null || mSliding) {
            return;
        }
        mSliding = true;
        final View card = mCard;
        float distance = getWidth() + card.getWidth();
        if (distance == 0) {
            vanish(type);
            return;
        }
        card.animate().translationX(type == SlideType.LEFT ? -distance : distance)
                .rotation(type == SlideType.LEFT ? -20 : 20).setDuration(300)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        vanish(type);
                    }
                });
    }

    private void vanish(SlideType type) {
        BaseCardAdapter adapter = mAdapter;
        int index = mIndex;
        mIndex++;
        mSliding = false;
        if (mListener != null) {
            mListener.onCardVanish(index, type);
        }
        // The listener may have set a new adapter already; that one shows its own first card.
        if (adapter == mAdapter) {
            showCard();
        }
    }

    /**
     * Only the current card is inflated, so no cards show beneath it, unlike the library, which
     * stacks several cards behind the top one.
     */
    private void showCard() {
        removeAllViews();
        mCard = null;
        if (mAdapter == null || mIndex >= mAdapter.getCount()) {
            return;
        }
        final View card = LayoutInflater.from(getContext()).inflate(mAdapter.getCardLayoutId(), this, false);
        final int index = mIndex;
        mAdapter.onBindData(index, card);
        card.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null && !mSliding) {
                    mListener.onItemClick(card, index);
                }
            }
        });
        addView(card);
        mCard = card;
        if (mListener != null) {
            mListener.onShow(index);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mCard != null && !mSliding) {
            float dx = ev.getX() - mDownX;
            return Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mCard == null || mSliding) {
            return super.onTouchEvent(ev);
        }
        float dx = ev.getX() - mDownX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                mCard.setTranslationX(dx);
                mCard.setRotation(dx / 20);
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(dx) > getWidth() / 4f) {
                    slideCardOut(dx < 0 ? SlideType.LEFT : SlideType.RIGHT);
                } else {
                    mCard.animate().translationX(0).rotation(0).setDuration(200);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mCard.animate().translationX(0).rotation(0).setDuration(200);
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
