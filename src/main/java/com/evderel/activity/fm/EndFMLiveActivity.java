/*
 * Shows a summary when a live FM broadcast ends: the listener count, gift count and a "qqbi"
 * figure, all taken from string extras in the launching intent. Listener counts of 10,000 or more
 * are shown in units of ten thousand with a "w" suffix. The close icon and the playback row both
 * just finish the activity.
 */
package com.evderel.activity.fm;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evderel.R;

public class EndFMLiveActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mIvClose;
    private TextView mTvListener;
    private TextView mTvGift;
    private TextView mTvQqbi;
    private LinearLayout mLlReplayLive;

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must come before setContentView, or Android throws a runtime exception.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        setContentView(R.layout.activity_end_fmlive);

        initView();
        initData();
        setEvent();
    }

    private void initView() {
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mTvListener = (TextView) findViewById(R.id.tv_listener);
        mTvGift = (TextView) findViewById(R.id.tv_gift);
        mTvQqbi = (TextView) findViewById(R.id.tv_qqbi);
        mLlReplayLive = (LinearLayout) findViewById(R.id.ll_live_playback);
        // The playback row is forced visible whatever the layout sets.
        mLlReplayLive.setVisibility(View.VISIBLE);
    }

    private void initData() {
        // parseInt throws if "watch_num" is missing or not numeric, so the caller must always send
        // it.
        int listener = Integer.parseInt(getIntent().getStringExtra("watch_num"));

        // Example: 9999 shows "9999", while 25,300 shows "2.5w" (25,300 / 10000 = 2.53, rounded to
        // one decimal).
        mTvListener.setText(listener < 10000 ? listener + "" : String.format("%.1fw", listener / 10000f));
        mTvGift.setText(getIntent().getStringExtra("gift_num"));
        mTvQqbi.setText(getIntent().getStringExtra("qqbi"));

        mLlReplayLive.setOnClickListener(this);
    }

    private void setEvent() {
        mIvClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_close:
                finish();
                break;
            // The playback row does nothing beyond closing this screen.
            case R.id.ll_live_playback:
                finish();
                break;
        }
    }

}
