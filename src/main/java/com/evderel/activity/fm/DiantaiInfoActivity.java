/*
 * Shows a radio station's detail screen. loadData fetches the station named by the "id" intent
 * extra through Retrofit, then fills the header texts and images and two grids (albums and
 * rewarders) from the shared bean field. The follow, gift, share and host-avatar handlers all read
 * bean and return early while it is null, so they only act after a successful load. setAttention
 * posts follow or unfollow and flips ifAttention. sendGift opens a bottom popup whose send button
 * uses the gift id stored under "giftId" in SharedPrefUtil. showPopupWindow offers five share
 * targets, and onScrollChanged fades the title bar in as the header image scrolls away.
 */
package com.evderel.activity.fm;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.activity.user.UserInfoActivity;
import com.evderel.adapter.fm.DiantaiInfoGvAdapter;
import com.evderel.adapter.fm.DiantaiInfoGvDashang;
import com.evderel.adapter.mine.GridRecyclerViewAdapter;
import com.evderel.base.MyBaseAdapter;
import com.evderel.bean.AttentionBean;
import com.evderel.customview.PullScrollView;
import com.evderel.http.Http;
import com.evderel.http.api.FMAPI;
import com.evderel.http.api.MainAPI;
import com.evderel.http.api.MineAPI;
import com.evderel.javabean.fm.DiantaiInfoBean;
import com.evderel.javabean.mine.GiftListBean;
import com.evderel.javabean.mine.SendGiftBean;
import com.evderel.javabean.mine.UserBaseInfoBean;
import com.evderel.util.CommonUtil;
import com.evderel.util.SharedPrefUtil;
import com.evderel.util.ToastUtils;
import com.evderel.widget.MyGridView;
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
 * 电台详情页
 */
public class DiantaiInfoActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener, PullScrollView.OnTurnListener, PullScrollView.OnScrollChangedListener
{

