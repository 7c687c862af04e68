/*
 * Shows the signed-in user's invite code, a banner of images, and one tab per invited group, and
 * lets the user share the code to social platforms. onCreate binds the views, starts two Retrofit
 * requests (group counts and banner images), attaches the still-empty pager adapter and wires up
 * the click handlers. The group-count callback fills the shared title and fragment lists and then
 * refreshes the adapter, so tabs appear only after that reply arrives. The invite code comes from
 * the launching Intent's "yq_code" extra. That extra is read again each time a share is built.
 */
package com.evderel.activity.mine;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.activity.main.SlideShowView;
import com.evderel.activity.mine.userinfo.SignRuleActivity;
import com.evderel.adapter.mine.InviteCodeVpAdapter;
import com.evderel.fragment.mine.MyInvitedFragment;
import com.evderel.http.Http;
import com.evderel.http.api.InviteFriendsAPI;
import com.evderel.http.api.MessagePicLunboAPI;
import com.evderel.javabean.MessagePicLunBoBean;
import com.evderel.javabean.mine.InviteFriendsGroupBean;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class InviteCodeMineActivity extends AppCompatActivity {

    private ImageView ivBack;
    private TextView tvTitle;
    private SlideShowView slideShowView;
    private TextView tvInviteCodeRules;

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Built in initData over mTitles and mFragments; assigned to the ViewPager in setData before
     * either list has entries.
     */
    private InviteCodeVpAdapter mAdapter;
    /**
     * Tab titles, index-aligned with mFragments: entry i of each describes the same group tab.
     * Both start empty and are filled only by the group-count callback.
     */
    private List<String> mTitles;
    private List<Fragment> mFragments;
    private List<InviteFriendsGroupBean.ListBean> mData = new ArrayList<>();
    private InviteFriendsAPI mInviteFriendsAPI;
    /**
     * Last group-count reply; null until onResponse runs with a non-null body.
     */
    private InviteFriendsGroupBean mInviteFriendsGroupBean;
    private TextView mTvPeopleCount;
    private TextView mTvGroupCount;

    private TextView tvCode;
    private Button btnShareCode;
    /**
     * Banner items, replaced by a new empty list on every getPicLunbo call before the reply is
     * appended.
     */
    private List<MessagePicLunBoBean.ListBean> picLunBoList;
    private MessagePicLunboAPI mMessagePicLunboAPI;

    private int pageno = 1;
    private int pagesize = 10;

    /**
     * Sets or clears only the translucent-status bit, leaving every other window flag as it was.
     * The annotation and the caller's SDK check limit it to KitKat and later.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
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
        // Must come before super.onCreate and setContentView, because window features cannot be
        // requested once content has been set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitecode_mine);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }

        // Order matters: views are bound first because later steps and the network callbacks use
        // them. setData attaches the adapter while the lists are still empty. Retrofit callbacks
        // arrive on the main thread after onCreate returns and fill the lists later.
        initView();
        initData();
        setData();
        initListener();
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        slideShowView = (SlideShowView) findViewById(R.id.slideshowView);
        tvInviteCodeRules = (TextView) findViewById(R.id.tv_invitation_code_usage_rule);
        tvCode = (TextView) findViewById(R.id.tv_code);
        btnShareCode = (Button) findViewById(R.id.btn_next);
        mTvPeopleCount = (TextView) findViewById(R.id.tv_invitePeople);
        mTvGroupCount = (TextView) findViewById(R.id.tv_inviteGroup);

        mTabLayout = (TabLayout) findViewById(R.id.tl_invitecode);
        mViewPager = (ViewPager) findViewById(R.id.vp_invitecode);

        // The banner spans the screen width and is 24% of it tall; for example, 1080 px wide gives
        // (int) 259.2 = 259 px tall.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams lp = slideShowView.getLayoutParams();
        lp.width = width;
        lp.height = (int) (width * 0.24);
        slideShowView.setLayoutParams(lp);
    }

    private void initData() {
        mTitles = new ArrayList<>();
        mFragments = new ArrayList<>();
        mAdapter = new InviteCodeVpAdapter(getSupportFragmentManager(), mTitles, mFragments);
        mInviteFriendsAPI = Http.getInstance().create(InviteFriendsAPI.class);

        // Group counts are requested for the current user id; the reply decides the people and
        // group counters and how many tabs exist.
        Call<InviteFriendsGroupBean> groupCount = mInviteFriendsAPI.groupCount(EvdeRelApp.getUserId());
        groupCount.enqueue(new retrofit2.Callback<InviteFriendsGroupBean>() {
            @Override
            public void onResponse(Call<InviteFriendsGroupBean> call, Response<InviteFriendsGroupBean> response) {
                mInviteFriendsGroupBean = response.body();
                // An empty body leaves the counters, titles and tabs unchanged.
                if (mInviteFriendsGroupBean == null) {
                    return;
                }
                // More than three groups switch the tabs to scrollable; with three or fewer the
                // layout's default mode is kept.
                if (mInviteFriendsGroupBean.getList() != null && mInviteFriendsGroupBean.getList().size() > 3) {
                    mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                }
                mTvPeopleCount.setText(mInviteFriendsGroupBean.getYqnum());
                mTvGroupCount.setText(mInviteFriendsGroupBean.getCount());
                // Tabs are built only when returnvalue is the string "true". The group count
                // string is parsed to an int for the number of tabs; for example, "2" yields
                // titles for groups 1 and 2, since i + 1 numbers them from one.
                if (mInviteFriendsGroupBean.getReturnvalue().equals("true")) {
                    for (int i = 0; i < Integer.parseInt(mInviteFriendsGroupBean.getCount()); i++) {
                        mTitles.add("组" + (i + 1) + "（成功）");
                    }
                    // Each page is a MyInvitedFragment whose "gid" argument is the groupid of list
                    // entry i, parsed to an int. This requires the list to hold at least as many
                    // entries as the parsed count.
                    for (int i = 0; i < Integer.parseInt(mInviteFriendsGroupBean.getCount()); i++) {
                        Fragment fragment = new MyInvitedFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("gid", Integer.parseInt(mInviteFriendsGroupBean.getList().get(i).getGroupid()));
                        fragment.setArguments(bundle);
                        mFragments.add(fragment);
                    }
                    // Called once, after both lists are complete, so the titles and pages stay
                    // aligned when the pager and tabs refresh.
                    mAdapter.notifyDataSetChanged();
                }
            }

            // On failure nothing is shown, and the pager keeps zero tabs.
            @Override
            public void onFailure(Call<InviteFriendsGroupBean> call, Throwable t) {
            }
        });
        // The banner request runs independently of the group request; either reply may arrive
        // first.
        getPicLunbo();

    }

    private void setData() {
        tvTitle.setText("我的邀请码");
        // The code shown here is the same extra embedded in every share text and link.
        tvCode.setText(getIntent().getStringExtra("yq_code"));
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // Indicator height is in pixels.
        mTabLayout.setSelectedTabIndicatorHeight(3);
        mTabLayout.setSelectedTabIndicatorColor(Color.RED);
    }

    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tvInviteCodeRules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(InviteCodeMineActivity.this, SignRuleActivity.class);
                // The "type" extra is passed to SignRuleActivity as the string "2"; how it is used
                // is decided there.
                intent.putExtra("type", "2");
                startActivity(intent);
            }
        });

        btnShareCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupWindow(view);
            }
        });
    }

    /**
     * Fetches banner images, passing the argument 6 unchanged to picLunbo. Successful results go
     * to slideShowView; a refusal or network failure is reported with a toast.
     */
    private void getPicLunbo() {
        picLunBoList = new ArrayList<>();
        mMessagePicLunboAPI = Http.getInstance().create(MessagePicLunboAPI.class);
        Call<MessagePicLunBoBean> picLunboCall = mMessagePicLunboAPI.picLunbo(6);
        picLunboCall.enqueue(new retrofit2.Callback<MessagePicLunBoBean>() {
            @Override
            public void onResponse(Call<MessagePicLunBoBean> call, Response<MessagePicLunBoBean> response) {
                MessagePicLunBoBean body = response.body();
                if (body == null) {
                    return;
                }
                // When returnvalue is "true" the items are appended and handed to the slideshow;
                // otherwise the server's msg is toasted.
                if (body.getReturnvalue().equals("true")) {
                    picLunBoList.addAll(response.body().getList());
                    slideShowView.setImageUrls(picLunBoList);
                } else {
                    Toast.makeText(InviteCodeMineActivity.this, body.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<MessagePicLunBoBean> call, Throwable t) {
                Toast.makeText(InviteCodeMineActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Builds a bottom popup with five share targets. Each target shares the same text,
     * registration link, app icon and title to one platform, then dismisses the popup. A new popup
     * and new listeners are created on every button press.
     */
    private void showPopupWindow(View v) {
        View popView = View.inflate(this, R.layout.share_popup_window, null);
        LinearLayout llShareFriendsCircle = (LinearLayout) popView.findViewById(R.id.ll_share_friends_circle);
        LinearLayout llShareWeChat = (LinearLayout) popView.findViewById(R.id.ll_share_we_chat);
        LinearLayout llShareQQ = (LinearLayout) popView.findViewById(R.id.ll_share_qq);
        LinearLayout llShareQQQzone = (LinearLayout) popView.findViewById(R.id.ll_share_qq_qzone);
        LinearLayout llShareWeiBo = (LinearLayout) popView.findViewById(R.id.ll_share_weibo);

        // Full screen width, with a height that wraps the inflated layout.
        final PopupWindow popWindow = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popWindow.setAnimationStyle(R.style.AnimBottom);
        // Focusable, so the popup takes key and touch input such as Back while it is shown.
        popWindow.setFocusable(true);
        llShareFriendsCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text and link both embed the "yq_code" extra. The outcome is reported through
                // umShareListener, shared by all five targets.
                new ShareAction(InviteCodeMineActivity.this)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withText("分享一个邀请码：" + getIntent().getStringExtra("yq_code") + "给您，快来加入鹊桥在线吧！")
                        .withTargetUrl("http://www.invite-site.example/wx/sign/register2.html?uType=0&yqCode=" + getIntent().getStringExtra("yq_code"))
                        .withMedia(new UMImage(InviteCodeMineActivity.this, R.mipmap.ic_appicon))
                        .withTitle("邀请码分享")
                        .setCallback(umShareListener)
                        .share();
                popWindow.dismiss();
            }
        });

        llShareWeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareAction(InviteCodeMineActivity.this)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .withText("分享一个邀请码：" + getIntent().getStringExtra("yq_code") + "给您，快来加入鹊桥在线吧！")
                        .withTargetUrl("http://www.invite-site.example/wx/sign/register2.html?uType=0&yqCode=" + getIntent().getStringExtra("yq_code"))
                        .withMedia(new UMImage(InviteCodeMineActivity.this, R.mipmap.ic_appicon))
                        .withTitle("邀请码分享")
                        .setCallback(umShareListener)
                        .share();
                popWindow.dismiss();
            }
        });

        llShareQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareAction(InviteCodeMineActivity.this)
                        .setPlatform(SHARE_MEDIA.QQ)
                        .withText("分享一个邀请码：" + getIntent().getStringExtra("yq_code") + "给您，快来加入鹊桥在线吧！")
                        .withTargetUrl("http://www.invite-site.example/wx/sign/register2.html?uType=0&yqCode=" + getIntent().getStringExtra("yq_code"))
                        .withMedia(new UMImage(InviteCodeMineActivity.this, R.mipmap.ic_appicon))
                        .withTitle("邀请码分享")
                        .setCallback(umShareListener)
                        .share();
                popWindow.dismiss();
            }
        });

        llShareQQQzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareAction(InviteCodeMineActivity.this)
                        .setPlatform(SHARE_MEDIA.QZONE)
                        .withText("分享一个邀请码：" + getIntent().getStringExtra("yq_code") + "给您，快来加入鹊桥在线吧！")
                        .withTargetUrl("http://www.invite-site.example/wx/sign/register2.html?uType=0&yqCode=" + getIntent().getStringExtra("yq_code"))
                        .withMedia(new UMImage(InviteCodeMineActivity.this, R.mipmap.ic_appicon))
                        .withTitle("邀请码分享")
                        .setCallback(umShareListener)
                        .share();
                popWindow.dismiss();
            }
        });

        llShareWeiBo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareAction(InviteCodeMineActivity.this)
                        .setPlatform(SHARE_MEDIA.SINA)
                        .withText("分享一个邀请码：" + getIntent().getStringExtra("yq_code") + "给您，快来加入鹊桥在线吧！")
                        .withTargetUrl("http://www.invite-site.example/wx/sign/register2.html?uType=0&yqCode=" + getIntent().getStringExtra("yq_code"))
                        .withMedia(new UMImage(InviteCodeMineActivity.this, R.mipmap.ic_appicon))
                        .withTitle("邀请码分享")
                        .setCallback(umShareListener)
                        .share();
                popWindow.dismiss();
            }
        });

        // A translucent background is set before showing; on older platform versions a PopupWindow
        // needs a background to close on outside touches.
        ColorDrawable dw = new ColorDrawable(0x30000000);
        popWindow.setBackgroundDrawable(dw);
        // Anchored to the bottom of the window that holds v, with zero offsets.
        popWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }


    //友盟分享回调
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            Toast.makeText(InviteCodeMineActivity.this, "分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(InviteCodeMineActivity.this, "分享失败啦", Toast.LENGTH_SHORT).show();
            // The throwable may be null, so its messages are logged only when present.
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
                Log.d("throw", "throw:" + t.getLocalizedMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(InviteCodeMineActivity.this, "分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
