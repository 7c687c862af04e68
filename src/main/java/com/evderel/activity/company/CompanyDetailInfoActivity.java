/*
 * Shows the detail screen for one franchisee company, chosen by the "companyId" string extra,
 * which must parse as an int. initData wires the comment list and activity grid to adapters over
 * two shared lists, then requests the company info and its activity list once. onResume requests
 * reputation data on every resume, so counts and comments reload after returning from the
 * write-comment screen. Retrofit callbacks fill the bound views, update the lists and notify the
 * adapters. The share button opens a popup whose entries build Umeng ShareActions from the stored
 * company info, and onActivityResult passes results on to UMShareAPI.
 */
package com.evderel.activity.company;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.utils.L;
import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.activity.live.vertical.VerticalLiveActivity;
import com.evderel.activity.main.matchmaking.ActivityDetailActivity;
import com.evderel.activity.mine.LiveVideoActivity;
import com.evderel.adapter.company.CompInfoActivityGvAdapter;
import com.evderel.adapter.company.CompInfoCommentLvAdapter;
import com.evderel.core.BaseAppCompatActivity;
import com.evderel.http.Http;
import com.evderel.http.api.CompanyAPI;
import com.evderel.http.api.MineAPI;
import com.evderel.javabean.company.CompanyActivityBean;
import com.evderel.javabean.company.CompanyInfoBean;
import com.evderel.javabean.company.CompanyKoubeiBean;
import com.evderel.javabean.live.LiveVideoDetailBean;
import com.evderel.util.SharedPrefUtil;
import com.evderel.util.ToastUtils;
import com.evderel.widget.MyGridView;
import com.evderel.widget.MyImageView;
import com.evderel.widget.MyListView;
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

public class CompanyDetailInfoActivity extends BaseAppCompatActivity {

