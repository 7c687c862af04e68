/*
 * Shows a screen with a back arrow and asks the server once, on creation, whether the user has
 * bound WeChat. If bind_wx is "yes", the tv_no_bind view is hidden. Any other answer, a null body,
 * a non-"true" returnvalue or a failed request leaves the layout as inflated.
 */
package com.evderel.activity.gongxiangdanshen;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.http.Http;
import com.evderel.http.api.GongxiangdanshenAPI;
import com.evderel.javabean.gongxiangdanshen.IfBindWechatBean;

import retrofit2.Call;
import retrofit2.Response;

public class ClearingActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mIvBack;

    /**
     * Sets or clears only FLAG_TRANSLUCENT_STATUS; needs API 19, hence the version check below.
     */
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
        setContentView(R.layout.activity_clearing);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }

        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        // Called once from onCreate; no other path sends this request.
        ifBindWechat();
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    private void ifBindWechat(){
        Http.getInstance().create(GongxiangdanshenAPI.class).ifBindWechat(EvdeRelApp.getUserId()).enqueue(new retrofit2.Callback<IfBindWechatBean>() {
            @Override
            public void onResponse(Call<IfBindWechatBean> call, Response<IfBindWechatBean> response) {
                if(response.body() != null && response.body().getReturnvalue().equals("true")){
                    // Only the exact string "yes" hides the notice; the view is never shown again
                    // from here.
                    if(response.body().getBind_wx().equals("yes")){
                        findViewById(R.id.tv_no_bind).setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<IfBindWechatBean> call, Throwable t) {

            }
        });
    }
}
