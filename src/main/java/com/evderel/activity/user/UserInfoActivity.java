/*
 * onCreate binds the views and calls loadInfo. Its response fills the header and lists and stores
 * the bean in mInfo; the follow and chat taps need mInfo and do nothing while it is null. After
 * the server confirms a follow or unfollow, if_attention is flipped in mInfo, and showAttention
 * redraws the label and counts. The gift popup is built anew on each tap. It reads the chosen gift
 * from shared preferences under "giftId", clears that key when it opens and after a successful
 * send, and keeps the count in mGiftCount.
 */
package com.evderel.activity.user;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.activity.message.MessageDeailActivity;
import com.evderel.adapter.mine.GridRecyclerViewAdapter;
import com.evderel.adapter.mine.baseinfo.PicMlvAdapter;
import com.evderel.adapter.mine.baseinfo.VideoMlvAdapter;
import com.evderel.bean.AttentionBean;
import com.evderel.http.Http;
import com.evderel.http.api.MainAPI;
import com.evderel.http.api.MineAPI;
import com.evderel.javabean.mine.GiftListBean;
import com.evderel.javabean.mine.SendGiftBean;
import com.evderel.javabean.mine.UserBaseInfoBean;
import com.evderel.javabean.mine.UserInfroDetailBean;
import com.evderel.util.CommonUtil;
import com.evderel.util.SharedPrefUtil;
import com.evderel.util.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A member's profile: details, partner criteria, photos and videos; follow or unfollow, chat, and
 * send a gift. Started with "userid" (String) and, from the shared-singles screens, "if_gxds" (boolean).
 * The server records the visit when the profile loads.
 */
