/*
 * Shows a lock screen that the back key cannot close; it is left only by a slide gesture on the
 * SildingFinishLayout. initViews enables left slides and disables right slides. initListeners
 * registers a listener whose two callbacks both finish the activity.
 */
package com.evderel.view.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evderel.R;
import com.evderel.bean.ProgramInfoBean;
import com.evderel.core.BaseAppCompatActivity;
import com.evderel.customview.SildingFinishLayout;

import java.util.List;

public class LockActivity extends BaseAppCompatActivity {

    @Bind(R.id.tv)
    TextView tv;
    @Bind(R.id.iv_play)
    ImageView ivPlay;
    @Bind(R.id.iv_program_cover)
    ImageView ivProgramCover;
    @Bind(R.id.silding_finish_layout)
    SildingFinishLayout sildingFinishLayout;

    private List<ProgramInfoBean.ListBean> mp3Infos;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lock;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        sildingFinishLayout.setEnableLeftSildeEvent(true);
        sildingFinishLayout.setEnableRightSildeEvent(false);
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    protected void initListeners() {
        sildingFinishLayout.setOnSildingFinishListener(new LockActivity.OnSlidingFinishListenerImplementation());
    }
    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // HOME and SEARCH fall through to the default handling; only BACK is consumed by returning
        // true.
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
                break;
            case KeyEvent.KEYCODE_SEARCH:
                break;
            case KeyEvent.KEYCODE_BACK: //屏蔽返回键
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Left empty, so the back path through onBackPressed does nothing either, matching onKeyDown.
     */
    @Override
    public void onBackPressed() {
    }

    private final class OnSlidingFinishListenerImplementation implements SildingFinishLayout.OnSildingFinishListener {
        @Override
        public void onSildingBack() {
            LockActivity.this.finish();
        }

        @Override
        public void onSildingForward() {
            LockActivity.this.finish();
        }
    }
}
