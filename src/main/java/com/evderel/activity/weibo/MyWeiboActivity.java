/*
 * Shows one user's profile header and that user's posts, for the user id passed in the launching
 * intent. onCreate finds the views, reads the id and attaches an empty list to the adapter.
 * loadData then fires two independent Retrofit requests: one callback fills the header, and the
 * other appends posts to the shared list. Tapping a post opens a picture or video detail screen
 * keyed by the post id, and the back icon closes the screen.
 */
package com.evderel.activity.weibo;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evderel.R;
import com.evderel.adapter.weibo.SearchResultLvAdapter;
import com.evderel.fragment.find.FastBlur;
import com.evderel.http.Http;
import com.evderel.http.api.MineAPI;
import com.evderel.http.api.WeiboAPI;
import com.evderel.javabean.mine.UserInfroDetailBean;
import com.evderel.javabean.weibo.MyWeiboListBean;
import com.evderel.util.CommonUtil;
import com.evderel.util.SharedPrefUtil;
import com.evderel.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyWeiboActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private MyWeiboActivity mActivity = MyWeiboActivity.this;

    /**
     * Clears both translucent flags and asks the window to draw system bar backgrounds, then sets
     * or clears only the translucent-status bit. With on true, the status bar ends up translucent
     * while navigation-bar translucency stays cleared.
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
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
        // The flag and the annotated helper need API 19, so older devices keep the default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            setTranslucentStatus(true);
        }
        setContentView(R.layout.activity_my_weibo);

        // Order matters: initData uses the views initView finds, and setListener attaches to those
        // same views.
        initView();
        initData();
        setListener();
    }

    private ImageView mIvBack;
    private ImageView mIvStep;
    private ImageView mIvHeadBg;

    private CircleImageView mIvHead;
    private TextView mTvNickname;
    private TextView mTvAttentionCount;
    private TextView mTvFansCount;
    private TextView mTvAllWeiboCount;
    private ListView mListView;


    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvStep = (ImageView) findViewById(R.id.iv_step);
        mIvHeadBg = (ImageView) findViewById(R.id.iv_head_bg);
        mIvHead = (CircleImageView) findViewById(R.id.iv_head);
        mTvNickname = (TextView) findViewById(R.id.tv_nickname);
        mTvAttentionCount = (TextView) findViewById(R.id.tv_attention_count);
        mTvFansCount = (TextView) findViewById(R.id.tv_fans_count);
        mTvAllWeiboCount = (TextView) findViewById(R.id.tv_all_weiwo_count);
        mListView = (ListView) findViewById(R.id.lv_my_weibo);
    }

    private int mUserid;

    private SearchResultLvAdapter<MyWeiboListBean.ListBean> mLvAdapter;
    private List<MyWeiboListBean.ListBean> mList;

    private void initData() {
        // Without the extra the id is 0, and both requests are still sent with that 0.
        mUserid = getIntent().getIntExtra("userid", 0);
        mList = new ArrayList<>();
        // The adapter holds this same list instance, so addAll followed by notifyDataSetChanged is
        // what refreshes the rows. The search screen passes its query as the third argument; this
        // screen passes null.
        mLvAdapter = new SearchResultLvAdapter<>(mList, MyWeiboActivity.this, null);
        mListView.setAdapter(mLvAdapter);

        loadData();
    }

    private void setListener() {
        mIvBack.setOnClickListener(this);

        mListView.setOnItemClickListener(this);
    }

    private void loadData() {
        // A stored identity of 4 maps to 0. Any other value, including the default 0 when nothing
        // is stored, maps to 1. The result is sent as the third argument of the detail request.
        int ln = SharedPrefUtil.getInt(MyWeiboActivity.this, "identity", 0) == 4 ? 0 : 1;
        Http.getInstance().create(MineAPI.class).userInfoDetail(mUserid, 0, ln).enqueue(new Callback<UserInfroDetailBean>() {
            @Override
            public void onResponse(Call<UserInfroDetailBean> call, Response<UserInfroDetailBean> response) {
                UserInfroDetailBean bean = response.body();
                // isFinishing stops Glide loading into a closing activity. A missing body, a
                // returnvalue other than "true", or a failure leaves the header as laid out.
                if (bean != null && bean.getReturnvalue().equals("true") && !mActivity.isFinishing()) {
                    // One picture URL feeds both the blurred background (radius argument 20) and
                    // the round avatar.
                    Glide.with(mActivity).load(bean.getUpic()).transform(new FastBlur(mActivity, 20)).into(mIvHeadBg);
                    Glide.with(mActivity).load(bean.getUpic()).into(mIvHead);
                    mIvStep.setImageResource(CommonUtil.getLevelImage(bean.getStep()));
                    // Appending "" turns each count into a String before it is shown.
                    mTvAttentionCount.setText(bean.getGz_num() + "");
                    mTvFansCount.setText(bean.getFs_num() + "");
                    mTvNickname.setText(bean.getNickname());
                }
            }

            @Override
            public void onFailure(Call<UserInfroDetailBean> call, Throwable t) {

            }
        });


        Http.getInstance().create(WeiboAPI.class).getMyWeiboList(mUserid).enqueue(new Callback<MyWeiboListBean>() {
            @Override
            public void onResponse(Call<MyWeiboListBean> call, Response<MyWeiboListBean> response) {
                MyWeiboListBean bean = response.body();
                // This callback does not check isFinishing. Results are appended, so each loadData
                // call adds to whatever mList already holds.
                if (bean != null && bean.getReturnvalue().equals("true")) {
                    mTvAllWeiboCount.setText("全部播文（" + bean.getCountall() + "）");
                    mList.addAll(bean.getList());
                    mLvAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<MyWeiboListBean> call, Throwable t) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is registered with this listener, so any click here finishes.
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent;
        // wb_type "3" opens the picture detail. Every other type goes to the video detail and also
        // passes wb_pic.
        if (mList.get(position).getWb_type().equals("3")) {
            intent = new Intent(mActivity, WeiboDetailPicActivity.class);
        } else {
            intent = new Intent(mActivity, WeiboDetailVideoActivity.class);
            intent.putExtra("wb_pic", mList.get(position).getWb_pic());
        }
        intent.putExtra("wbid", mList.get(position).getId());
        startActivity(intent);
    }
}