    @Bind(R.id.iv_company)
    MyImageView ivCompany;
    @Bind(R.id.tv_comp_name)
    TextView tvCompName;
    @Bind(R.id.tv_invite_code)
    TextView tvInviteCode;
    @Bind(R.id.tv_brand)
    TextView tvBrand;
    @Bind(R.id.tv_address)
    TextView tvAddress;
    @Bind(R.id.tv_phone)
    TextView tvPhone;
    @Bind(R.id.tv_url)
    TextView tvUrl;
    @Bind(R.id.koubei)
    TextView koubei;
    @Bind(R.id.iv_star1)
    ImageView ivStar1;
    @Bind(R.id.iv_star2)
    ImageView ivStar2;
    @Bind(R.id.iv_star3)
    ImageView ivStar3;
    @Bind(R.id.iv_star4)
    ImageView ivStar4;
    @Bind(R.id.iv_star5)
    ImageView ivStar5;
    @Bind(R.id.tv_score)
    TextView tvScore;
    @Bind(R.id.tv_good_comment)
    TextView tvGoodComment;
    @Bind(R.id.tv_middle_comment)
    TextView tvMiddleComment;
    @Bind(R.id.tv_bad_comment)
    TextView tvBadComment;
    @Bind(R.id.tv_comment)
    TextView tvComment;
    @Bind(R.id.rl_comment)
    RelativeLayout rlComment;
    @Bind(R.id.lv_comment)
    MyListView lvComment;
    @Bind(R.id.ll_all_comment)
    LinearLayout llAllComment;
    @Bind(R.id.activity)
    TextView activity;
    @Bind(R.id.gv_activity)
    MyGridView gvActivity;
    @Bind(R.id.ll_all_activity)
    LinearLayout llAllActivity;
    @Bind(R.id.introduce)
    TextView introduce;
    @Bind(R.id.wv_introduce)
    WebView wvIntroduce;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.iv_share)
    ImageView ivShare;

    /**
     * The adapters keep the very list instances created in initData. These lists are therefore
     * changed in place and followed by notifyDataSetChanged, never replaced.
     */
    private CompInfoCommentLvAdapter mLvAdapter;
    private CompInfoActivityGvAdapter mGvAdapter;

    private List<CompanyKoubeiBean.ListBean> mListComment;
    private List<CompanyActivityBean.ListBean> mListActivity;

    /**
     * Null until the info request returns a body. It is stored even when returnvalue is not
     * "true", so a non-null value alone does not mean the views were filled.
     */
    private CompanyInfoBean mCompanyInfoBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_company_detail_info;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    /**
     * onItemClick indexes mListActivity by the clicked position. This lines up because the grid
     * adapter was built over that same list.
     */
    @Override
    protected void initListeners() {
        //监听活动gridview点击事件
        gvActivity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                //根据条目类型跳转到对应界面
                switch (mListActivity.get(position).getFlag()){
                    case "live":    //如果是直播跳转至直播界面
                        VerticalLiveActivity.intent(CompanyDetailInfoActivity.this,mListActivity.get(position).getId());
                        break;
                    case "activity": //如果是活动，进入活动详情界面
                        ActivityDetailActivity.intent(CompanyDetailInfoActivity.this,mListActivity.get(position).getId());
                        break;
                    case "vod":  //如果是视频，进入视频播放界面
                        // The video screen needs a playable URL, which only the detail request
                        // supplies, so no screen opens here directly.
                        getVideoInfo(mListActivity.get(position).getId());
                        break;

                }
            }
        });
    }

    @Override
    protected void initData() {
        tvTitle.setText("加盟商详情");

        // Makes the list and grid unfocusable so they do not take focus when their data loads.
        lvComment.setFocusable(false);
        gvActivity.setFocusable(false);

        // The lists must exist before the adapters and requests. The adapters wrap these exact
        // instances and the callbacks add to them.
        mListComment = new ArrayList<>();
        mListActivity = new ArrayList<>();

        mLvAdapter = new CompInfoCommentLvAdapter(this, mListComment);
        lvComment.setAdapter(mLvAdapter);
        mGvAdapter = new CompInfoActivityGvAdapter(this, mListActivity);
        gvActivity.setAdapter(mGvAdapter);

        //获取商家信息
        getCompanyInfo();
        //获取商家活动列表
        getCompanyActivity();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, including the first. The reputation block is therefore fetched
        // again each time the screen comes back.
        super.onResume();
        //获取商家口碑，包含评论星数
        getCompanyKoubei();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Bind fields and hooks up the @OnClick methods through the ViewBinder once
        // super.onCreate has returned.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.iv_back)
    public void back(){
        finish();
    }

    @OnClick(R.id.ll_all_comment)
    public void comment(){
        // Each of the three navigation handlers passes on the incoming companyId extra unchanged.
        // The next screen then identifies the company by the same string.
        Intent intent = new Intent(this,AllCommentActivity.class);
        intent.putExtra("companyId",getIntent().getStringExtra("companyId"));
        startActivity(intent);

    }

    @OnClick(R.id.ll_all_activity)
    public void allActivity(){
        Intent intent = new Intent(this,AllActivityActivity.class);
        intent.putExtra("companyId",getIntent().getStringExtra("companyId"));
        startActivity(intent);

    }

    @OnClick(R.id.tv_comment)
    public void tvComment(){
        Intent intent = new Intent(this,WriteCommentActivity.class);
        intent.putExtra("companyId",getIntent().getStringExtra("companyId"));
        startActivity(intent);

    }

    @OnClick(R.id.iv_share)
    public void share(){
        // The share handlers read the company's picture and name.
        if (mCompanyInfoBean == null) {
            return;
        }
        // ivShare only supplies the window the popup attaches to. The popup itself is placed at
        // the bottom.
        showPopupWindow(ivShare);
    }

    /**
     * 获取视频详情
     */
    private void getVideoInfo(String aid) {
        // aid must parse as an int. On a reply whose returnvalue is "true", this opens
        // LiveVideoActivity with the id and video URL taken from the reply, not from the grid
        // item. Any other reply is dropped without notice, and only a transport failure shows the
        // network-error toast.
        Http.getInstance().create(MineAPI.class)
                .liveVideoDetail(EvdeRelApp.getUserId(),Integer.parseInt(aid))
                .enqueue(new Callback<LiveVideoDetailBean>() {
                    @Override
                    public void onResponse(Call<LiveVideoDetailBean> call, Response<LiveVideoDetailBean> response) {
                        LiveVideoDetailBean body = response.body();
                        if (body != null && body.getReturnvalue().equals("true")){
                            Intent intent = new Intent(CompanyDetailInfoActivity.this,LiveVideoActivity.class);
                            intent.putExtra("aid",body.getId());
                            intent.putExtra("video_url",body.getVideo_url());
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onFailure(Call<LiveVideoDetailBean> call, Throwable t) {
                        ToastUtils.showShort(CompanyDetailInfoActivity.this,"网络异常");
                    }
                });
    }

    /**
     * 获取商家信息
     */
    private void getCompanyInfo() {
        // parseInt throws before any request is sent if the companyId extra is missing or not an
        // integer string.
        Http.getInstance().create(CompanyAPI.class)
                .companyInfo(Integer.parseInt(getIntent().getStringExtra("companyId")))
                .enqueue(new Callback<CompanyInfoBean>() {
                    @Override
                    public void onResponse(Call<CompanyInfoBean> call, Response<CompanyInfoBean> response) {
                        // A reply after the screen closed can't load images into it.
                        if (isDestroyed()) {
                            return;
                        }
                        mCompanyInfoBean = response.body();
                        // The views are filled only when returnvalue is "true"; otherwise they
                        // keep what the layout inflated.
                        if (mCompanyInfoBean != null && mCompanyInfoBean.getReturnvalue().equals("true")) {
                            Glide.with(CompanyDetailInfoActivity.this).load(mCompanyInfoBean.getCpic()).into(ivCompany);
                            tvCompName.setText(mCompanyInfoBean.getComp_name());
                            tvInviteCode.setText(mCompanyInfoBean.getYqcode());
                            tvBrand.setText(mCompanyInfoBean.getBrand_str());
                            //商家地址，由 省市县（省 市）和具体地址（详细地址）拼接而成
                            tvAddress.setText(mCompanyInfoBean.getProvince() + mCompanyInfoBean.getCity() + mCompanyInfoBean.getAddress());
                            tvPhone.setText(mCompanyInfoBean.getComp_tel());
                            tvUrl.setText(mCompanyInfoBean.getComp_url());
                            String ncontent = mCompanyInfoBean.getNcontent();
                            String mimeType = "text/html";
                            String encording = "utf-8";
                            //使Webview中的图片自适应其容器的宽度，防止出现图片显示不全的情况
                            String imgScript = "<html><head><style>img {width:100%} </style></head><body>";
                            // Wraps the HTML fragment in a full document so the img rule in the
                            // head applies to it. For example, ncontent "<p>x</p>" becomes
                            // "<html><head><style>img {width:100%}
                            // </style></head><body><p>x</p></body></html>".
                            String allContent = imgScript + ncontent + "</body></html>";
                            // With a null base URL the content loads as about:blank, so relative
                            // links inside ncontent have no server to resolve against.
                            wvIntroduce.loadDataWithBaseURL(null, allContent, mimeType, encording, null);
                            //设置点击WebView链接，不启动系统默认浏览器，使其在当前WebView打开
                            wvIntroduce.setWebViewClient(new WebViewClient() {
                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                    view.loadUrl(url);
                                    return true;
                                }
                            });
                        }
                    }

                    // A failure is ignored. The views stay as inflated and mCompanyInfoBean stays
                    // null, so share() returns without opening the popup.
                    @Override
                    public void onFailure(Call<CompanyInfoBean> call, Throwable t) {

                    }
                });
    }

    /**
     * 获取商家口碑
     */
    private void getCompanyKoubei() {
        // The two numbers 5 and 1 are passed as fixed arguments. This runs on every resume, which
        // is why the response handler clears mListComment before refilling it: otherwise each
        // return would stack the same comments again.
        Http.getInstance().create(CompanyAPI.class)
                .companyKoubei(Integer.parseInt(getIntent().getStringExtra("companyId")), 5, 1)
                .enqueue(new Callback<CompanyKoubeiBean>() {
                    @Override
                    public void onResponse(Call<CompanyKoubeiBean> call, Response<CompanyKoubeiBean> response) {
                        CompanyKoubeiBean bean = response.body();
                        if (bean != null && bean.getReturnvalue().equals("true")) {
                            mListComment.clear();
                            // Each count is wrapped in full-width parentheses after its label. For
                            // example, hpnum 12 gives "好评（12）".
                            tvGoodComment.setText("好评（" + bean.getHpnum() + "）");
                            tvMiddleComment.setText("中评（" + bean.getZpnum() + "）");
                            tvBadComment.setText("差评（" + bean.getCpnum() + "）");
                            // The score appears only when star_av is non-empty. It is parsed
                            // twice: as a double for the stars and as a float for the text. For
                            // example, "3.456" lights three stars and shows "3.46分", since %.2f
                            // rounds to two places.
                            if (bean.getStar_av()!=null&&!bean.getStar_av().isEmpty()){
                                showStar(Double.parseDouble(bean.getStar_av()));
                                tvScore.setText(String.format("%.2f", Float.parseFloat(bean.getStar_av()))+"分");
                            }

                            // getList must be non-null here, because addAll throws on null.
                            mListComment.addAll(bean.getList());
                            mLvAdapter.notifyDataSetChanged();
                        }
                    }

                    // On failure the previous counts, score, stars and comments stay as they were.
                    @Override
                    public void onFailure(Call<CompanyKoubeiBean> call, Throwable t) {

                    }
                });
    }

    /**
     * 获取商家活动
     */
    private void getCompanyActivity() {
        // The numbers 4 and 1 are passed as fixed arguments. The response appends without
        // clearing, which holds only because the single call comes from initData; any further call
        // would add the items a second time.
        Http.getInstance().create(CompanyAPI.class)
                .companyActivity(Integer.parseInt(getIntent().getStringExtra("companyId")), 4, 1)
                .enqueue(new Callback<CompanyActivityBean>() {
                    @Override
                    public void onResponse(Call<CompanyActivityBean> call, Response<CompanyActivityBean> response) {
                        CompanyActivityBean bean = response.body();
                        if (bean != null && bean.getReturnvalue().equals("true")) {
                            mListActivity.addAll(bean.getList());
                            mGvAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Call<CompanyActivityBean> call, Throwable t) {

                    }
                });
    }

    /**
     * 根据评论星数显示星星
     * @param score
     */
    private void showStar(double score){
        // Lights the whole part of the score, capped at five, by switching images to red_star. For
        // example, 3.7 falls in the score<4 branch and lights stars 1 to 3; below 1 lights none; 5
        // or more, and NaN (every comparison false), lights all five. No branch sets a star back,
        // so stars lit by an earlier call stay lit.
        if (score<1){

        }else if(score<2){
            ivStar1.setImageResource(R.mipmap.red_star);
        }else if (score<3){
            ivStar1.setImageResource(R.mipmap.red_star);
            ivStar2.setImageResource(R.mipmap.red_star);
        }else if (score<4){
            ivStar1.setImageResource(R.mipmap.red_star);
            ivStar2.setImageResource(R.mipmap.red_star);
            ivStar3.setImageResource(R.mipmap.red_star);
        }else if (score<5){
            ivStar1.setImageResource(R.mipmap.red_star);
            ivStar2.setImageResource(R.mipmap.red_star);
            ivStar3.setImageResource(R.mipmap.red_star);
            ivStar4.setImageResource(R.mipmap.red_star);
        }else {
            ivStar1.setImageResource(R.mipmap.red_star);
            ivStar2.setImageResource(R.mipmap.red_star);
            ivStar3.setImageResource(R.mipmap.red_star);
            ivStar4.setImageResource(R.mipmap.red_star);
            ivStar5.setImageResource(R.mipmap.red_star);
        }
    }

    /**
     * 分享框的显示隐藏
     *
     * @param v
     */
    private void showPopupWindow(View v) {
        // A new popup and view tree are built on every share tap. popWindow is final so each
        // entry's handler can dismiss its own popup.
        final PopupWindow popWindow;
        View popView = View.inflate(this, R.layout.share_popup_window, null);

        LinearLayout llShareFriendsCircle = (LinearLayout) popView.findViewById(R.id.ll_share_friends_circle);
        LinearLayout llShareWeChat = (LinearLayout) popView.findViewById(R.id.ll_share_we_chat);
        LinearLayout llShareQQ = (LinearLayout) popView.findViewById(R.id.ll_share_qq);
        LinearLayout llShareQQQzone = (LinearLayout) popView.findViewById(R.id.ll_share_qq_qzone);
        LinearLayout llShareWeiBo = (LinearLayout) popView.findViewById(R.id.ll_share_weibo);
        // Full screen width, content height.
        popWindow = new PopupWindow(popView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //动画效果
        popWindow.setAnimationStyle(R.style.AnimBottom);
        //点击其他地方和按返回键消失
        popWindow.setFocusable(true);

        // The five handlers send the same text, target link, picture and title, and differ only in
        // the SHARE_MEDIA platform. The text adds the username and invite code read from
        // SharedPrefUtil, with empty strings when they are absent. The link carries the companyId
        // extra.
        llShareFriendsCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareAction(CompanyDetailInfoActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withText("推荐一个您可能感兴趣的商家，快来看看吧！" + "\n" + SharedPrefUtil.getString(CompanyDetailInfoActivity.this, "username", "") + "   邀请码:" + SharedPrefUtil.getString(CompanyDetailInfoActivity.this, "yqcode", ""))
                        .withTargetUrl("http://www.share-site.example/h5/share/franchiseeDetail.html?fid="+getIntent().getStringExtra("companyId"))
                        .withMedia(new UMImage(CompanyDetailInfoActivity.this, mCompanyInfoBean.getCpic()))
                        .withTitle(mCompanyInfoBean.getComp_name())
                        .setCallback(umShareListener).share();
                // The popup closes as soon as the share starts. The outcome arrives later through
                // umShareListener.
                popWindow.dismiss();
            }
        });
        llShareWeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareAction(CompanyDetailInfoActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                        .withText("推荐一个您可能感兴趣的商家，快来看看吧！" + "\n" + SharedPrefUtil.getString(CompanyDetailInfoActivity.this, "username", "") + "   邀请码:" + SharedPrefUtil.getString(CompanyDetailInfoActivity.this, "yqcode", ""))
                        .withTargetUrl("http://www.share-site.example/h5/share/franchiseeDetail.html?fid="+getIntent().getStringExtra("companyId"))
                        .withMedia(new UMImage(CompanyDetailInfoActivity.this, mCompanyInfoBean.getCpic()))
                        .withTitle(mCompanyInfoBean.getComp_name())
                        .setCallback(umShareListener).share();
                popWindow.dismiss();
            }
        });
        llShareQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareAction(CompanyDetailInfoActivity.this).setPlatform(SHARE_MEDIA.QQ)
                        .withText("推荐一个您可能感兴趣的商家，快来看看吧！" + "\n" + SharedPrefUtil.getString(CompanyDetailInfoActivity.this, "username", "") + "   邀请码:" + SharedPrefUtil.getString(CompanyDetailInfoActivity.this, "yqcode", ""))
                        .withTargetUrl("http://www.share-site.example/h5/share/franchiseeDetail.html?fid="+getIntent().getStringExtra("companyId"))
                        .withMedia(new UMImage(CompanyDetailInfoActivity.this, mCompanyInfoBean.getCpic()))
                        .withTitle(mCompanyInfoBean.getComp_name())
                        .setCallback(umShareListener).share();
                popWindow.dismiss();
            }
        });
        llShareQQQzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareAction(CompanyDetailInfoActivity.this).setPlatform(SHARE_MEDIA.QZONE)
                        .withText("推荐一个您可能感兴趣的商家，快来看看吧！" + "\n" + SharedPrefUtil.getString(CompanyDetailInfoActivity.this, "username", "") + "   邀请码:" + SharedPrefUtil.getString(CompanyDetailInfoActivity.this, "yqcode", ""))
                        .withTargetUrl("http://www.share-site.example/h5/share/franchiseeDetail.html?fid="+getIntent().getStringExtra("companyId"))
                        .withMedia(new UMImage(CompanyDetailInfoActivity.this, mCompanyInfoBean.getCpic()))
                        .withTitle(mCompanyInfoBean.getComp_name())
                        .setCallback(umShareListener).share();
                popWindow.dismiss();
            }
        });
        llShareWeiBo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareAction(CompanyDetailInfoActivity.this).setPlatform(SHARE_MEDIA.SINA)
                        .withText("推荐一个您可能感兴趣的商家，快来看看吧！" + "\n" + SharedPrefUtil.getString(CompanyDetailInfoActivity.this, "username", "") + "   邀请码:" + SharedPrefUtil.getString(CompanyDetailInfoActivity.this, "yqcode", ""))
                        .withTargetUrl("http://www.share-site.example/h5/share/franchiseeDetail.html?fid="+getIntent().getStringExtra("companyId"))
                        .withMedia(new UMImage(CompanyDetailInfoActivity.this, mCompanyInfoBean.getCpic()))
                        .withTitle(mCompanyInfoBean.getComp_name())
                        .setCallback(umShareListener).share();
                popWindow.dismiss();
            }
        });
        //设置popupwindow以外区域的半透明背景
        ColorDrawable dw = new ColorDrawable(0x30000000);

        // 设置弹出窗体的背景
        popWindow.setBackgroundDrawable(dw);
        //在父视图底部显示
        popWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 分享回调
     */
    private UMShareListener umShareListener = new UMShareListener() {
        // Every outcome shows a toast. Success and error are also logged through L.
        @Override
        public void onResult(SHARE_MEDIA platform) {
            L.d("plat", "platform" + platform);

            ToastUtils.showShort(CompanyDetailInfoActivity.this, "分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showShort(CompanyDetailInfoActivity.this, "分享失败啦");
            // Logs the message only when the callback supplied a throwable.
            if (t != null) {
                L.d("throw", "throw:" + t.getMessage());
                L.d("throw", "throw:" + t.getLocalizedMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showShort(CompanyDetailInfoActivity.this, "分享取消了");
        }
    };

    /**
     * Forwards every result to UMShareAPI, which needs results from shares that go through another
     * app in order to finish them and report to umShareListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
