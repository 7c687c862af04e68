/*
 * Displays a swipeable set of images whose URLs come from the "pohotUrl" string-array extra.
 * onCreate sizes the pager to a square as wide as the screen, builds one Glide-loaded ImageView
 * per URL in order, and hands that list to a pager adapter. The back icon closes the screen.
 */
package com.evderel.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evderel.R;

import java.util.ArrayList;
import java.util.List;

/**图片查看
 */

public class PhotoShowActivity extends Activity{

    private ViewPager mViewPager;
    private List<View> mList;
    private ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_show);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        mViewPager = (ViewPager) findViewById(R.id.vp_avtivity_photo_show);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams lp = mViewPager.getLayoutParams();
        // Setting height equal to width gives a square pager, for example 1080 by 1080 pixels on a
        // 1080-pixel-wide display.
        lp.width=width;
        lp.height=width;
        mViewPager.setLayoutParams(lp);

        mList = new ArrayList<View>();
        // The caller must supply this extra: without it the array is null, and reading its length
        // throws NullPointerException.
        String[] pohotUrl = getIntent().getStringArrayExtra("pohotUrl");
        for (int i = 0; i < pohotUrl.length; i++) {
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            Glide.with(this).load(pohotUrl[i]).into(iv);
            // FIT_XY stretches each image to fill the square, so images that are not square are
            // distorted.
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            mList.add(i,iv);
        }
        mViewPager.setAdapter(new VpAdapter());

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    /**
     * Pages are the prebuilt views in mList, matched by identity. destroyItem removes by position,
     * which yields the same view that was added for that page.
     */
    private class VpAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view==object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mList.get(position));
            return mList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mList.get(position));
        }
    }
}
