/*
 * Shows a list of picture URLs in a ViewPager that fills the frame, and advances it on a timer.
 * setImageUrls builds one ImageView per entry, loads each with Glide and installs an adapter over
 * them. It then restarts mNext, which moves on one page every INTERVAL and reposts itself;
 * detaching from the window stops it.
 */
package com.evderel.activity.main;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evderel.javabean.MessagePicLunBoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner: pages through the given pictures, moving on by itself every few seconds.
 */
public class SlideShowView extends FrameLayout {
    /**
     * Milliseconds between page turns.
     */
    private static final long INTERVAL = 3000;
    private final ViewPager mViewPager;
    private final List<ImageView> mImageViews = new ArrayList<>();

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            if (mImageViews.size() > 1) {
                // Wraps back to the first page: with 3 pictures, page 2 goes to (2 + 1) % 3 = 0.
                // With one picture or none the pager stays put, but the runnable keeps
                // rescheduling.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mImageViews.size());
            }
            postDelayed(this, INTERVAL);
        }
    };

    public SlideShowView(Context context) {
        this(context, null);
    }

    public SlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageUrls(List<MessagePicLunBoBean.ListBean> list) {
        // Old views are dropped, so each call replaces the pictures rather than adding to them.
        mImageViews.clear();
        for (MessagePicLunBoBean.ListBean bean : list) {
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(getContext()).load(bean.getPic()).into(iv);
            mImageViews.add(iv);
        }
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImageViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Pages are keyed by the ImageView itself, which is what instantiateItem returns.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView iv = mImageViews.get(position);
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Cancelling first keeps repeated calls to one timer chain instead of several.
        removeCallbacks(mNext);
        postDelayed(mNext, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mNext);
        super.onDetachedFromWindow();
    }
}
