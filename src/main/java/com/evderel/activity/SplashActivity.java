/*
 * Splash screen that fills the window, asks MainAPI for an image to display, and after a fixed
 * four-second delay routes to the guide, login or main screen. The image request and the delay run
 * independently, so routing happens whether or not the image arrives. The destination depends on
 * the "isFirst" preference and the stored user id.
 */
package com.evderel.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.activity.login.LoginActivity;
import com.evderel.activity.main.MainActivity;
import com.evderel.http.Http;
import com.evderel.http.api.MainAPI;
import com.evderel.javabean.SplashPicBean;
import com.evderel.util.SharedPrefUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends Activity {

    /**
     * Assigned inside the delayed runnable just before it is started.
     */
    private Intent intent;
    private ImageView mImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView, or Android throws when content
        // has already been added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_splash);

        mImageView = (ImageView) findViewById(R.id.iv);

        Http.getInstance()
                .create(MainAPI.class)
                .getSplashPic()
                .enqueue(new Callback<SplashPicBean>() {
                    @Override
                    public void onResponse(Call<SplashPicBean> call, Response<SplashPicBean> response) {

                        String message = response.message();
                        boolean successful = response.isSuccessful();

                        SplashPicBean bean = response.body();
                        // A null body leaves the ImageView as the layout defines it.
                        if (bean == null) {
                            return;
                        }
                        if (bean.getReturnvalue().equals("true")) {
                            //异步任务从网络中请求图片
                            Glide.with(getApplicationContext()).load(bean.getAndroid_pic()).into(mImageView);
                        }

                    }

                    @Override
                    public void onFailure(Call<SplashPicBean> call, Throwable t) {

                    }

                });

        //音频模式设为普通模式
        AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Resets the audio mode to normal each time the splash opens.
        am.setMode(AudioManager.MODE_NORMAL);
        // Created on the main thread, so the delayed runnable also runs on the UI thread.
        Handler mainHandler = new Handler();

        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                //启动下一个界面
                //1、判断是否第一次启动
                boolean isFirst = SharedPrefUtil.getBoolean(SplashActivity.this, "isFirst", false);
                if (!isFirst) {
                    //第一次启动，进入引导页
                    intent = new Intent(SplashActivity.this, GuideActivity.class);

                } else if (EvdeRelApp.getUserId() == -1){
                    //不是第一次，判断有没有登录过。
                    //没有登录过，进入登录页
                    intent = new Intent(SplashActivity.this, LoginActivity.class);
                } else {
                    //登录过，进入主页
                    intent = new Intent(SplashActivity.this, MainActivity.class);
                }

                startActivity(intent);
                // Finishing the splash keeps Back on the next screen from returning to it.
                finish();
            }
        }, 4 * 1000);

    }


}
