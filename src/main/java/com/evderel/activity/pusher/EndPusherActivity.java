/*
 * Shows the summary screen after a live stream ends. onCreate removes the title bar, makes the
 * status bar translucent on API 19 and above, and inflates the layout. It then reads five string
 * extras from the launching Intent and binds them to text views and a circular avatar that Glide
 * loads. Tapping the end view closes the activity.
 */
package com.evderel.activity.pusher;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evderel.R;
import com.evderel.widget.CircleImageView;

/**
 * 主播结束直播页面
 */
public class EndPusherActivity extends Activity implements View.OnClickListener {
    private TextView tv_endpusher;
    private TextView tvQqbNumber;
    private TextView tvLookNumber;
    private TextView tvLove;
    private TextView tvUsername;
    private String QqBi;
    private String watchNum;
    private String likeNum;
    private String username;
    private String upic;
    private CircleImageView cirUsericonMine;

    /**
     * 初始化沉浸状态栏
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        // Both translucent flags are cleared first, so only the status bar bit is set again below
        // and the navigation bar stays opaque.
        win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Only the status bit is toggled: on=true sets it and on=false clears it, leaving the
            // other flags unchanged.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除标题栏
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);  //去除标题栏
        //沉浸状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        setContentView(R.layout.activity_endpusher);
        // This must follow setContentView, because initView looks up views in the inflated layout.
        initView();
        initData();
        initListener();

    }

    private void initView() {
        tv_endpusher = (TextView) findViewById(R.id.tv_endpusher);
        cirUsericonMine = (CircleImageView) findViewById(R.id.cir_usericon_mine);
        tvQqbNumber = (TextView) findViewById(R.id.tv_qqb_number);
        tvLookNumber = (TextView) findViewById(R.id.tv_look_number);
        tvLove = (TextView) findViewById(R.id.tv_love);
        tvUsername = (TextView) findViewById(R.id.tv_username);
        //接收数据
        QqBi = getIntent().getStringExtra("qqbi");
        watchNum = getIntent().getStringExtra("watch_num");
        likeNum = getIntent().getStringExtra("like_num");
        username = getIntent().getStringExtra("username");
        upic = getIntent().getStringExtra("upic");
        //绑定数据
        tvQqbNumber.setText(QqBi);
        tvLookNumber.setText(watchNum);
        tvLove.setText(likeNum);
        tvUsername.setText(username);
        // centerCrop fills the circular view, and the error drawable is shown when the avatar URL
        // fails to load.
        Glide.with(this).load(upic).centerCrop().thumbnail(1f).error(R.mipmap.ic_default_endpusher).into(cirUsericonMine);


    }

    private void initData() {
    }

    private void initListener() {
        tv_endpusher.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only tv_endpusher is given this listener, so this one case handles every click.
        switch (v.getId()) {
            case R.id.tv_endpusher: //点击退出
                finish();
                break;
        }
    }

}
