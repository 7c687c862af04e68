/*
 * Lets the user rate a company from one to five stars with a text comment, then posts the review.
 * Star clicks set starCount and repaint all five star images. The publish click checks that a
 * rating and text are present before sending the user id, the "companyId" intent extra, the rating
 * and the trimmed text. A "true" reply shows a success toast and closes the screen. Other replies
 * show the server's message, and a missing body or failed request shows a network error toast.
 */
package com.evderel.activity.company;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.core.BaseAppCompatActivity;
import com.evderel.http.Http;
import com.evderel.http.api.CompanyAPI;
import com.evderel.javabean.company.WriteCommentBean;
import com.evderel.util.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 品牌商点评页面
 */
public class WriteCommentActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private ImageView mIvStar1;
    private ImageView mIvStar2;
    private ImageView mIvStar3;
    private ImageView mIvStar4;
    private ImageView mIvStar5;
    private TextView mTvPublish;
    /**
     * Chosen rating, which stays 0 until a star is tapped. A value of 0 blocks publishing.
     */
    private int starCount = 0;
    private EditText mEt;

    //-------------------------已有的方法------------------------
    @Override
    protected int getLayoutId() {
        return R.layout.activity_write_comment;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvStar1 = (ImageView) findViewById(R.id.iv_star1);
        mIvStar2 = (ImageView) findViewById(R.id.iv_star2);
        mIvStar3 = (ImageView) findViewById(R.id.iv_star3);
        mIvStar4 = (ImageView) findViewById(R.id.iv_star4);
        mIvStar5 = (ImageView) findViewById(R.id.iv_star5);
        mTvPublish = (TextView) findViewById(R.id.tv_publish);
        mEt = (EditText) findViewById(R.id.et_comment);
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    protected void initListeners() {
        mIvBack.setOnClickListener(this);
        mTvPublish.setOnClickListener(this);
        mIvStar1.setOnClickListener(this);
        mIvStar2.setOnClickListener(this);
        mIvStar3.setOnClickListener(this);
        mIvStar4.setOnClickListener(this);
        mIvStar5.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    //-------------------点击事件---------------------

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Each star case sets all five images, not just the tapped one, so the rating can also
            // be lowered. Example: after star 4, tapping star 2 sets starCount to 2 and paints
            // stars 3 to 5 gray again.
            case R.id.iv_star1:
                starCount = 1;
                mIvStar1.setImageResource(R.mipmap.red_star);
                mIvStar2.setImageResource(R.mipmap.gray_star);
                mIvStar3.setImageResource(R.mipmap.gray_star);
                mIvStar4.setImageResource(R.mipmap.gray_star);
                mIvStar5.setImageResource(R.mipmap.gray_star);
                break;
            case R.id.iv_star2:
                starCount = 2;
                mIvStar1.setImageResource(R.mipmap.red_star);
                mIvStar2.setImageResource(R.mipmap.red_star);
                mIvStar3.setImageResource(R.mipmap.gray_star);
                mIvStar4.setImageResource(R.mipmap.gray_star);
                mIvStar5.setImageResource(R.mipmap.gray_star);
                break;
            case R.id.iv_star3:
                starCount = 3;
                mIvStar1.setImageResource(R.mipmap.red_star);
                mIvStar2.setImageResource(R.mipmap.red_star);
                mIvStar3.setImageResource(R.mipmap.red_star);
                mIvStar4.setImageResource(R.mipmap.gray_star);
                mIvStar5.setImageResource(R.mipmap.gray_star);
                break;
            case R.id.iv_star4:
                starCount = 4;
                mIvStar1.setImageResource(R.mipmap.red_star);
                mIvStar2.setImageResource(R.mipmap.red_star);
                mIvStar3.setImageResource(R.mipmap.red_star);
                mIvStar4.setImageResource(R.mipmap.red_star);
                mIvStar5.setImageResource(R.mipmap.gray_star);
                break;
            case R.id.iv_star5:
                starCount = 5;
                mIvStar1.setImageResource(R.mipmap.red_star);
                mIvStar2.setImageResource(R.mipmap.red_star);
                mIvStar3.setImageResource(R.mipmap.red_star);
                mIvStar4.setImageResource(R.mipmap.red_star);
                mIvStar5.setImageResource(R.mipmap.red_star);
                break;
            // Publishing reads "companyId" with getStringExtra and parses it to int, so the
            // starting Intent must carry it as a numeric String extra.
            case R.id.tv_publish:
                // The rating is checked before the text, so when both are missing only the star
                // message shows.
                if (starCount == 0) {
                    ToastUtils.showShort(WriteCommentActivity.this, "请至少给一颗星哦~");
                } else if (TextUtils.isEmpty(mEt.getText().toString())) {
                    ToastUtils.showShort(WriteCommentActivity.this, "请填写点评内容");
                } else {
                    //发表点评的网络请求
                    Http.getInstance().create(CompanyAPI.class).publishComment(
                            EvdeRelApp.getUserId(),
                            Integer.parseInt(getIntent().getStringExtra("companyId")),
                            starCount,
                            mEt.getText().toString().trim())
                        .enqueue(new Callback<WriteCommentBean>() {
                            @Override
                            public void onResponse(Call<WriteCommentBean> call, Response<WriteCommentBean> response) {
                                WriteCommentBean bean = response.body();
                                // Retrofit gives a null body for a non-2xx HTTP status, and that
                                // case gets the same message as a failed request.
                                if (bean == null) {
                                    ToastUtils.showShort(WriteCommentActivity.this, "网络异常，请检查网络");
                                    return;
                                }
                                // The screen closes only on success, so after a rejected comment
                                // the user keeps the text and stars to try again.
                                if (bean.getReturnvalue().equals("true")) {
                                    ToastUtils.showShort(WriteCommentActivity.this, "点评发表成功！");
                                    finish();
                                } else {
                                    ToastUtils.showShort(WriteCommentActivity.this, bean.getMsg());
                                }

                            }

                            @Override
                            public void onFailure(Call<WriteCommentBean> call, Throwable t) {
                                // Runs when no HTTP response arrived at all, such as a connection
                                // error.
                                ToastUtils.showShort(WriteCommentActivity.this, "网络异常，请检查网络");
                            }
                        });
                }
                break;
        }
    }

}
