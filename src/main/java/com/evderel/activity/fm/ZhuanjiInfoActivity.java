/*
 * Shows one album's detail screen. It loads the album's header and program list from FMAPI using
 * the "albid" string extra, fills the title, intro, cover and list, then broadcasts the list and
 * starts MusicService. mList and mNo are parallel lists of programs and their display numbers,
 * handed to the adapter and mutated in place. The order button reverses both lists together.
 * Scroll callbacks fade the title bar in as the cover scrolls away, and the share popup reads the
 * loaded bean for its image and title.
 */
package com.evderel.activity.fm;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.evderel.R;
import com.evderel.adapter.fm.ZhuanjiInfoLvAdapter;
import com.evderel.customview.PullScrollView;
import com.evderel.http.Http;
import com.evderel.http.api.FMAPI;
import com.evderel.javabean.fm.ZhuanjiInfoBean;
import com.evderel.service.MusicService;
import com.evderel.view.activity.ProgramPlayingActivity;
import com.evderel.widget.MyListView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ZhuanjiInfoActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullScrollView.OnScrollChangedListener, PullScrollView.OnTurnListener {

    private ImageView mIvDownlode;
    private MyListView mLv;
    private ImageView mIvBack;
    private ImageView mIvShare;
    private TextView mTvTitle;
    private ImageView mIvOrder;
    private TextView mTvIntroduce;
    private ImageView mIvCover;
    private PullScrollView mMyScrollView;
    private RelativeLayout mRlTitle;
    /**
     * Toggles between 1 and 2 on each order click; 1 pairs with the jiemu_up icon and 2 with
     * jiemu_down, so it records which icon is showing rather than any sort key.
     */
    private int flag=1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuanji_info);
        // FLAG_TRANSLUCENT_STATUS exists only from KitKat (API 19), which is why the call is
        // guarded here and the method is marked @TargetApi(19).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            setTranslucentStatus(true);
        }
        // Order matters: initData and serEvent use the views looked up in initView, so calling
        // them first would hit null fields.
        initView();
        initData();
        serEvent();
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // OR-ing sets only the translucent bit and AND-ing with its complement clears only that
        // bit, leaving every other window flag as it was; the change applies only once
        // setAttributes writes the params back.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * mList holds the programs in display order and mNo holds the number shown for the item at the
     * same index; the two must stay the same length and be reordered together.
     */
    private List<ZhuanjiInfoBean.ListBean> mList;
    private List<Integer> mNo;
    private ZhuanjiInfoLvAdapter mAdapter;

    private void initView() {
        mIvDownlode = (ImageView) findViewById(R.id.iv_down_jiemu);
        mLv = (MyListView) findViewById(R.id.lv_zhuanji_info);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvShare = (ImageView) findViewById(R.id.iv_share);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvIntroduce = (TextView) findViewById(R.id.tv_zhuanji_introduce);
        mIvCover = (ImageView) findViewById(R.id.iv_cover);
        mIvOrder = (ImageView) findViewById(R.id.iv_order);
        mMyScrollView = (PullScrollView) findViewById(R.id.my_scrollview);
        //设置滚动视图从顶部开始
        mMyScrollView.smoothScrollTo(0, 0);
        mRlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        //定义需要放大的头部图片
        mMyScrollView.setHeader(mIvCover);
        //设定监听器
        mMyScrollView.setOnTurnListener(this);
    }

    private void initData() {
        mList = new ArrayList<>();
        mNo = new ArrayList<>();
        // The adapter starts with the two empty lists; loadData's callback fills these same list
        // objects and then calls notifyDataSetChanged.
        mAdapter = new ZhuanjiInfoLvAdapter(this, mList,mNo);
        mLv.setAdapter(mAdapter);
        mLv.setDividerHeight(0);
        mMyScrollView.setOnScrollChangedListener(this);
        // The request is asynchronous, so the list and header stay empty until onResponse runs.
        loadData();
    }

    private void serEvent() {
        mIvOrder.setOnClickListener(this);
        mIvDownlode.setOnClickListener(this);
        mLv.setOnItemClickListener(this);
        mIvShare.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                // bean stays null until a response body arrives, and the share actions dereference
                // it for the picture and album name, so the popup is not shown before then.
                if (bean != null) {
                    showPopupWindow(v);
                }
                break;
            case R.id.iv_down_jiemu:
                // The download screen receives the same "albid" extra this screen was started
                // with.
                Intent intentDownLoad = getIntent();
                String id = intentDownLoad.getStringExtra("albid");
                Log.e("vid",id);
                Intent intent = new Intent(this, DownLoadActivity.class);
                intent.putExtra("albid",id);
                startActivity(intent);
                break;
            case R.id.iv_order:
                // Example: flag 1 on the first press becomes 2 and shows jiemu_down with the list
                // reversed; a second press returns to 1, jiemu_up and the original order.
                if (flag==1){
                    mIvOrder.setImageResource(R.mipmap.jiemu_down);
                    flag=2;
                }else {
                    mIvOrder.setImageResource(R.mipmap.jiemu_up);
                    flag=1;
                }
                // Reversing both lists keeps each program paired with its number; with three items
                // numbered [3,2,1], the items flip and the numbers become [1,2,3], so every row
                // keeps its label.
                Collections.reverse(mList);
                Collections.reverse(mNo);
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //跳转到播放界面页面
        Intent intent = new Intent(this, ProgramPlayingActivity.class);
        // position indexes the current mList order, so the right program is opened even after the
        // list has been reversed.
        intent.putExtra("program_id", mList.get(position).getId());
        intent.putExtra("type", "2");
        startActivity(intent);
    }

    private ZhuanjiInfoBean bean;

    /**
     * The "albid" extra must be a decimal integer string, otherwise Integer.parseInt throws before
     * any request is sent; the call also passes the fixed arguments 1 and 100.
     */
    private void loadData() {
        Intent intent = getIntent();
        Http.getInstance().create(FMAPI.class).zhuanjiInfo(Integer.parseInt(intent.getStringExtra("albid")), 1, 100).enqueue(new retrofit2.Callback<ZhuanjiInfoBean>() {

            @Override
            public void onResponse(Call<ZhuanjiInfoBean> call, Response<ZhuanjiInfoBean> response) {
                // Retrofit delivers enqueue callbacks on the Android main thread, so the views and
                // lists can be updated here directly; bean is stored even when returnvalue is not
                // "true", which enables the share button.
                bean = response.body();
                if (bean != null && "true".equals(bean.getReturnvalue())) {
                    mTvTitle.setText(bean.getAlbname());
                    mTvIntroduce.setText(bean.getAlbinfo());
                    Glide.with(ZhuanjiInfoActivity.this).load(bean.getPic()).into(mIvCover);
                    mList.addAll(bean.getList());
                    // Numbers count down from the list size: for 3 programs mNo becomes [3,2,1],
                    // so the first row shows the largest number.
                    for (int i = 0; i < mList.size(); i++) {
                        mNo.add(mList.size() - i);
                    }
                    mAdapter.notifyDataSetChanged();
                    // The whole program list goes out as the broadcast's "musics" extra, cast to
                    // Serializable (mList is an ArrayList), and MusicService is started
                    // afterwards.
                    Intent intent=new Intent();
                    intent.setAction("com.evderel.player.MUSICSLOADEND");
                    intent.putExtra("musics", (Serializable) mList);
                    sendBroadcast(intent);
                    startService(new Intent(ZhuanjiInfoActivity.this, MusicService.class));
                }


            }

            // Failures are ignored, so the screen keeps an empty list and header and sharing stays
            // disabled.
            @Override
            public void onFailure(Call<ZhuanjiInfoBean> call, Throwable t) {

            }
        });
    }

    /**
     * Builds a bottom sheet with five share targets; every handler shares the same text, link,
     * cover image and album title and differs only in the SHARE_MEDIA platform, then dismisses the
     * popup.
     */
    private void showPopupWindow(View v) {
        View popView = View.inflate(this, R.layout.share_popup_window, null);
        LinearLayout llShareFriendsCircle = (LinearLayout) popView.findViewById(R.id.ll_share_friends_circle);
        LinearLayout llShareWeChat = (LinearLayout) popView.findViewById(R.id.ll_share_we_chat);
        LinearLayout llShareQQ = (LinearLayout) popView.findViewById(R.id.ll_share_qq);
        LinearLayout llShareQQQzone = (LinearLayout) popView.findViewById(R.id.ll_share_qq_qzone);
        LinearLayout llShareWeiBo = (LinearLayout) popView.findViewById(R.id.ll_share_weibo);

        // Full screen width and content height; being focusable lets the popup take key and touch
        // focus while it is shown.
        final PopupWindow popWindow = new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
        popWindow.setAnimationStyle(com.evderel.R.style.AnimBottom);
        popWindow.setFocusable(true);


        llShareFriendsCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareAction(ZhuanjiInfoActivity.this)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withText("我在鹊桥FM发现了一档很不错的节目，推荐给你哦~~~")
                        .withTargetUrl("http://www.share-site.example/h5/share/APPdownload.html")
                        .withMedia(new UMImage(ZhuanjiInfoActivity.this, bean.getPic()))
                        .withTitle(bean.getAlbname())
                        .setCallback(umShareListener)
                        .share();
                popWindow.dismiss();
            }
        });
        llShareWeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareAction(ZhuanjiInfoActivity.this)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .withText("我在鹊桥FM发现了一档很不错的节目，推荐给你哦~~~")
                        .withTargetUrl("http://www.share-site.example/h5/share/APPdownload.html")
                        .withMedia(new UMImage(ZhuanjiInfoActivity.this, bean.getPic()))
                        .withTitle(bean.getAlbname())
                        .setCallback(umShareListener)
                        .share();
                popWindow.dismiss();
            }
        });
        llShareQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareAction(ZhuanjiInfoActivity.this)
                        .setPlatform(SHARE_MEDIA.QQ)
                        .withText("我在鹊桥FM发现了一档很不错的节目，推荐给你哦~~~")
                        .withTargetUrl("http://www.share-site.example/h5/share/APPdownload.html")
                        .withMedia(new UMImage(ZhuanjiInfoActivity.this, bean.getPic()))
                        .withTitle(bean.getAlbname())
                        .setCallback(umShareListener)
                        .share();
                popWindow.dismiss();
            }
        });
        llShareQQQzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareAction(ZhuanjiInfoActivity.this)
                        .setPlatform(SHARE_MEDIA.QZONE)
                        .withText("我在鹊桥FM发现了一档很不错的节目，推荐给你哦~~~")
                        .withTargetUrl("http://www.share-site.example/h5/share/APPdownload.html")
                        .withMedia(new UMImage(ZhuanjiInfoActivity.this, bean.getPic()))
                        .withTitle(bean.getAlbname())
                        .setCallback(umShareListener)
                        .share();
                popWindow.dismiss();
            }
        });
        llShareWeiBo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareAction(ZhuanjiInfoActivity.this)
                        .setPlatform(SHARE_MEDIA.SINA)
                        .withText("我在鹊桥FM发现了一档很不错的节目，推荐给你哦~~~")
                        .withTargetUrl("http://www.share-site.example/h5/share/APPdownload.html")
                        .withMedia(new UMImage(ZhuanjiInfoActivity.this, bean.getPic()))
                        .withTitle(bean.getAlbname())
                        .setCallback(umShareListener)
                        .share();
                popWindow.dismiss();
            }
        });
        // A translucent black background drawable is set before showing, which PopupWindow needs
        // for outside taps to dismiss a focusable popup.
        ColorDrawable dw = new ColorDrawable(0x30000000);
        popWindow.setBackgroundDrawable(dw);
        // Anchored to the window of the clicked view and placed at its bottom edge with no offset.
        popWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    //友盟分享回调
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);

            Toast.makeText(ZhuanjiInfoActivity.this, "分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(ZhuanjiInfoActivity.this, "分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
                Log.d("throw", "throw:" + t.getLocalizedMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(ZhuanjiInfoActivity.this, "分享取消了", Toast.LENGTH_SHORT).show();
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets the Umeng share SDK finish platform logins and share flows
        // that return through an activity result, which the share callbacks depend on.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
        //标题背景的透明度随着滑动变化
        mRlTitle.setBackgroundColor(Color.parseColor("#D12754"));
        //根据顶部图片高度计算透明度
        if (mIvCover != null && mIvCover.getHeight()>0) {
            if (t < mIvCover.getHeight()) {
                if (t >= 0) {
                    // Float division avoids integer truncation to 0; example: cover height 400 and
                    // t 100 gives 0.25 * 255 = 63.75, cast to alpha 63.
                    int progress = (int) ((new Float(t) / new Float(mIvCover.getHeight())) * 255);
                    mRlTitle.getBackground().setAlpha(progress);
                } else {
                    // Negative offsets, such as while pulling down past the top, keep the bar
                    // fully transparent.
                    mRlTitle.getBackground().setAlpha(0);
                }
            } else {
                // Once the cover has scrolled completely out of view the bar stays fully opaque.
                mRlTitle.getBackground().setAlpha(255);
            }
        }
    }

    @Override
    public void onTurn() {

    }
}
