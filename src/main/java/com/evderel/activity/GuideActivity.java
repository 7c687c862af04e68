/*
 * Shows a full-screen, swipeable series of guide pictures fetched from the server, with a
 * countdown that moves on after about five seconds. initData requests the picture list. On
 * success, each picture becomes an ImageView in guids and its indicator dot is shown, the pager
 * adapter is refreshed, and a Timer posts one message per second to the main-thread handler, which
 * updates the countdown label. Reaching zero, tapping the label or tapping the last-page button
 * all lead to checkPremission. Once fine location is granted, that stores isFirst=true and
 * replaces this screen with LoginActivity. An empty picture list goes straight to that check.
 */
package com.evderel.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evderel.R;
import com.evderel.activity.login.LoginActivity;
import com.evderel.http.Http;
import com.evderel.http.api.MainAPI;
import com.evderel.javabean.main.GuidePicBean;
import com.evderel.util.SharedPrefUtil;
import com.evderel.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GuideActivity extends Activity{

    private ViewPager viewPager;
    private MyAdapter adapter;
    /**
     * Pager pages, filled only from the server response, so the adapter reports zero pages until
     * it arrives.
     */
    private List<ImageView> guids;
    private Button btn2;
    private static final int LOCATION_PERMISSION = 1;
    /**
     * Ten indicator dots from the layout, indexed in step with guids. The response loop calls
     * get(i) for each picture, so it relies on at most ten pictures.
     */
    private List<ImageView> mPointList;
    private Timer mTimer;
    private TextView mTvTimer;
    /**
     * Seconds left. The timer task sends this value and then decrements it, so the label reads 5
     * down to 0.
     */
    private int timerTime=5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window flags are set before setContentView, since window features must be requested
        // before content is added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//隐藏状态栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏
        setContentView(R.layout.activity_guide);
        // initViews runs first because initData and initEvent use the views it looks up.
        initViews();
        initData();
        initEvent();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the timer and dropping queued messages keeps a late tick from reaching
        // checkPremission after the screen is gone.
        if (mTimer != null) {
            mTimer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Created on the main thread, so messages sent from the timer thread are handled there, where
     * the label may be changed. msg.what carries the remaining seconds.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mTvTimer.setText(msg.what+"s 跳过");
            if(msg.what==0){
                checkPremission();
            }
        }
    };

    private void initEvent() {

        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入登录界面
                if (mTimer != null) {
                    mTimer.cancel();
                }
                checkPremission();

            }
        });

        mTvTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTimer != null) {
                    mTimer.cancel();
                }
                checkPremission();
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                //如果滑动到最后一页，显示按钮，否则隐藏
                if(position==guids.size()-1){
                    btn2.setVisibility(View.VISIBLE);
                }else{
                    btn2.setVisibility(View.GONE);
                }

                for(int i = 0; i<guids.size(); i++){
                    if(i == position){
                        mPointList.get(i).setImageResource(R.mipmap.solid);
                    }else{
                        mPointList.get(i).setImageResource(R.mipmap.hollow);
                    }
                }
            }
        });

    }

    private void initData() {
        guids = new ArrayList<>();

        //指示点集合
        mPointList=new ArrayList<>();
        mPointList.add((ImageView) findViewById(R.id.iv_point1));
        mPointList.add((ImageView) findViewById(R.id.iv_point2));
        mPointList.add((ImageView) findViewById(R.id.iv_point3));
        mPointList.add((ImageView) findViewById(R.id.iv_point4));
        mPointList.add((ImageView) findViewById(R.id.iv_point5));
        mPointList.add((ImageView) findViewById(R.id.iv_point6));
        mPointList.add((ImageView) findViewById(R.id.iv_point7));
        mPointList.add((ImageView) findViewById(R.id.iv_point8));
        mPointList.add((ImageView) findViewById(R.id.iv_point9));
        mPointList.add((ImageView) findViewById(R.id.iv_point10));

        adapter = new MyAdapter();
        viewPager.setAdapter(adapter);

        // Asynchronous: the callbacks run after onCreate returns, so the pager starts empty. On
        // failure, nothing is shown and no countdown starts.
        Http.getInstance().create(MainAPI.class).getGuide().enqueue(new Callback<GuidePicBean>() {
            @Override
            public void onResponse(Call<GuidePicBean> call, Response<GuidePicBean> response) {

                GuidePicBean bean=response.body();
                if(bean==null){
                    return;
                }
                // Any returnvalue other than the string "true" only shows the server's msg as a
                // toast.
                if(bean.getReturnvalue().equals("true")){
                    if(bean.getList().size()>0){
                        for (int i = 0;i<bean.getList().size(); i++){
                            ImageView iv = new ImageView(GuideActivity.this);
                            ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            iv.setLayoutParams(p);
                            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            Glide.with(GuideActivity.this)
                                    .load(bean.getList().get(i).getPic()).into(iv);
                            guids.add(iv);

                            mPointList.get(i).setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                        // onPageSelected does not fire for the page shown initially, so a
                        // single-page guide shows the button here.
                        if(bean.getList().size()==1){
                            btn2.setVisibility(View.VISIBLE);
                        }

                        // Runs at once and then every 1000 ms. Ticks send 5 down to 0, and the
                        // next tick, with timerTime at -1, cancels the timer.
                        mTimer = new Timer();
                        TimerTask task = new TimerTask() {
                            @Override
                            public void run() {
                                if(timerTime>=0){
                                    handler.sendEmptyMessage(timerTime);
                                }else{
                                    mTimer.cancel();
                                }
                                timerTime--;

                            }
                        };
                        mTimer.schedule(task, 0, 1000);

                    }else{
                        checkPremission();
                    }
                }else{
                    ToastUtils.showShort(GuideActivity.this,bean.getMsg());
                }
            }

            @Override
            public void onFailure(Call<GuidePicBean> call, Throwable t) {

            }
        });


    }
    /**
     * With fine location already granted, it records isFirst and opens login at once. Otherwise it
     * only requests the permission, and onRequestPermissionsResult continues from there.
     */
    private void checkPremission() {
        String perms[] = {
                Manifest.permission.ACCESS_FINE_LOCATION};
        boolean isHasLocationPerm = ContextCompat.checkSelfPermission(this, perms[0]) == PackageManager.PERMISSION_GRANTED;

        if (!isHasLocationPerm) {
            ActivityCompat.requestPermissions(this, perms, LOCATION_PERMISSION);
        } else {
            SharedPrefUtil.putBoolean(this, "isFirst", true);
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {

            case LOCATION_PERMISSION:
                boolean isGranted = false;

                //权限被授予
                if (grantResults.length >= 1 && grantResults[grantResults.length - 1] == PackageManager.PERMISSION_GRANTED) {
                    isGranted = true;
                }

                if (isGranted) {
                    SharedPrefUtil.putBoolean(this, "isFirst", true);
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    finish();

                } else {
                    // The user stays here and can request again through the skip label or the
                    // enter button.
                    ToastUtils.showShort(this, "定位失败，请授予定位权限");
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }

    }


    /**
     * Serves the ImageViews in guids as the page objects themselves, so identity matches a page
     * and destroyItem only detaches the view, which stays in guids for reuse.
     */
    private class MyAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            return guids.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = guids.get(position);
            container.addView(view);
            return view;
        }
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        btn2 = (Button) findViewById(R.id.btn2);
        mTvTimer = (TextView) findViewById(R.id.tv_timer);
    }
}
