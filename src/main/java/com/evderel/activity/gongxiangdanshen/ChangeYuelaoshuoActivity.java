/*
 * Lets the user edit a text for the entry named by the "id" extra and send it to the server. The
 * avatar, nickname and current text come from the launching intent and prefill the screen. Save
 * rejects an empty box; otherwise it sends the text and closes the screen after a "true" reply.
 */
package com.evderel.activity.gongxiangdanshen;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.http.Http;
import com.evderel.http.api.GongxiangdanshenAPI;
import com.evderel.javabean.GeneralBean;
import com.evderel.util.ToastUtils;
import com.evderel.widget.CircleImageView;

import retrofit2.Call;
import retrofit2.Response;

public class ChangeYuelaoshuoActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTvSave;
    private CircleImageView mIvHead;
    private TextView mTvNickname;
    private EditText mEtContent;

    /**
     * Copied from the launching intent in initData; id is sent as an int, so it must hold a
     * decimal integer string or Integer.parseInt throws on save.
     */
    private String id;
    private String nickname;
    private String upic;
    private String yls;

    /**
     * Sets or clears only FLAG_TRANSLUCENT_STATUS; the flag needs API 19, hence the version check
     * in onCreate.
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
        setContentView(R.layout.activity_change_yuelaoshuo);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvSave = (TextView) findViewById(R.id.tv_save);
        mIvHead = (CircleImageView) findViewById(R.id.iv_head);
        mTvNickname = (TextView) findViewById(R.id.tv_nickname);
        mEtContent = (EditText) findViewById(R.id.et_content);
    }

    private void initData() {
        id = getIntent().getStringExtra("id");

        nickname = getIntent().getStringExtra("nickname");
        upic = getIntent().getStringExtra("upic");
        yls = getIntent().getStringExtra("yls");

        // Glide.with(this) ties the image load to this activity's lifecycle.
        Glide.with(this).load(upic).into(mIvHead);
        mTvNickname.setText(nickname);
        // The box starts with the current text, so saving without edits resends it unchanged.
        mEtContent.setText(yls);

    }

    private void initEvent() {
        mIvBack.setOnClickListener(this);
        mTvSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow and the save text are registered, so any id other than iv_back means
        // save.
        if(v.getId()==R.id.iv_back){
            finish();
        }else{
            // Only an empty box is rejected; text made only of spaces passes and is sent as typed.
            if(mEtContent.getText()!=null && !mEtContent.getText().toString().equals("")){
                changeYuelaoshuo();
            }else{
                ToastUtils.showShort(this,"请填写月老说");
            }
        }
    }

    private void changeYuelaoshuo(){
        Http.getInstance().create(GongxiangdanshenAPI.class).changeYuelaoshuo(EvdeRelApp.getUserId(),Integer.parseInt(id),mEtContent.getText().toString()).enqueue(new retrofit2.Callback<GeneralBean>() {
            @Override
            public void onResponse(Call<GeneralBean> call, Response<GeneralBean> response) {
                // The screen closes only on returnvalue "true". A null body or another value
                // leaves it open with no message, and a network failure shows "修改失败" and also
                // stays.
                if(response.body()!=null && response.body().getReturnvalue().equals("true")){
                    ToastUtils.showShort(ChangeYuelaoshuoActivity.this,"修改成功");
                    finish();
                }
            }

            @Override
            public void onFailure(Call<GeneralBean> call, Throwable t) {
                ToastUtils.showShort(ChangeYuelaoshuoActivity.this,"修改失败");
            }
        });
    }
}
