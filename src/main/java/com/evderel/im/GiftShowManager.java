/*
 * Gifts wait in a concurrent queue. Every read or write of mStarted and mShowing runs in tasks
 * posted to the main-thread Handler, so those two fields need no locking. At most one banner from
 * this manager is in the container at a time, and nothing is shown before showGift.
 */
package com.evderel.im;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evderel.R;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Shows the gifts sent in a live room as banners in its gift container, one after another.
 * addGift may be called from any thread.
 */
public class GiftShowManager {
    private static final long SHOW_MILLIS = 3000;

    private final Context mContext;
    private final LinearLayout mContainer;
    private final Queue<GiftVo> mGifts = new ConcurrentLinkedQueue<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mStarted;
    private View mShowing;

    public GiftShowManager(Context context, LinearLayout container) {
        mContext = context;
        mContainer = container;
    }

    /** Starts showing the gifts that arrive. */
    public void showGift() {
        mHandler.post(() -> {
            mStarted = true;
            showNext();
        });
    }

    public void addGift(GiftVo gift) {
        mGifts.add(gift);
        mHandler.post(this::showNext);
    }

    private void showNext() {
        // Polls only once started and while no banner is up. Otherwise the gift stays queued until
        // showGift, or the end of the current banner, calls showNext again.
        GiftVo gift = mStarted && mShowing == null ? mGifts.poll() : null;
        if (gift == null) {
            return;
        }
        mShowing = View.inflate(mContext, R.layout.item_gift_show, null);
        ((TextView) mShowing.findViewById(R.id.tv_gift_show)).setText(
                gift.getName() + " 送出 " + gift.getGiftName() + " x" + gift.getNum());
        Glide.with(mContext).load(gift.getUrl()).into((ImageView) mShowing.findViewById(R.id.iv_gift_show));
        mContainer.addView(mShowing);
        // With two gifts queued, the first shows at 0 ms and is removed at 3000 ms, when the
        // second appears.
        mHandler.postDelayed(() -> {
            mContainer.removeView(mShowing);
            mShowing = null;
            showNext();
        }, SHOW_MILLIS);
    }
}
