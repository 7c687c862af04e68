/*
 * Shows the profile of the yuelao whose id arrives as the string extra "id". Id 0 selects a
 * system-yuelao layout loaded through getSysYuelaoInfo; any other id loads that user's profile
 * through getYuelaoInfo. onCreate runs initView, initData and initEvent in that order, because
 * initData already touches views that initView looks up. The network callbacks fill two lists that
 * the pager adapter holds, so tabs and fragments appear only after a successful response. The
 * loaded profile bean is shared state: share and follow read it, follow/unfollow flips its
 * attention flag, and Umeng share results return through onActivityResult.
 */
package com.evderel.activity.gongxiangdanshen;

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
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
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

import com.bumptech.glide.Glide;
import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.adapter.gongxiangdanshen.VpDanshenquanAdapter;
import com.evderel.bean.AttentionBean;
import com.evderel.fragment.gongxiangdanshen.SysYuelaoInfoVpManFragment;
import com.evderel.fragment.gongxiangdanshen.SysYuelaoInfoVpWomanFragment;
import com.evderel.fragment.gongxiangdanshen.YuelaoInfoVpManFragment;
import com.evderel.fragment.gongxiangdanshen.YuelaoInfoVpWomanFragment;
import com.evderel.http.Http;
import com.evderel.http.api.GongxiangdanshenAPI;
import com.evderel.http.api.MainAPI;
import com.evderel.javabean.GeneralBean;
import com.evderel.javabean.gongxiangdanshen.SysYuelaoInfoBean;
import com.evderel.javabean.gongxiangdanshen.YuelaoInfoBean;
import com.evderel.util.CommonUtil;
import com.evderel.util.SharedPrefUtil;
import com.evderel.util.ToastUtils;
import com.evderel.widget.CircleImageView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 单身圈——月老资料页面
 */