public class UserInfoActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Integer.parseInt throws if the "userid" extra is missing or not numeric, so that extra must
     * be numeric text.
     */
    private int mUserid;
    /**
     * Null until the detail request succeeds; a failed load keeps it null, so follow and chat stay
     * inert.
     */
    private UserInfroDetailBean mInfo;
    private TextView mTvNickname, mTvDetails, mTvCondition, mTvNum, mTvAttention;
    private ImageView mIvHead, mIvStep;
    private ListView mLvPic, mLvVideo;
    private PopupWindow mPopupWindowGift;
    /**
     * Reset to 1 each time the popup opens, and the minus button never takes it below 1.
     */
    private int mGiftCount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        mUserid = Integer.parseInt(getIntent().getStringExtra("userid"));
        ((TextView) findViewById(R.id.tv_title)).setText("个人资料");
        mTvNickname = (TextView) findViewById(R.id.tv_nickname_userinfo);
        mTvDetails = (TextView) findViewById(R.id.tv_details_userinfo);
        mTvCondition = (TextView) findViewById(R.id.tv_condition_userinfo);
        mTvNum = (TextView) findViewById(R.id.tv_num_userinfo);
        mTvAttention = (TextView) findViewById(R.id.tv_attention_userinfo);
        mIvHead = (ImageView) findViewById(R.id.iv_head_userinfo);
        mIvStep = (ImageView) findViewById(R.id.iv_step_userinfo);
        mLvPic = (ListView) findViewById(R.id.lv_pic_userinfo);
        mLvVideo = (ListView) findViewById(R.id.lv_video_userinfo);
        findViewById(R.id.iv_back).setOnClickListener(this);
        mTvAttention.setOnClickListener(this);
        findViewById(R.id.tv_gift_userinfo).setOnClickListener(this);
        findViewById(R.id.tv_chat_userinfo).setOnClickListener(this);
        loadInfo();
    }

    private void loadInfo() {
        // The boolean extra goes to the server as 1 or 0; without the extra it is 0.
        int ifDs = getIntent().getBooleanExtra("if_gxds", false) ? 1 : 0;
        Http.getInstance().create(MineAPI.class).userInfoDetail(mUserid, EvdeRelApp.getUserId(), ifDs)
                .enqueue(new Callback<UserInfroDetailBean>() {
                    @Override
                    public void onResponse(Call<UserInfroDetailBean> call, Response<UserInfroDetailBean> response) {
                        UserInfroDetailBean bean = response.body();
                        // A null body and a returnvalue other than "true" both end in the same
                        // not-found toast, and the screen stays blank.
                        if (bean == null || !"true".equals(bean.getReturnvalue())) {
                            ToastUtils.showShort(UserInfoActivity.this, "用户不存在");
                            return;
                        }
                        mInfo = bean;
                        mTvNickname.setText(bean.getNickname());
                        // CommonUtil maps the step value to a level drawable.
                        mIvStep.setImageResource(CommonUtil.getLevelImage(bean.getStep()));
                        Glide.with(UserInfoActivity.this).load(bean.getUpic()).into(mIvHead);
                        // Example: age "25", height "0", city "C" gives unit results "25岁" and
                        // null; join drops the null, so the text is "25岁 C".
                        mTvDetails.setText(join(" ", unit(bean.getAge(), "岁"), unit(bean.getMyheight(), "cm"), bean.getCity()));
                        // If every criterion is empty, only the label prefix is shown.
                        mTvCondition.setText("择偶条件：" + join(" ", bean.getCond_age_str(), bean.getCond_myheight_str(),
                                bean.getCond_education_str(), bean.getCond_month_income_str(), bean.getCond_city_str()));
                        // The fan count comes from this bean here, and later from the follow
                        // response.
                        showAttention(bean.getFs_num());
                        mLvPic.setAdapter(new PicMlvAdapter(UserInfoActivity.this, bean.getPic_list(), R.layout.item_lv_pic_userinfo));
                        mLvVideo.setAdapter(new VideoMlvAdapter(UserInfoActivity.this, bean.getVideo_list(), R.layout.item_lv_video_userinfo));
                    }

                    @Override
                    public void onFailure(Call<UserInfroDetailBean> call, Throwable t) {
                        ToastUtils.showShort(UserInfoActivity.this, "网络异常");
                    }
                });
    }

    /** The value with its unit; null when it is unknown (empty or "0"). */
    private static String unit(String value, String unit) {
        // "0" counts as unknown, so a missing age or height is dropped rather than shown with its
        // unit.
        return TextUtils.isEmpty(value) || "0".equals(value) ? null : value + unit;
    }

    /**
     * Joins the non-empty parts with separator, skipping null and empty ones. Example: join(" ",
     * "a", null, "", "b") gives "a b". If every part is empty the result is "".
     */
    private static String join(String separator, String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                // The separator goes before every kept part except the first, so no separator
                // leads, trails or doubles.
                sb.append(sb.length() == 0 ? "" : separator).append(part);
            }
        }
        return sb.toString();
    }

    private void showAttention(String fans) {
        // The follow count comes from mInfo and the fan count from the argument, because a follow
        // response returns only the new fan count.
        mTvNum.setText("关注 " + mInfo.getGz_num() + "   粉丝 " + fans);
        // Any value other than "yes", null included, shows the follow label.
        mTvAttention.setText("yes".equals(mInfo.getIf_attention()) ? "已关注" : "关注TA");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_attention_userinfo: // follow 1, unfollow 2
                if (mInfo == null) {
                    break;
                }
                // The action comes from the state stored now. mInfo changes only on success, so a
                // second tap before the reply sends the same action again.
                final boolean follow = !"yes".equals(mInfo.getIf_attention());
                Http.getInstance().create(MainAPI.class).attention(EvdeRelApp.getUserId(), mUserid, follow ? 1 : 2, "")
                        .enqueue(new Callback<AttentionBean>() {
                            @Override
                            public void onResponse(Call<AttentionBean> call, Response<AttentionBean> response) {
                                AttentionBean bean = response.body();
                                if (bean == null) {
                                    ToastUtils.showShort(UserInfoActivity.this, "网络异常");
                                    return;
                                }
                                if ("true".equals(bean.getReturnvalue())) {
                                    // Updating mInfo locally makes the next tap send the opposite
                                    // action without reloading the profile.
                                    mInfo.setIf_attention(follow ? "yes" : "no");
                                    showAttention(bean.getFansnum());
                                    ToastUtils.showShort(UserInfoActivity.this, follow ? "关注成功" : "取消关注成功");
                                } else {
                                    ToastUtils.showShort(UserInfoActivity.this, bean.getMsg());
                                }
                            }

                            @Override
                            public void onFailure(Call<AttentionBean> call, Throwable t) {
                                ToastUtils.showShort(UserInfoActivity.this, "网络异常");
                            }
                        });
                break;
            case R.id.tv_gift_userinfo:
                showGift(v);
                break;
            case R.id.tv_chat_userinfo: // the extras that the chat reads
                if (mInfo != null) {
                    Intent intent = new Intent(this, MessageDeailActivity.class);
                    // mUserid goes to the chat as an int extra, not as the String it arrived as.
                    intent.putExtra("otuserid", mUserid);
                    intent.putExtra("hxid", mInfo.getHxid());
                    intent.putExtra("head", mInfo.getUpic());
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /** The gift popup: the coins, the gift grid (its tap stores "giftId") and the count. */
    private void showGift(View anchor) {
        View view = View.inflate(this, R.layout.popupwindow_userinfoactivity, null);
        final TextView tvQqbCount = (TextView) view.findViewById(R.id.queqiaobicount);
        final TextView tvGiftCount = (TextView) view.findViewById(R.id.tv_giftcount);
        final MineAPI mineAPI = Http.getInstance().create(MineAPI.class);
        // Each popup starts at count 1 with no gift chosen. Removing the key keeps a choice from
        // an earlier popup from being sent.
        mGiftCount = 1;
        SharedPrefUtil.remove(this, "giftId");
        view.findViewById(R.id.tv_subgiftcount).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This check keeps the count at 1 or more.
                if (mGiftCount > 1) {
                    tvGiftCount.setText("" + (--mGiftCount));
                }
            }
        });
        view.findViewById(R.id.tv_addgiftcount).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The client sets no upper bound on the count.
                tvGiftCount.setText("" + (++mGiftCount));
            }
        });
        view.findViewById(R.id.tv_sendgift).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 is the default that means no gift has been chosen in this popup.
                int giftid = SharedPrefUtil.getInt(UserInfoActivity.this, "giftId", -1);
                if (giftid == -1) {
                    ToastUtils.showShort(UserInfoActivity.this, "请选择礼物");
                    return;
                }
                // mGiftCount is read when send is tapped, so it carries the count shown at that
                // moment.
                mineAPI.sendGift(EvdeRelApp.getUserId(), mUserid, giftid, mGiftCount).enqueue(new Callback<SendGiftBean>() {
                    @Override
                    public void onResponse(Call<SendGiftBean> call, Response<SendGiftBean> response) {
                        SendGiftBean bean = response.body();
                        if (bean == null) {
                            ToastUtils.showShort(UserInfoActivity.this, "网络异常");
                            return;
                        }
                        if ("true".equals(bean.getReturnvalue())) {
                            // A successful send returns the new coin balance, which replaces the
                            // shown one.
                            tvQqbCount.setText(bean.getMyqqbi());
                            SharedPrefUtil.remove(UserInfoActivity.this, "giftId");
                            ToastUtils.showShort(UserInfoActivity.this, "赠送成功");
                            // The field refers to the popup most recently shown, which is the one
                            // being closed here.
                            mPopupWindowGift.dismiss();
                        } else {
                            ToastUtils.showShort(UserInfoActivity.this, bean.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<SendGiftBean> call, Throwable t) {
                        ToastUtils.showShort(UserInfoActivity.this, "网络异常");
                    }
                });
            }
        });
        // The balance and the gift list load independently; if either fails, that part stays empty
        // without a message.
        mineAPI.userBaseInfo(EvdeRelApp.getUserId()).enqueue(new Callback<UserBaseInfoBean>() {
            @Override
            public void onResponse(Call<UserBaseInfoBean> call, Response<UserBaseInfoBean> response) {
                if (response.body() == null) {
                    return;
                }
                tvQqbCount.setText(response.body().getQqbi());
            }

            @Override
            public void onFailure(Call<UserBaseInfoBean> call, Throwable t) {
            }
        });
        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_popupwindow_userinfo);
        // Two rows that scroll horizontally.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false));
        mineAPI.giftList(50, 1).enqueue(new Callback<GiftListBean>() {
            @Override
            public void onResponse(Call<GiftListBean> call, Response<GiftListBean> response) {
                GiftListBean data = response.body();
                if (data == null) {
                    return;
                }
                recyclerView.setAdapter(new GridRecyclerViewAdapter(data.getList(), UserInfoActivity.this,
                        new boolean[data.getList().size()]));
            }

            @Override
            public void onFailure(Call<GiftListBean> call, Throwable t) {
            }
        });
        mPopupWindowGift = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindowGift.setAnimationStyle(R.style.AnimBottom);
        mPopupWindowGift.setFocusable(true);
        // On Android a PopupWindow needs a background drawable to close on an outside touch or on
        // back, together with being focusable.
        mPopupWindowGift.setBackgroundDrawable(new BitmapDrawable());
        // The popup sits at the bottom of the window that holds the tapped view.
        mPopupWindowGift.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
