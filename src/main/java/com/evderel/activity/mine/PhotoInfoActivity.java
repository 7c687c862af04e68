/*
 * Shows one picture, whose address and id arrive as the "picture_uri" and "picture_id" intent
 * extras, as a square filling the screen width, and lets the user send that id with the current
 * user id to the server as their cover photo. initView reads the extras and must run before
 * onClick, since AddCover sends the stored pictureId. The request runs asynchronously through
 * Retrofit, and the screen closes only when the server answers "true".
 */
package com.evderel.activity.mine;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.base.BaseActivity;
import com.evderel.base.ContentPage;
import com.evderel.http.Http;
import com.evderel.http.api.AddCoverAPI;
import com.evderel.javabean.mine.PhotoInfoBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PhotoInfoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivBack;
    private ImageView iv_big_picture;
    private String pictureId;
    private Button set_fm_bt;
    @Override
    protected void activityOnCreate(Bundle savedInstanceState) {

    }

    @Override
    protected View initTitleView() {
        return View.inflate(mActivity, R.layout.title_base_mine, null);
    }

    @Override
    protected View initContentLayout() {
        return View.inflate(mActivity, R.layout.activity_photo_info, null);
    }

    @Override
    protected void initTitle() {
        TextView tv_title = (TextView) mTitleView.findViewById(R.id.tv_title);
        tv_title.setText("");
    }

    @Override
    protected void initView() {
        ivBack = (ImageView) mTitleView.findViewById(R.id.iv_back);
        iv_big_picture = (ImageView) mContentView.findViewById(R.id.iv_big_picture);
        WindowManager wm = (WindowManager) PhotoInfoActivity.this.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // Height is set equal to the screen width in pixels, so a 1080-pixel wide display gives a
        // 1080 by 1080 view; centerCrop then fills that square by cropping the picture.
        ViewGroup.LayoutParams lp = iv_big_picture.getLayoutParams();
        lp.width = width;
        lp.height = width;
        iv_big_picture.setLayoutParams(lp);
        set_fm_bt = (Button) mContentView.findViewById(R.id.set_fm_bt);
        String url = getIntent().getStringExtra("picture_uri");
        pictureId = getIntent().getStringExtra("picture_id");
        Glide.with(mActivity)
                .load(url)
                .thumbnail(1)
                .centerCrop()
                .error(R.mipmap.ic_nearbypeople_defaulthead)
                .into(iv_big_picture);

    }

    @Override
    protected void initEvent() {
        ivBack.setOnClickListener(this);
        set_fm_bt.setOnClickListener(this);
    }

    @Override
    protected ContentPage.RequestState onLoad() {
        return ContentPage.RequestState.STATE_SUCCESS;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.set_fm_bt:
                AddCover();
                break;
        }
    }
    public void AddCover(){
        // The user id is read at click time, so the request uses whichever id is current at that
        // moment.
        userid = EvdeRelApp.getUserId();
        AddCoverAPI addCover = Http.getInstance().create(AddCoverAPI.class);
        Call<PhotoInfoBean> coverPhoto = addCover.addCoverPhoto(userid, pictureId);
        coverPhoto.enqueue(new Callback<PhotoInfoBean>() {
            @Override
            public void onResponse(Call<PhotoInfoBean> call, Response<PhotoInfoBean> response) {
                // Retrofit gives a null body for non-2xx replies, which is reported the same way
                // as a network failure.
                PhotoInfoBean infoPhoto = response.body();
                if (infoPhoto == null) {
                    toast("网络异常");
                    return;
                }
                // Comparing from the constant side means a missing returnvalue falls to the else
                // branch and only shows the message.
                if ("true".equals(infoPhoto.getReturnvalue())) {
                    toast(infoPhoto.getMsg());
                    finish();
                } else {
                    toast(infoPhoto.getMsg());
                }

            }

            @Override
            public void onFailure(Call<PhotoInfoBean> call, Throwable t) {
                // Failures such as no connection only show a toast; the screen stays open so the
                // user can try again.
                toast("网络异常");
            }
        });
    }

}