public class YuelaoInfoActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private ImageView mIvShare;
    private CircleImageView mIvHead;
    private ImageView mIvYuelaoStep;
    private ImageView mIvAttention;
    private TextView mTvNicknameTitle;
    private TextView mTvNicknameTop;
    private TextView mTvNicknameBottom;
    private TextView mTvProfile;
    private TextView mTvDanshenquanPeopleCount;
    private TextView mTvQianxianSuccessCount;
    private TextView mTvFansCount;
    private TextView mTvJoinHisDanshenquan;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Tab titles and pages; the same list instances are handed to the adapter, so callbacks add to
     * these and then notify the adapter instead of replacing them.
     */
    private List<String> mTabLayoutData;
    private List<Fragment> mFragmentList;
    private VpDanshenquanAdapter mVpAdapter;

    /**
     * Stays null until a user-yuelao request succeeds, and is never set when yuelaoId is 0; share
     * and attention() use this null check as their readiness test.
     */
    private YuelaoInfoBean mYuelaoInfoBean;
    private SysYuelaoInfoBean mSysYuelaoInfoBean;
    /**
     * Parsed from the intent; 0 means the system yuelao, which switches layout, request, share
     * content and the join button.
     */
    private int yuelaoId;

    private AlertDialog mHintDialog;
    private AlertDialog mRejectApplyDialog;
    /**
     * Label inside the reject dialog, kept so the "haveyl" response can write the yuelao name into
     * it before the dialog is shown.
     */
    private TextView mTvNicknamedialog;

    /**
     * FLAG_TRANSLUCENT_STATUS exists only from API 19, so the only caller checks the SDK version
     * first.
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // OR sets just this bit and AND-NOT clears just this bit, leaving every other window
            // flag as it was.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // Changes to the copied attributes take effect only once they are written back to the
        // window.
        win.setAttributes(winParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuelao_info);

        // Below KitKat the status bar stays opaque and the method is not called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvShare = (ImageView) findViewById(R.id.iv_share);
        mIvHead = (CircleImageView) findViewById(R.id.iv_head);
        mIvYuelaoStep = (ImageView) findViewById(R.id.iv_yuelao_step);
        mIvAttention = (ImageView) findViewById(R.id.iv_attention);
        mTvNicknameTop = (TextView) findViewById(R.id.tv_nickname_top);
        mTvNicknameBottom = (TextView) findViewById(R.id.tv_nickname_bottom);
        mTvNicknameTitle = (TextView) findViewById(R.id.tv_nickname_title);
        mTvProfile = (TextView) findViewById(R.id.tv_profile);
        mTvDanshenquanPeopleCount = (TextView) findViewById(R.id.tv_danshenquan_people_count);
        mTvQianxianSuccessCount = (TextView) findViewById(R.id.tv_qianxian_success_count);
        mTvFansCount = (TextView) findViewById(R.id.tv_fans_count);
        mTvJoinHisDanshenquan = (TextView) findViewById(R.id.tv_join_danshenquan);
        mTabLayout = (TabLayout) findViewById(R.id.tablayout);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    private void initData() {

        // Precondition: the launching intent must carry "id" as a decimal string, since
        // Integer.parseInt throws on a missing or non-numeric value.
        yuelaoId = Integer.parseInt(getIntent().getStringExtra("id"));

        // System yuelao: swaps the user panel for the system panel and hides joining, because
        // there is no user circle to apply to.
        if (yuelaoId == 0){
            mTvJoinHisDanshenquan.setVisibility(View.GONE);
            findViewById(R.id.rl_user_yuelao).setVisibility(View.GONE);
            findViewById(R.id.rl_system_yuelao).setVisibility(View.VISIBLE);
        }

        // A missing "identity" preference reads as 0, so joining is hidden unless a stored
        // identity of 3 or more is present; this can also hide a button the id check left visible.
        if (SharedPrefUtil.getInt(this,"identity",0) < 3){
            mTvJoinHisDanshenquan.setVisibility(View.GONE);
        }

        // Dialogs are built here, before any click is wired, so showHintDialog and the join
        // response always find them created.
        initDialog();

        mTabLayoutData = new ArrayList<>();
        mFragmentList = new ArrayList<>();
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setSelectedTabIndicatorHeight(CommonUtil.dip2px(2));
        mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.purple_queqiao));
        // Unselected tab text is fixed grey RGB(170,170,170); the selected tab uses the same
        // purple as the indicator.
        mTabLayout.setTabTextColors(Color.rgb(170, 170, 170), getResources().getColor(R.color.purple_queqiao));
        mVpAdapter = new VpDanshenquanAdapter(getSupportFragmentManager(),mFragmentList,mTabLayoutData);
        mViewPager.setAdapter(mVpAdapter);
        // The pager starts with no pages; loadData fills them asynchronously.
        loadData();
    }

    private void initEvent() {
        mIvBack.setOnClickListener(this);
        mIvAttention.setOnClickListener(this);
        mTvJoinHisDanshenquan.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share://分享
                // Sharing a user yuelao reads the image and name from mYuelaoInfoBean, so the
                // popup opens only once that profile has loaded; the system yuelao needs no loaded
                // data.
                if (yuelaoId == 0 || mYuelaoInfoBean != null) {
                    showSharePop(view);
                }
                break;
            case R.id.iv_attention:
                // attention() returns by itself when no profile is loaded, so no guard is needed
                // here.
                attention();
                break;
            case R.id.tv_join_danshenquan://加入TA的单身圈
                showHintDialog();
                break;
            default:
                break;
        }
    }

    private void initDialog() {
        /**
         * 申请加入单身圈提示对话框
         */
        View dialogLayout1 = View.inflate(this, R.layout.dialog_hint, null);
        TextView cancel = (TextView) dialogLayout1.findViewById(R.id.tv_cancel);
        TextView confirm = (TextView) dialogLayout1.findViewById(R.id.tv_confirm);
        // Both dialogs are non-cancelable, so these buttons are the only way to close them.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHintDialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request runs asynchronously, so the dialog closes at once and the outcome
                // arrives later as a toast or the reject dialog.
                applyJoinDanshenquan();
                mHintDialog.dismiss();
            }
        });
        mHintDialog = new AlertDialog.Builder(this).create();
        mHintDialog.setCancelable(false);
        mHintDialog.setView(dialogLayout1);

        /**
         * 申请失败对话框
         */
        View dialogLayout2 = View.inflate(this, R.layout.dialog_reject_apply, null);
        TextView know = (TextView) dialogLayout2.findViewById(R.id.tv_know);
        mTvNicknamedialog = (TextView) dialogLayout2.findViewById(R.id.tv_nickname_dialog);
        know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRejectApplyDialog.dismiss();
            }
        });
        mRejectApplyDialog = new AlertDialog.Builder(this).create();
        mRejectApplyDialog.setCancelable(false);
        mRejectApplyDialog.setView(dialogLayout2);
    }

    /**
     * The window is adjusted after show(), and this method repeats that on every show. Width is
     * the screen width minus CommonUtil.dip2px(100): if that call gives 300 on a 1080-pixel
     * screen, the dialog is 780 pixels wide and centred.
     */
    private void showHintDialog() {
        mHintDialog.show();
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        Window dialogWindow = mHintDialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(R.drawable.corner5white);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.width = wm.getDefaultDisplay().getWidth() - CommonUtil.dip2px(100);
        dialogWindow.setAttributes(lp);
    }

    /**
     * Same sizing as showHintDialog; the caller must set mTvNicknamedialog before calling so the
     * text is already in place when the dialog appears.
     */
    private void showRejectApplyDialog() {
        mRejectApplyDialog.show();
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        Window dialogWindow = mRejectApplyDialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(R.drawable.corner5white);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.width = wm.getDefaultDisplay().getWidth() - CommonUtil.dip2px(100);
        dialogWindow.setAttributes(lp);
    }

    private void showSharePop(View v) {
        View popView = View.inflate(this, R.layout.gxds_share_popup_windows, null);
        LinearLayout llShareFriendsCircle = (LinearLayout) popView.findViewById(R.id.ll_share_friends_circle);
        LinearLayout llShareWeChat = (LinearLayout) popView.findViewById(R.id.ll_share_we_chat);
        Button btnCancel = (Button) popView.findViewById(R.id.btn_cancel);
        // A new popup is inflated on each share tap; full width and content height, anchored to
        // the bottom in showSharePop's last step.
        final PopupWindow popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        popWindow.setAnimationStyle(R.style.AnimBottom);
        // Focusable lets the popup take key events such as back while it is open.
        popWindow.setFocusable(true);

        llShareFriendsCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both platform handlers build the same message and differ only in the platform
                // constant. The text adds the stored username and invite code, each empty if
                // absent, and the link carries yuelaoId (id 25 ends in "?ylid=25"). The system
                // yuelao gets no image and the fixed title "系统月老".
                new ShareAction(YuelaoInfoActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)//传入平台
                        .withText("推荐一个优秀的月老给你，快来看看吧！\n" + SharedPrefUtil.getString(YuelaoInfoActivity.this,"username","") + "   邀请码:"+SharedPrefUtil.getString(YuelaoInfoActivity.this,"yqcode",""))//分享内容
                        .withTargetUrl("http://www.matchmaking.example/wx/matchmaker/yuelao.html?ylid=" + yuelaoId)//分享链接
                        .withMedia(yuelaoId == 0 ? null : new UMImage(YuelaoInfoActivity.this, mYuelaoInfoBean.getUpic()))//分享图片
                        .withTitle(yuelaoId == 0 ? "系统月老" : (mYuelaoInfoBean.getUsername() + "身边的单身朋友都在这里，快来看看吧！"))//分享标题
                        .setCallback(umShareListener)//回调监听器
                        .share();
                // The popup is closed right after the share is handed to the SDK; the outcome is
                // reported through umShareListener.
                popWindow.dismiss();
            }
        });

        llShareWeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareAction(YuelaoInfoActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)//传入平台
                        .withText("推荐一个优秀的月老给你，快来看看吧！\n" + SharedPrefUtil.getString(YuelaoInfoActivity.this,"username","") + "   邀请码:"+SharedPrefUtil.getString(YuelaoInfoActivity.this,"yqcode",""))//分享内容
                        .withTargetUrl("http://www.matchmaking.example/wx/matchmaker/yuelao.html?ylid=" + yuelaoId)//分享链接
                        .withMedia(yuelaoId == 0 ? null : new UMImage(YuelaoInfoActivity.this, mYuelaoInfoBean.getUpic()))//分享图片
                        .withTitle(yuelaoId == 0 ? "系统月老" : (mYuelaoInfoBean.getUsername() + "身边的单身朋友都在这里，快来看看吧！"))//分享标题
                        .setCallback(umShareListener)//回调监听器
                        .share();
                popWindow.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });

        //设置弹出窗体的背景
        ColorDrawable dw = new ColorDrawable(0x30000000);
        popWindow.setBackgroundDrawable(dw);
        popWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    private void loadData() {
        // The two branches call different endpoints and fill the page differently, but both only
        // add their two tabs after a body whose returnvalue is "true".
        if (yuelaoId == 0){
            Http.getInstance()
                    .create(GongxiangdanshenAPI.class)
                    .getSysYuelaoInfo(SharedPrefUtil.getString(this,"gxds_location",null),1,1,1)
                    .enqueue(new Callback<SysYuelaoInfoBean>() {
                        @Override
                        public void onResponse(Call<SysYuelaoInfoBean> call, Response<SysYuelaoInfoBean> response) {
                            mSysYuelaoInfoBean = response.body();
                            // On a null body, another returnvalue or onFailure the tab lists stay
                            // empty and nothing is reported to the user.
                            if (mSysYuelaoInfoBean != null && mSysYuelaoInfoBean.getReturnvalue().equals("true")){
                                mTvNicknameTitle.setText("系统月老");
                                mTvNicknameBottom.setText("系统月老");
                                // Tab labels append the server counts, so a mannum of 12 gives "男生
                                // 12"; the man tab is added first, matching the fragment order
                                // below.
                                mTabLayoutData.add("男生 "+mSysYuelaoInfoBean.getMannum());
                                mTabLayoutData.add("女生 "+mSysYuelaoInfoBean.getWomannum());
                                // The system fragments get no arguments, unlike the user-yuelao
                                // fragments, which get the id.
                                SysYuelaoInfoVpManFragment manFragment = new SysYuelaoInfoVpManFragment();
                                SysYuelaoInfoVpWomanFragment womanFragment = new SysYuelaoInfoVpWomanFragment();
                                mFragmentList.add(manFragment);
                                mFragmentList.add(womanFragment);

                                // Required because the lists were changed in place; without it the
                                // pager would not show the new pages.
                                mVpAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFailure(Call<SysYuelaoInfoBean> call, Throwable t) {

                        }
                    });
        } else {
            Http.getInstance()
                    .create(GongxiangdanshenAPI.class)
                    .getYuelaoInfo(Integer.parseInt(getIntent().getStringExtra("id")), EvdeRelApp.getUserId())
                    .enqueue(new Callback<YuelaoInfoBean>() {
                        @Override
                        public void onResponse(Call<YuelaoInfoBean> call, Response<YuelaoInfoBean> response) {
                            mYuelaoInfoBean = response.body();
                            if (mYuelaoInfoBean != null && mYuelaoInfoBean.getReturnvalue().equals("true")) {
                                Glide.with(YuelaoInfoActivity.this)
                                        .load(mYuelaoInfoBean.getUpic())
                                        .into(mIvHead);
                                mTvNicknameTop.setText(mYuelaoInfoBean.getUsername());
                                mTvNicknameTitle.setText(mYuelaoInfoBean.getUsername());
                                mTvProfile.setText(mYuelaoInfoBean.getDeclaration());
                                mTvDanshenquanPeopleCount.setText(mYuelaoInfoBean.getDsq());
                                mTvQianxianSuccessCount.setText(mYuelaoInfoBean.getPullnum());
                                mTvFansCount.setText(mYuelaoInfoBean.getFsnum());
                                mTvNicknameBottom.setText(mYuelaoInfoBean.getUsername());
                                // Initial follow icon from the server flag; only the exact string
                                // "yes" counts as followed.
                                if (mYuelaoInfoBean.getIf_attention().equals("yes")) {
                                    mIvAttention.setImageResource(R.mipmap.weibo_attentioned);
                                } else {
                                    mIvAttention.setImageResource(R.mipmap.weibo_attention);
                                }
                                // Usertype "0" shows v1, "1" shows v3 and "2" shows v2. Any other
                                // value matches no case and leaves the layout's default image.
                                switch (mYuelaoInfoBean.getUsertype()) {
                                    case "0":
                                        mIvYuelaoStep.setImageResource(R.mipmap.v1);
                                        break;
                                    case "1":
                                        mIvYuelaoStep.setImageResource(R.mipmap.v3);
                                        break;
                                    case "2":
                                        mIvYuelaoStep.setImageResource(R.mipmap.v2);
                                        break;
                                }

                                mTabLayoutData.add("男生 " + mYuelaoInfoBean.getMannum());
                                mTabLayoutData.add("女生 " + mYuelaoInfoBean.getWomannum());

                                // A single Bundle serves as the arguments of both fragments; it
                                // only carries the yuelao id they need.
                                Bundle bundle = new Bundle();
                                bundle.putInt("id", Integer.parseInt(getIntent().getStringExtra("id")));

                                YuelaoInfoVpManFragment manFragment = new YuelaoInfoVpManFragment();
                                manFragment.setArguments(bundle);
                                YuelaoInfoVpWomanFragment womanFragment = new YuelaoInfoVpWomanFragment();
                                womanFragment.setArguments(bundle);
                                // Man fragment first, woman second, to line up with the tab titles
                                // added above.
                                mFragmentList.add(manFragment);
                                mFragmentList.add(womanFragment);

                                mVpAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFailure(Call<YuelaoInfoBean> call, Throwable t) {

                        }
                    });
        }

    }

    /**
     * Response handling: a null body or network failure gives a generic failure toast, "true"
     * confirms the application is pending, and "haveyl" means the user is already in another
     * circle. That case puts the msg field into the reject dialog as the other yuelao's name. Any
     * other returnvalue shows the server's msg as a toast.
     */
    private void applyJoinDanshenquan() {
        Http.getInstance()
                .create(GongxiangdanshenAPI.class)
                .applyJoinDanshenquan(yuelaoId, EvdeRelApp.getUserId())
                .enqueue(new Callback<GeneralBean>() {
                    @Override
                    public void onResponse(Call<GeneralBean> call, Response<GeneralBean> response) {
                        if (response.body() == null) {
                            ToastUtils.showShort(YuelaoInfoActivity.this, "申请失败");
                        } else if (response.body().getReturnvalue().equals("true")) {
                            ToastUtils.showShort(YuelaoInfoActivity.this, "申请成功！等待对方回复");
                        } else if (response.body().getReturnvalue().equals("haveyl")) {
                            mTvNicknamedialog.setText("您已加入" + response.body().getMsg() + "月老的单身圈\n不能更换其他月老");
                            showRejectApplyDialog();
                        } else {
                            ToastUtils.showShort(YuelaoInfoActivity.this, response.body().getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<GeneralBean> call, Throwable t) {
                        ToastUtils.showShort(YuelaoInfoActivity.this, "申请失败");

                    }
                });
    }

    private void attention() {
        // Covers both a user profile not yet loaded and the system yuelao, where this bean is
        // never set.
        if (mYuelaoInfoBean == null) {
            return;
        }
        // The local flag picks the request: when followed, the call sends 2 and its success path
        // unfollows; otherwise it sends 1 and follows.
        if (mYuelaoInfoBean.getIf_attention().equals("yes")) {
            Http.getInstance()
                    .create(MainAPI.class)
                    .attention(EvdeRelApp.getUserId(), Integer.parseInt(mYuelaoInfoBean.getYlid()), 2, "1")
                    .enqueue(new Callback<AttentionBean>() {
                        @Override
                        public void onResponse(Call<AttentionBean> call, Response<AttentionBean> response) {
                            // The flag and icon change only on a confirmed "true", so a failed
                            // request leaves the state unchanged and the next tap retries the same
                            // action.
                            if (response.body() == null || !"true".equals(response.body().getReturnvalue())) {
                                return;
                            }
                            Toast.makeText(YuelaoInfoActivity.this, "取消关注成功", Toast.LENGTH_SHORT).show();
                            // The unfollowed icon set here is weibo_attention_white, while
                            // loadData uses weibo_attention for the same state.
                            mIvAttention.setImageResource(R.mipmap.weibo_attention_white);
                            mYuelaoInfoBean.setIf_attention("no");
                        }

                        @Override
                        public void onFailure(Call<AttentionBean> call, Throwable t) {

                        }
                    });
        } else {
            Http.getInstance()
                    .create(MainAPI.class)
                    .attention(EvdeRelApp.getUserId(), Integer.parseInt(mYuelaoInfoBean.getYlid()), 1, "1")
                    .enqueue(new Callback<AttentionBean>() {
                        @Override
                        public void onResponse(Call<AttentionBean> call, Response<AttentionBean> response) {
                            if (response.body() == null || !"true".equals(response.body().getReturnvalue())) {
                                return;
                            }
                            Toast.makeText(YuelaoInfoActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
                            mIvAttention.setImageResource(R.mipmap.weibo_attentioned);
                            // Flipping the flag makes the next tap send the opposite request
                            // without reloading the profile.
                            mYuelaoInfoBean.setIf_attention("yes");
                        }

                        @Override
                        public void onFailure(Call<AttentionBean> call, Throwable t) {

                        }
                    });
        }
    }

    /**
     * Set on every ShareAction in showSharePop; each outcome only shows a short toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {

            Toast.makeText(YuelaoInfoActivity.this,"分享成功啦",Toast.LENGTH_SHORT).show();
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

            Toast.makeText(YuelaoInfoActivity.this,"分享失败啦",Toast.LENGTH_SHORT).show();
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {

            Toast.makeText(YuelaoInfoActivity.this,"分享取消了",Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on so the Umeng share SDK can finish the share it started and invoke
        // umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