    private ImageView mIvBack;
    private ImageView mIvShare;
    private TextView mTvAttention;
    private ImageView mIvBozhuHead;
    private ImageView mIvBozhuStep;
    private ImageView mIvGift;
    private TextView mTvBozhuNick;
    private TextView mTvBozhuID;
    private TextView mTvDiantaiIntroduce;
    private TextView mTvDashangCount;
    private GridView mGvDashang;
    private MyGridView mGvZhuanji;
    private List<DiantaiInfoBean.ListBean> mZhuanjiList;
    private List<DiantaiInfoBean.RewardlistBean> mDashangList;
    /**
     * Station data from the last successful load; null before any reply and set back to null on a
     * rejected reply, which turns off every click that needs it.
     */
    private DiantaiInfoBean bean;
    private MyBaseAdapter mAdapterDashang;
    private MyBaseAdapter mAdapterZhuanji;
    /**
     * The gift popup opened most recently; the send-gift callback dismisses it after a successful
     * send.
     */
    private PopupWindow popupWindowGift;
    private TextView mTvTitle;
    private ImageView mIvBgpic;
    private PullScrollView mMyScrollView;
    private RelativeLayout mRlTitle;
    /**
     * Whether the user follows the host; set from the load reply and inverted after each accepted
     * follow or unfollow, and it decides which of the two the next click sends.
     */
    private boolean ifAttention = false;
    /**
     * Gift quantity shown in the gift popup; sendGift resets it to 1 each time, and its minus and
     * plus listeners change it.
     */
    private int mGiftCount = 1;
    /**
     * Header image height from the latest scroll event, used as the distance over which the title
     * bar fades in.
     */
    int height;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // initView must run before initData, because initData sets adapters and listeners on the
        // views initView looks up; setEvent wires the clicks last.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diantai_info);
        //Android4.4之前不能使用沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            //透明状态栏
            setTranslucentStatus(true);
        }
        initView();
        initData();
        setEvent();
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on)
    {
        // Changes only the translucent-status bit in the window flags, leaving other flags as they
        // were; setAttributes is needed for the change to take effect.
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // OR sets the bit, AND with its complement clears it; onCreate only calls this with true
        // and only from KITKAT up, where the flag exists.
        if (on)
        {
            winParams.flags |= bits;
        } else
        {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void initView()
    {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        //博主信息
        mTvBozhuNick = (TextView) findViewById(R.id.tv_bozhu_name);
        mTvBozhuID = (TextView) findViewById(R.id.tv_bozhu_id);
        mTvDiantaiIntroduce = (TextView) findViewById(R.id.tv_diantai_introduce);
        mTvDashangCount = (TextView) findViewById(R.id.tv_dashang_count);
        mTvAttention = (TextView) findViewById(R.id.tv_attention);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvShare = (ImageView) findViewById(R.id.iv_share);
        mIvBozhuHead = (ImageView) findViewById(R.id.iv_bozhu_head);
        mIvBozhuStep = (ImageView) findViewById(R.id.iv_bozhu_step);
        mIvGift = (ImageView) findViewById(R.id.iv_gift);
        mIvBgpic = (ImageView) findViewById(R.id.iv_background);
        //打赏列表和专辑列表
        mGvDashang = (GridView) findViewById(R.id.gv_dashang_head);
        mGvZhuanji = (MyGridView) findViewById(R.id.gv_zhuanji_list);
        mMyScrollView = (PullScrollView) findViewById(R.id.my_scrollview);
        // Starts the page at the top of the scroll view.
        mMyScrollView.smoothScrollTo(0, 0);
        mRlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        // Hands the background image to PullScrollView as its header view.
        mMyScrollView.setHeader(mIvBgpic);
        mMyScrollView.setOnTurnListener(this);
        // Keeps the album grid from taking focus inside the scroll view.
        mGvZhuanji.setFocusable(false);
    }

    private void initData()
    {
        // The lists are created once and given to the adapters; loadData appends into these same
        // objects, so the adapters see the new items after notifyDataSetChanged. Replacing the
        // lists would leave the adapters on the old ones.
        mZhuanjiList = new ArrayList<>();
        mDashangList = new ArrayList<>();
        mAdapterDashang = new DiantaiInfoGvDashang(this, mDashangList);
        mAdapterZhuanji = new DiantaiInfoGvAdapter(this, mZhuanjiList);
        mGvDashang.setAdapter(mAdapterDashang);
        mGvZhuanji.setAdapter(mAdapterZhuanji);
        // Scroll events drive the title-bar fade in onScrollChanged.
        mMyScrollView.setOnScrollChangedListener(this);
        loadData();
    }

    private void setEvent()
    {
        mTvAttention.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mIvGift.setOnClickListener(this);
        mGvZhuanji.setOnItemClickListener(this);
        mIvBozhuHead.setOnClickListener(this);
    }

    private void loadData()
    {
        // With no "id" extra the default -1 skips the request, so bean stays null and every
        // guarded click does nothing. The request sends the station id, the current user id and
        // the fixed arguments 1 and 20.
        int id = getIntent().getIntExtra("id", -1);
        if (id != -1)
        {
            Http.getInstance().create(FMAPI.class).diantaiInfo(id, EvdeRelApp.getUserId(), 1, 20).enqueue(new Callback<DiantaiInfoBean>()
            {
                @Override
                public void onResponse(Call<DiantaiInfoBean> call, Response<DiantaiInfoBean> response)
                {
                    // A reply after the screen closed can't load images into it.
                    if (isDestroyed())
                    {
                        return;
                    }
                    bean = response.body();
                    // Treated as success only when a body arrived and its return value is exactly
                    // "true".
                    if (bean != null && bean.getReturnvalue().equals("true"))
                    {
                        mTvTitle.setText(bean.getBkname());
                        mTvBozhuNick.setText(bean.getUsername());
                        // The host code is shown with an "ID " prefix, e.g. "ID 10086".
                        mTvBozhuID.setText("ID " + bean.getUcode());
                        mTvDiantaiIntroduce.setText(bean.getBkinfo());
                        mTvDashangCount.setText(bean.getAcceptgiftnum());
                        // Only "yes" marks the host as followed; any other value keeps the
                        // layout's default text and background and leaves ifAttention false.
                        if (bean.getIf_attention().equals("yes"))
                        {
                            mTvAttention.setText("已关注(" + bean.getAttentionallnum() + ")");
                            mTvAttention.setBackgroundResource(R.drawable.background_attention_ccc);
                            ifAttention = true;
                        }
                        // CommonUtil maps the host's step value to a level badge drawable.
                        mIvBozhuStep.setImageResource(CommonUtil.getLevelImage(bean.getStep()));
                        Glide.with(DiantaiInfoActivity.this).load(bean.getPic()).into(mIvBgpic);
                        Glide.with(DiantaiInfoActivity.this).load(bean.getUpic()).into(mIvBozhuHead);
                        // addAll appends; loadData runs once per onCreate, so the lists are empty
                        // beforehand.
                        mZhuanjiList.addAll(bean.getList());
                        mDashangList.addAll(bean.getRewardlist());
                        mAdapterZhuanji.notifyDataSetChanged();
                        mAdapterDashang.notifyDataSetChanged();
                    } else
                    {
                        // Follow, gift, share and the host's page need the station data,
                        // so they stay off.
                        bean = null;
                        ToastUtils.showShort(DiantaiInfoActivity.this, "请求错误，请重试");
                    }
                }

                @Override
                public void onFailure(Call<DiantaiInfoBean> call, Throwable t)
                {
                    // On a network failure bean keeps its null starting value, so the guarded
                    // clicks stay inert.
                    ToastUtils.showShort(DiantaiInfoActivity.this, "网络异常！请检查网络");
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Intent intent = new Intent(this, ZhuanjiInfoActivity.class);
        // The grid's adapter is built on mZhuanjiList, so the clicked position indexes the same
        // list; the album id travels as "albid".
        intent.putExtra("albid", mZhuanjiList.get(position).getId());
        startActivity(intent);
    }

    @Override
    public void onClick(View v)
    {
        // Each case that needs station data checks bean first and breaks while it is null, so an
        // early or failed load makes share, follow, gift and the avatar do nothing.
        switch (v.getId())
        {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                if (bean == null)
                {
                    break;
                }
                showPopupWindow(v);
                break;
            case R.id.tv_attention:
                if (bean == null)
                {
                    break;
                }
                // State 1 asks to follow and state 2 to unfollow, chosen from the current
                // ifAttention.
                if (!ifAttention)
                {
                    setAttention(1);
                } else
                {
                    setAttention(2);
                }
                break;
            case R.id.iv_gift:
                if (bean == null)
                {
                    break;
                }
                sendGift(v);
                break;
            case R.id.iv_bozhu_head:
                if (bean == null)
                {
                    break;
                }
                Intent intent = new Intent(this, UserInfoActivity.class);
                intent.putExtra("userid", bean.getBkuserid());
                startActivity(intent);
                break;
        }
    }

    private void setAttention(final int state)
    {
        // The host's user id is held as a string in the bean and parsed to an int for the request;
        // the last argument is sent as an empty string.
        Http.getInstance().create(MainAPI.class).attention(EvdeRelApp.getUserId(), Integer.parseInt(bean.getBkuserid()), state, "").enqueue(new Callback<AttentionBean>()
        {
            @Override
            public void onResponse(Call<AttentionBean> call, Response<AttentionBean> response)
            {
                // A reply without a body is reported like a network error and leaves the button
                // unchanged.
                if (response.body() == null)
                {
                    ToastUtils.showShort(DiantaiInfoActivity.this, "网络异常！请检查网络");
                    return;
                }
                if (response.body().getReturnvalue().equals("true"))
                {
                    // The captured state picks the new look: a successful follow returning fansnum
                    // 12 shows "已关注(12)" on the grey background, and an unfollow shows "关注(12)" on
                    // the purple one.
                    if (state == 1)
                    {
                        mTvAttention.setText("已关注(" + response.body().getFansnum() + ")");
                        mTvAttention.setBackgroundResource(R.drawable.background_attention_ccc);
                        // Both branches invert ifAttention, so the next click sends the opposite
                        // state.
                        ifAttention = !ifAttention;
                        ToastUtils.showShort(DiantaiInfoActivity.this, "关注成功！");
                    } else
                    {
                        mTvAttention.setText("关注(" + response.body().getFansnum() + ")");
                        mTvAttention.setBackgroundResource(R.drawable.corner13purple);
                        ifAttention = ifAttention ? false : true;
                        ToastUtils.showShort(DiantaiInfoActivity.this, "取消关注成功！");
                    }
                } else
                {
                    // When the server declines, its message is shown and ifAttention is left as it
                    // was.
                    ToastUtils.showShort(DiantaiInfoActivity.this, response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<AttentionBean> call, Throwable t)
            {
                ToastUtils.showShort(DiantaiInfoActivity.this, "网络异常！请检查网络");
            }
        });
    }

    private void sendGift(View view)
    {
        // A fresh popup view is inflated on every open, so counts and listeners never carry over
        // from an earlier popup.
        View viewGift = View.inflate(this, R.layout.popupwindow_userinfoactivity, null);
        // The quantity goes back to 1 and any stored "giftId" is removed, so a gift picked in an
        // earlier popup is not sent again before the user picks one in this one.
        mGiftCount = 1;
        SharedPrefUtil.remove(this, "giftId");
        final TextView tvQqbCount = (TextView) viewGift.findViewById(R.id.queqiaobicount);
        TextView tvSubGiftCount = (TextView) viewGift.findViewById(R.id.tv_subgiftcount);
        TextView tvAddGiftCount = (TextView) viewGift.findViewById(R.id.tv_addgiftcount);
        final TextView tvGiftCount = (TextView) viewGift.findViewById(R.id.tv_giftcount);
        TextView tvSendGift = (TextView) viewGift.findViewById(R.id.tv_sendgift);
        tvSubGiftCount.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Decrements only while the shown count is above 1, so the quantity never drops
                // below 1; e.g. text "3" makes mGiftCount 2 and shows "2".
                if (Integer.valueOf(tvGiftCount.getText().toString()) > 1)
                    tvGiftCount.setText("" + --mGiftCount);
            }
        });
        tvAddGiftCount.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Has no upper limit; each tap adds one.
                tvGiftCount.setText("" + ++mGiftCount);
            }
        });
        tvSendGift.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // -1 means no gift has been picked, and then the click does nothing.
                int giftid = SharedPrefUtil.getInt(DiantaiInfoActivity.this, "giftId", -1);
                // The quantity is read back from the label, which the minus and plus listeners
                // keep equal to mGiftCount.
                int giftcount = Integer.valueOf(tvGiftCount.getText().toString());
                if (giftid != -1)
                {
                    Http.getInstance().create(MineAPI.class).sendGift(EvdeRelApp.getUserId(), Integer.parseInt(bean.getBkuserid()), giftid, giftcount).enqueue(new Callback<SendGiftBean>()
                    {
                        @Override
                        public void onResponse(Call<SendGiftBean> call, Response<SendGiftBean> response)
                        {
                            // This local bean is the send reply and hides the station field inside
                            // the callback.
                            SendGiftBean bean = response.body();
                            // There are three outcomes: "true" shows the new coin balance, clears
                            // the picked gift and closes the popup; "noqqbi" reports too few
                            // coins; anything else, including no body, reports failure. In the
                            // last two cases the popup stays open.
                            if (bean != null && bean.getReturnvalue().equals("true"))
                            {
                                tvQqbCount.setText("" + bean.getMyqqbi());//设置新的鹊桥币数量
                                Toast.makeText(DiantaiInfoActivity.this, "赠送成功", Toast.LENGTH_SHORT).show();
                                SharedPrefUtil.remove(DiantaiInfoActivity.this, "giftId");//移除选中的礼物id
                                popupWindowGift.dismiss();//赠送成功，popupwindow消失
                            } else if (bean != null && bean.getReturnvalue().equals("noqqbi"))
                            {
                                Toast.makeText(DiantaiInfoActivity.this, "鹊桥币不足", Toast.LENGTH_SHORT).show();
                            } else
                            {
                                Toast.makeText(DiantaiInfoActivity.this, "赠送失败", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<SendGiftBean> call, Throwable t)
                        {
                            Toast.makeText(DiantaiInfoActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
        // Loads the user's coin balance into the popup in parallel with the gift list; on failure
        // the label keeps its layout text.
        Http.getInstance().create(MineAPI.class).userBaseInfo(EvdeRelApp.getUserId()).enqueue(new Callback<UserBaseInfoBean>()
        {
            @Override
            public void onResponse(Call<UserBaseInfoBean> call, Response<UserBaseInfoBean> response)
            {
                if (response.body() != null)
                {
                    tvQqbCount.setText(response.body().getQqbi());
                }
            }

            @Override
            public void onFailure(Call<UserBaseInfoBean> call, Throwable t)
            {

            }
        });
        //构造PopupWindow
        popupWindowGift = new PopupWindow(viewGift, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Slides up from the bottom using the AnimBottom style.
        popupWindowGift.setAnimationStyle(R.style.AnimBottom);
        popupWindowGift.setFocusable(true);//可获得焦点
        // The background drawable together with setFocusable lets an outside touch or the back key
        // close the popup.
        popupWindowGift.setBackgroundDrawable(new BitmapDrawable());
        //从底部弹出
        popupWindowGift.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        final RecyclerView recyclerView = (RecyclerView) viewGift.findViewById(R.id.rv_popupwindow_userinfo);
        // With span count 2 and HORIZONTAL orientation the gifts fill two rows that scroll
        // sideways.
        GridLayoutManager manager = new GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);
        // The gift list arrives asynchronously; until its reply comes the grid has no adapter and
        // shows nothing, and a failure leaves it empty.
        Http.getInstance().create(MineAPI.class).giftList(50, 1).enqueue(new Callback<GiftListBean>()
        {
            @Override
            public void onResponse(Call<GiftListBean> call, Response<GiftListBean> response)
            {
                GiftListBean data = response.body();
                if (data == null)
                {
                    return;
                }
                //把选中状态初始化为false
                boolean Flags[] = new boolean[data.getList().size()];
                // One flag per gift, all false, so no gift starts selected; the array is handed to
                // the adapter with the list.
                for (int i = 0; i < Flags.length; i++)
                {
                    Flags[i] = false;
                }
                recyclerView.setAdapter(new GridRecyclerViewAdapter(data.getList(), DiantaiInfoActivity.this, Flags));
            }

            @Override
            public void onFailure(Call<GiftListBean> call, Throwable t)
            {

            }
        });
    }

    /**
     * All five share buttons build the same message: text with the user's name and invite code, a
     * link carrying the station id, the station picture and its name as title. They differ only in
     * the target platform, and each closes the popup after starting the share.
     */
    private void showPopupWindow(View v)
    {
        //构造popupWindow的视图
        View popView = View.inflate(DiantaiInfoActivity.this, R.layout.share_popup_window, null);
        //分享图标所在行
        LinearLayout llShareFriendsCircle = (LinearLayout) popView.findViewById(R.id.ll_share_friends_circle);
        LinearLayout llShareWeChat = (LinearLayout) popView.findViewById(R.id.ll_share_we_chat);
        LinearLayout llShareQQ = (LinearLayout) popView.findViewById(R.id.ll_share_qq);
        LinearLayout llShareQQQzone = (LinearLayout) popView.findViewById(R.id.ll_share_qq_qzone);
        LinearLayout llShareWeiBo = (LinearLayout) popView.findViewById(R.id.ll_share_weibo);
        //构造PopupWindow
        final PopupWindow popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setAnimationStyle(R.style.AnimBottom);
        popWindow.setFocusable(true);
        //分享朋友圈
        llShareFriendsCircle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Username and invite code come from SharedPrefUtil and fall back to empty strings
                // when not stored; the link uses the intent's "id" extra, not the bean.
                new ShareAction(DiantaiInfoActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withText("我在鹊桥FM发现了一档很不错的节目，推荐给你哦~~~\n" + SharedPrefUtil.getString(DiantaiInfoActivity.this, "username", "") + "   邀请码：" + SharedPrefUtil.getString(DiantaiInfoActivity.this, "yqcode", "")).withTargetUrl("http://app-share.example/ysp/diantai.html?aid=" + getIntent().getIntExtra("id", -1)).withMedia(new UMImage(DiantaiInfoActivity.this, bean.getPic())).withTitle(bean.getBkname()).setCallback(umShareListener).share();
                popWindow.dismiss();
            }
        });
        //分享微信好友
        llShareWeChat.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Same content as the moments share, sent to a single WeChat contact.
                new ShareAction(DiantaiInfoActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).withText("我在鹊桥FM发现了一档很不错的节目，推荐给你哦~~~\n" + SharedPrefUtil.getString(DiantaiInfoActivity.this, "username", "") + "   邀请码:" + SharedPrefUtil.getString(DiantaiInfoActivity.this, "yqcode", "")).withTargetUrl("http://app-share.example/ysp/diantai.html?aid=" + getIntent().getIntExtra("id", -1)).withMedia(new UMImage(DiantaiInfoActivity.this, bean.getPic())).withTitle(bean.getBkname()).setCallback(umShareListener).share();
                popWindow.dismiss();
            }
        });
        //分享QQ好友
        llShareQQ.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Same content sent to a QQ contact.
                new ShareAction(DiantaiInfoActivity.this).setPlatform(SHARE_MEDIA.QQ).withText("我在鹊桥FM发现了一档很不错的节目，推荐给你哦~~~\n" + SharedPrefUtil.getString(DiantaiInfoActivity.this, "username", "") + "   邀请码:" + SharedPrefUtil.getString(DiantaiInfoActivity.this, "yqcode", "")).withTargetUrl("http://app-share.example/ysp/diantai.html?aid=" + getIntent().getIntExtra("id", -1)).withMedia(new UMImage(DiantaiInfoActivity.this, bean.getPic())).withTitle(bean.getBkname()).setCallback(umShareListener).share();
                popWindow.dismiss();
            }
        });
        //分享QQ空间
        llShareQQQzone.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Same content posted to QQ zone.
                new ShareAction(DiantaiInfoActivity.this).setPlatform(SHARE_MEDIA.QZONE).withText("我在鹊桥FM发现了一档很不错的节目，推荐给你哦~~~\n" + SharedPrefUtil.getString(DiantaiInfoActivity.this, "username", "") + "   邀请码:" + SharedPrefUtil.getString(DiantaiInfoActivity.this, "yqcode", "")).withTargetUrl("http://app-share.example/ysp/diantai.html?aid=" + getIntent().getIntExtra("id", -1)).withMedia(new UMImage(DiantaiInfoActivity.this, bean.getPic())).withTitle(bean.getBkname()).setCallback(umShareListener).share();
                popWindow.dismiss();
            }
        });
        //分享新浪微博
        llShareWeiBo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Same content posted to Weibo.
                new ShareAction(DiantaiInfoActivity.this).setPlatform(SHARE_MEDIA.SINA).withText("我在鹊桥FM发现了一档很不错的节目，推荐给你哦~~~\n" + SharedPrefUtil.getString(DiantaiInfoActivity.this, "username", "") + "   邀请码:" + SharedPrefUtil.getString(DiantaiInfoActivity.this, "yqcode", "")).withTargetUrl("http://app-share.example/ysp/diantai.html?aid=" + getIntent().getIntExtra("id", -1)).withMedia(new UMImage(DiantaiInfoActivity.this, bean.getPic())).withTitle(bean.getBkname()).setCallback(umShareListener).share();
                popWindow.dismiss();
            }
        });
        //显示popwindow时的布局背景处理
        ColorDrawable dw = new ColorDrawable(0x30000000);
        // A translucent black background shows behind the share buttons.
        popWindow.setBackgroundDrawable(dw);
        //从底部弹出
        popWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Nothing happens when the pull-to-turn gesture completes.
     */
    @Override
    public void onTurn()
    {
        
    }

    @Override
    public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt)
    {
        // Sets a solid title color on every scroll event; the alpha applied below then makes it
        // partly or fully transparent.
        mRlTitle.setBackgroundColor(Color.parseColor("#D12754"));
        // Skips the event until the header image has been laid out, which also avoids dividing by
        // a zero height.
        if (mIvBgpic == null || mIvBgpic.getHeight() <= 0)
            return;
        height = mIvBgpic.getHeight();
        if (t < height)
        {
            if (t >= 0)
            {
                // Alpha grows with the scroll offset across the header height: with height 600 and
                // t 300, 300 / 600 × 255 = 127.5, truncated to 127.
                int progress = (int) (new Float(t) / new Float(height) * 255);
                mRlTitle.getBackground().setAlpha(progress);
            } else
            {
                // A negative offset, as during a pull past the top, keeps the bar fully
                // transparent.
                mRlTitle.getBackground().setAlpha(0);
            }
        } else
        {
            // Once scrolled past the whole header the bar is fully opaque.
            mRlTitle.getBackground().setAlpha(255);
        }
    }

    //定义回调监听
    private UMShareListener umShareListener = new UMShareListener()
    {
        @Override
        public void onResult(SHARE_MEDIA platform)
        {
            // Logs which platform reported success.
            Log.d("plat", "platform" + platform);

            Toast.makeText(DiantaiInfoActivity.this, "分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t)
        {
            Toast.makeText(DiantaiInfoActivity.this, "分享失败啦", Toast.LENGTH_SHORT).show();
            // The error can arrive without a throwable, so its messages are logged only when one
            // exists.
            if (t != null)
            {
                Log.d("throw", "throw:" + t.getMessage());
                Log.d("throw", "throw:" + t.getLocalizedMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform)
        {
            // A cancelled share only shows a notice.
            Toast.makeText(DiantaiInfoActivity.this, "分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    //将返回结果交给分享SDK处理
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK finishes its flow from the result of the platform screen it opened, and
        // umShareListener then gets its callback.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
