/*
 * Shows a deck of user photo cards loaded page by page from the server, and lets the user like,
 * dislike, message, gift or share the person on top. loadPhotoList refills listBean and resets
 * index. onCardVanish records which card left, sends a like or dislike when a button started the
 * slide, and requests a new page once the last card is gone. The gift, message and share handlers
 * all work out the top card from index, so they depend on onCardVanish having run first. A
 * location broadcast triggers a fresh load. showPop1 and showPop2 dim the activity window, and
 * onDismiss restores it.
 */
package com.evderel.fragment.queqiao;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.huxq17.swipecardsview.SwipeCardsView;
import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.activity.find.welfare.MemberPowerDetailActivity;
import com.evderel.activity.main.SearchActivity;
import com.evderel.activity.message.MessageDeailActivity;
import com.evderel.adapter.mine.GridRecyclerViewAdapter;
import com.evderel.adapter.queqiao.SwipePhotoAdapter;
import com.evderel.base.BaseFragment;
import com.evderel.base.ContentPage;
import com.evderel.fragment.find.FastBlur;
import com.evderel.http.Http;
import com.evderel.http.api.MainAPI;
import com.evderel.http.api.MineAPI;
import com.evderel.javabean.LikeOrDisLikeBean;
import com.evderel.javabean.main.PhotoListBean;
import com.evderel.javabean.mine.GiftListBean;
import com.evderel.javabean.mine.SendGiftBean;
import com.evderel.javabean.mine.UserBaseInfoBean;
import com.evderel.util.SharedPrefUtil;
import com.evderel.widget.CircleImageView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PhotoFragment extends BaseFragment implements View.OnClickListener, SwipeCardsView.CardsSlideListener, PopupWindow.OnDismissListener {

    private SwipePhotoAdapter mSwipePhotoAdapter;
    private List<String> list = new ArrayList<>();
    /**
     * Backing list for the SwipePhotoAdapter. loadPhotoList clears and refills it in place, so the
     * positions reported by onCardVanish and the index + 1 lookups in the handlers index straight
     * into it.
     */
    private List<PhotoListBean.ListBean> listBean = new ArrayList<>();
    AlertDialog dialog;
    /**
     * Dismisses dialog when a message with what == 2 arrives. dialog is null until setDialog has
     * run, so that message must only come after a setDialog call.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                dialog.dismiss();
            }
            super.handleMessage(msg);
        }
    };
    private UMImage image;
    /**
     * Set to 1 by the like and dislike buttons just before they slide a card out. onCardVanish
     * sends a request only while it is 1 and sets it back to 0, so a slide that starts with it at
     * 0 sends nothing.
     */
    int LikeOrDislike = 0;
    private View iv_like, iv_notlike_photo;
    private ImageView ivGiftPhoto, ivSixinPohto;
    private SwipeCardsView scv_photo;
    private ImageView sharePic;
    private LinearLayout mLlSearch;

    private MineAPI mMineAPI;

    private PopupWindow mPopupWindow;
    private PopupWindow mPopupWindow2;
    private View mPopupwindowlayout;
    private View mPopupwindowlayout2;
    private PopupWindow mPopupWindowGift;
    private ImageView mSendGiftSuccess;
    private AnimationDrawable mAnimationDrawable;
    /**
     * Quantity shown in the gift popup. It is reset to 1 each time the popup is built and changed
     * only by the plus and minus buttons.
     */
    private int mGiftCount = 1;
    /**
     * User id of the card that vanished last, kept as the bean's string and parsed to int for the
     * like or dislike request.
     */
    private String mTuserId;

    @Override
    protected View initTitleView() {
        return null;
    }

    @Override
    protected View initContentLayout() {
        return View.inflate(mActivity, R.layout.fragment_photo_queqiao, null);
    }

    @Override
    protected void initView() {
        // 广播接收者，获取城市
        IntentFilter myIntentFilter = new IntentFilter();
        // Any broadcast with the action "location" makes mLocationReceiver reload the deck.
        // onDestroy unregisters the receiver again.
        myIntentFilter.addAction("location");
        //注册广播
        getContext().registerReceiver(mLocationReceiver, myIntentFilter);
        iv_like = mContentView.findViewById(R.id.iv_like_photo);
        iv_notlike_photo = mContentView.findViewById(R.id.iv_notlike_photo);

        ivGiftPhoto = (ImageView) mContentView.findViewById(R.id.iv_gift_photo);
        scv_photo = (SwipeCardsView) mContentView.findViewById(R.id.scv_photo);
        sharePic = (ImageView) mContentView.findViewById(R.id.ic_share);
        ivSixinPohto = (ImageView) mContentView.findViewById(R.id.iv_sixin_photo);

        // Users whose stored identity is below 3 get the message button hidden and unclickable.
        // This includes users with no stored identity, since the default is 0.
        if (SharedPrefUtil.getInt(mActivity,"identity",0)<3){
            ivSixinPohto.setVisibility(View.INVISIBLE);
            ivSixinPohto.setClickable(false);
        }
        mSendGiftSuccess = (ImageView) mContentView.findViewById(R.id.send_gift_git);
        // The cast needs the success image's background to be an AnimationDrawable in the layout.
        // It is started after a gift is sent successfully.
        mAnimationDrawable = (AnimationDrawable) mSendGiftSuccess.getBackground();

        scv_photo.setCardsSlideListener(this);
        mMineAPI = Http.getInstance().create(MineAPI.class);
        image = new UMImage(getActivity(), R.mipmap.ic_appicon);


        // 添加布局
        mPopupwindowlayout = View.inflate(mActivity, R.layout.popupwindowlayout, null);
        // 添加popupWindow
        mPopupWindow = new PopupWindow(mPopupwindowlayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both fixed popups report dismissal to onDismiss, which restores the window alpha that
        // showPop1 and showPop2 lower to 0.5.
        mPopupWindow.setOnDismissListener(this);

        // 添加布局
        mPopupwindowlayout2 = View.inflate(mActivity, R.layout.popupwindowlayout2, null);
        // 添加popupWindow
        mPopupWindow2 = new PopupWindow(mPopupwindowlayout2, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow2.setOnDismissListener(this);

        mLlSearch = (LinearLayout) mContentView.findViewById(R.id.ll_search);
    }

    @Override
    protected void initEvent() {
        iv_like.setOnClickListener(this);
        iv_notlike_photo.setOnClickListener(this);
        ivGiftPhoto.setOnClickListener(this);
        sharePic.setOnClickListener(this);
        ivSixinPohto.setOnClickListener(this);

        mSendGiftSuccess.setOnClickListener(this);
        mLlSearch.setOnClickListener(this);
    }

    @Override
    protected ContentPage.RequestState onLoad() {
        // The request is asynchronous, so success is returned before any data arrives. A failed
        // load shows up only as a toast from the callback.
        loadPhotoList();

        return ContentPage.RequestState.STATE_SUCCESS;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ll_search:
                startActivity(new Intent(mActivity, SearchActivity.class));
                break;
            // Tapping the gift animation hides it again. It is made visible after a successful
            // send.
            case R.id.send_gift_git:
                mSendGiftSuccess.setVisibility(View.GONE);
                break;
            case R.id.ic_share:
                // Sharing reads the card on top, so it stays off until the photo list loaded.
                if (listBean.size() == 0) {
                    break;
                }
                showPopupWindow(view);
                break;
            case R.id.iv_notlike_photo://不喜欢
                // Marks the slide as button-driven so onCardVanish sends a request. A LEFT slide
                // maps to isLike 1 there.
                LikeOrDislike = 1;
                scv_photo.slideCardOut(SwipeCardsView.SlideType.LEFT);

                break;
            case R.id.iv_gift_photo://送礼物
                if (listBean != null && listBean.size() != 0) {
                    // Picks the top card the gift goes to. For example, with 10 cards, index 3
                    // gives mPosition 4, and index -1 gives 0. At index 9 no card is left, so only
                    // a toast is shown.
                    if (index == -1) {
                        mPosition = 0;
                    } else if (index < listBean.size() - 1) {
                        mPosition = index + 1;
                    } else {
                        toast("没有更多照片");
                        break;
                    }

                    Log.e("position: ", mPosition + "");

                    final View view1 = View.inflate(mActivity, R.layout.popupwindow_userinfoactivity, null);
                    mGiftCount = 1;
                    // Clears any gift choice left over from an earlier popup. The send button then
                    // stays inert until "giftId" is stored again.
                    SharedPrefUtil.remove(mActivity, "giftId");
                    final TextView tvQqbCount = (TextView) view1.findViewById(R.id.queqiaobicount);
                    final TextView tvSubGiftCount = (TextView) view1.findViewById(R.id.tv_subgiftcount);
                    final TextView tvAddGiftCount = (TextView) view1.findViewById(R.id.tv_addgiftcount);
                    final TextView tvGiftCount = (TextView) view1.findViewById(R.id.tv_giftcount);
                    TextView tvSendGift = (TextView) view1.findViewById(R.id.tv_sendgift);

                    tvSubGiftCount.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The lower bound of 1 is checked against the shown text. mGiftCount
                            // is reset to 1 when the popup is built.
                            if (Integer.valueOf(tvGiftCount.getText().toString()) > 1) {
                                tvGiftCount.setText(--mGiftCount + "");
                            }
                        }
                    });

                    tvAddGiftCount.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tvGiftCount.setText(++mGiftCount + "");
                        }
                    });

                    tvSendGift.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The stored default of -1 means no gift is chosen. In that case the
                            // request is skipped and the popup stays open.
                            int giftid = SharedPrefUtil.getInt(mActivity, "giftId", -1);
                            // The count is read back from the shown text rather than from
                            // mGiftCount. Both hold the same value, because every button writes
                            // one from the other.
                            final int giftcount = Integer.valueOf(tvGiftCount.getText().toString());

                            if (giftid != -1) {
                                // The receiver's id is parsed from the card at mPosition, which
                                // was fixed when this popup was built. Integer.parseInt throws if
                                // that id is not numeric.
                                mMineAPI.sendGift(EvdeRelApp.getUserId(), Integer.parseInt(listBean.get(mPosition).getUserid()), giftid, giftcount).enqueue(new Callback<SendGiftBean>() {
                                    @Override
                                    public void onResponse(Call<SendGiftBean> call, Response<SendGiftBean> response) {
                                        SendGiftBean bean = response.body();
                                        // A returnvalue of "true" updates the shown balance from
                                        // the response, clears the stored gift choice and plays
                                        // the success animation. "noqqbi" gets its own toast. Any
                                        // other value, or a null body, gets the generic failure
                                        // toast.
                                        if (bean != null && bean.getReturnvalue().equals("true")) {
                                            tvQqbCount.setText(bean.getMyqqbi() + "");
                                            SharedPrefUtil.remove(mActivity, "giftId");

                                            mSendGiftSuccess.setVisibility(View.VISIBLE);
                                            mAnimationDrawable.start();
                                        } else if (bean != null && bean.getReturnvalue().equals("noqqbi")) {
                                            Toast.makeText(mActivity, "鹊桥币不足", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(mActivity, "赠送失败", Toast.LENGTH_SHORT).show();
                                        }

                                    }

                                    @Override
                                    public void onFailure(Call<SendGiftBean> call, Throwable t) {
                                        Toast.makeText(mActivity, "网络异常", Toast.LENGTH_SHORT).show();

                                    }
                                });
                                // The popup closes as soon as the request is queued, before the
                                // result arrives. The callback still writes the new balance into
                                // the detached tvQqbCount.
                                mPopupWindowGift.dismiss();
                            }
                        }
                    });
                    // Fills the balance field asynchronously. On a null body or a failure, the
                    // field keeps whatever the layout shows.
                    mMineAPI.userBaseInfo(EvdeRelApp.getUserId()).enqueue(new Callback<UserBaseInfoBean>() {
                        @Override
                        public void onResponse(Call<UserBaseInfoBean> call, Response<UserBaseInfoBean> response) {
                            if (response.body() != null) {
                                tvQqbCount.setText(response.body().getQqbi());
                            }
                        }

                        @Override
                        public void onFailure(Call<UserBaseInfoBean> call, Throwable t) {

                        }
                    });

                    // A new popup is built on each tap and stored in mPopupWindowGift, so the send
                    // listener dismisses the latest one. Being focusable with a background
                    // drawable lets a touch outside close it.
                    mPopupWindowGift = new PopupWindow(view1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    mPopupWindowGift.setAnimationStyle(R.style.AnimBottom);
                    mPopupWindowGift.setFocusable(true);
                    mPopupWindowGift.setBackgroundDrawable(new BitmapDrawable());
                    mPopupWindowGift.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                    final RecyclerView recyclerView = (RecyclerView) view1.findViewById(R.id.rv_popupwindow_userinfo);
                    // Two rows laid out horizontally, so the gift grid scrolls sideways.
                    GridLayoutManager manager = new GridLayoutManager(mActivity, 2, LinearLayoutManager.HORIZONTAL, false);
                    recyclerView.setLayoutManager(manager);

                    // Requests up to 50 gifts from page 1. A null body leaves the grid without an
                    // adapter.
                    Http.getInstance().create(MineAPI.class).giftList(50, 1).enqueue(new Callback<GiftListBean>() {
                        @Override
                        public void onResponse(Call<GiftListBean> call, Response<GiftListBean> response) {
                            GiftListBean data = response.body();
                            if (data == null) {
                                return;
                            }
                            // One flag per gift, all false, is handed to GridRecyclerViewAdapter
                            // together with the list.
                            boolean[] flags = new boolean[data.getList().size()];
                            for (int i = 0; i < flags.length; i++) {
                                flags[i] = false;
                            }
                            recyclerView.setAdapter(new GridRecyclerViewAdapter(data.getList(), mActivity, flags));
                        }

                        @Override
                        public void onFailure(Call<GiftListBean> call, Throwable t) {

                        }
                    });

                } else {
                    toast("没有更多照片");
                    break;
                }
                break;

            case R.id.iv_like_photo:
                LikeOrDislike = 1;
                // Same marking as the dislike button. A RIGHT slide is sent as isLike 0 in
                // onCardVanish.
                scv_photo.slideCardOut(SwipeCardsView.SlideType.RIGHT);

                break;

            case R.id.iv_sixin_photo:
                Log.e("index: ", index + "");

                // With an empty deck only a toast appears, so the index lookups below never run on
                // an empty list.
                if (listBean != null && listBean.size() != 0) {
                    if (listBean != null && listBean.size() > 0) {


                        Intent intent = new Intent(mActivity, MessageDeailActivity.class);

                        if (index == -1) {
                            // Uses the same top-card rule as the gift button: index -1 opens a
                            // chat with card 0, and any other index with card index + 1.
                            ifCanSixin(0, view);

                        } else if (index < listBean.size() - 1) {
                            ifCanSixin(index + 1, view);

                        } else {
                            toast("没有更多照片");
                            break;

                        }

                    }
                } else {
                    toast("没有更多照片");
                    break;
                }

                break;
            // cancel and cancel2 are wired to this listener inside showPop1 and showPop2.
            case R.id.cancel:
                mPopupWindow.dismiss();
                break;
            case R.id.cancel2:
                mPopupWindow2.dismiss();
                break;

            // The button in the second popup always opens the first membership type. The first
            // popup chooses the type from the card's step instead.
            case R.id.lijikaitong2:
                Intent intentLijikaitong2 = new Intent(mActivity, MemberPowerDetailActivity.class);
                intentLijikaitong2.putExtra("type", "1");
                intentLijikaitong2.putExtra("member", "珍珠");
                startActivity(intentLijikaitong2);
                break;

        }
    }

    /**
     * Opens the chat screen for the card at position. It passes the current user id, the card's
     * user id parsed to an Integer, and the card's account, picture and name as extras. The step
     * values read first play no part in the extras.
     */
    private void ifCanSixin(int position, View view) {
        String myStep = SharedPrefUtil.getString(mActivity, "step", null);
        String otherStep = listBean.get(position).getStep();
        Intent intent = new Intent(mActivity, MessageDeailActivity.class);
        intent.putExtra("userid", EvdeRelApp.getUserId());
        intent.putExtra("otuserid", Integer.valueOf(listBean.get(position).getUserid()));
        intent.putExtra("hxid", listBean.get(position).getAccount());
        intent.putExtra("head", listBean.get(position).getUpic());
        intent.putExtra("username", listBean.get(position).getUsername());
        startActivity(intent);
    }

    /**
     * Fills the reused first popup with the viewer's avatar, the other user's blurred avatar and a
     * level text chosen by the card's step. It then shows the popup centered and dims the window
     * to half. A step outside 2 to 6 leaves the texts from the previous show in place.
     */
    private void showPop1(View view, final int position) {

        CircleImageView myHead = (CircleImageView) mPopupwindowlayout.findViewById(R.id.myhead);
        CircleImageView hisHead = (CircleImageView) mPopupwindowlayout.findViewById(R.id.hishead);
        ImageView cancel = (ImageView) mPopupwindowlayout.findViewById(R.id.cancel);
        LinearLayout ll = (LinearLayout) mPopupwindowlayout.findViewById(R.id.lijikaitong);
        TextView yellowlevel = (TextView) mPopupwindowlayout.findViewById(R.id.yellolevel);
        TextView level = (TextView) mPopupwindowlayout.findViewById(R.id.level);
        cancel.setOnClickListener(this);
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentLijikaitong = new Intent(mActivity, MemberPowerDetailActivity.class);
                String otherStep = listBean.get(position).getStep();
                // Maps the card's step to the membership extras. Steps 1 and 2 give type 1, and
                // each step from 3 to 6 gives type step - 1; for example, step 5 gives type 4. Any
                // other step starts the activity with no extras.
                if (otherStep.equals("2") || otherStep.equals("1")) {
                    intentLijikaitong.putExtra("type", "1");
                    intentLijikaitong.putExtra("member", "珍珠");
                }
                if (otherStep.equals("3")) {
                    intentLijikaitong.putExtra("type", "2");
                    intentLijikaitong.putExtra("member", "珊瑚");
                }
                if (otherStep.equals("4")) {
                    intentLijikaitong.putExtra("type", "3");
                    intentLijikaitong.putExtra("member", "翡翠");
                }
                if (otherStep.equals("5")) {
                    intentLijikaitong.putExtra("type", "4");
                    intentLijikaitong.putExtra("member", "钻石");
                }
                if (otherStep.equals("6")) {
                    intentLijikaitong.putExtra("type", "5");
                    intentLijikaitong.putExtra("member", "皇冠");
                }
                startActivity(intentLijikaitong);
            }
        });
        // The viewer's own picture URL comes from SharedPrefUtil, under the key "user_pic".
        Glide.with(mActivity).load(SharedPrefUtil.getString(mActivity, "user_pic", null)).into(myHead);
        // The other user's picture is passed through FastBlur before it is shown in hisHead.
        Glide.with(mActivity).load(listBean.get(position).getUpic()).transform(new BitmapTransformation[]{new FastBlur(mActivity, 30)}).into(hisHead);

        // Switching on the step string throws if getStep returns null.
        switch (listBean.get(position).getStep()) {
            case "2":
                yellowlevel.setText("想给珍珠会员发私信");
                level.setText("珍珠会员");
                break;
            case "3":
                yellowlevel.setText("想给珊瑚会员发私信");
                level.setText("珊瑚会员");
                break;
            case "4":
                yellowlevel.setText("想给翡翠会员发私信");
                level.setText("翡翠会员");
                break;
            case "5":
                yellowlevel.setText("想给钻石会员发私信");
                level.setText("钻石会员");
                break;
            case "6":
                yellowlevel.setText("想给皇冠会员发私信");
                level.setText("皇冠会员");
                break;


        }
        mPopupWindow.setFocusable(true);
        mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

        // Lowering the alpha dims the whole activity while the popup is up. onDismiss sets it back
        // to 1 when the popup closes.
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 0.5f;
        mActivity.getWindow().setAttributes(lp);
    }

    /**
     * Same avatar pair as showPop1, without level texts. Both of its buttons go to onClick, which
     * dismisses the popup or opens the first membership type.
     */
    private void showPop2(View view, int position) {

        CircleImageView myHead = (CircleImageView) mPopupwindowlayout2.findViewById(R.id.myhead2);
        CircleImageView hisHead = (CircleImageView) mPopupwindowlayout2.findViewById(R.id.hishead2);
        ImageView cancel = (ImageView) mPopupwindowlayout2.findViewById(R.id.cancel2);
        LinearLayout ll = (LinearLayout) mPopupwindowlayout2.findViewById(R.id.lijikaitong2);

        cancel.setOnClickListener(this);
        ll.setOnClickListener(this);
        Glide.with(mActivity).load(SharedPrefUtil.getString(mActivity, "user_pic", null)).into(myHead);
        Glide.with(mActivity).load(listBean.get(position).getUpic()).transform(new BitmapTransformation[]{new FastBlur(mActivity, 30)}).into(hisHead);

        mPopupWindow2.setFocusable(true);
        mPopupWindow2.showAtLocation(view, Gravity.CENTER, 0, 0);

        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 0.5f;
        mActivity.getWindow().setAttributes(lp);
    }

    /**
     * Builds a new bottom share sheet on each call. Each of the five platform buttons shares the
     * same text, link and image, taken from the top card at index + 1 and the stored username and
     * invite code, and then closes the sheet. The ic_share guard keeps listBean non-empty when
     * this is reached.
     */
    private void showPopupWindow(View v) {
        // 获取弹框布局
        View popView = View.inflate(getActivity(), R.layout.share_popup_window, null);

        LinearLayout llShareFriendsCircle = (LinearLayout) popView.findViewById(R.id.ll_share_friends_circle);
        LinearLayout llShareWeChat = (LinearLayout) popView.findViewById(R.id.ll_share_we_chat);
        LinearLayout llShareQQ = (LinearLayout) popView.findViewById(R.id.ll_share_qq);
        LinearLayout llShareQQQzone = (LinearLayout) popView.findViewById(R.id.ll_share_qq_qzone);
        LinearLayout llShareWeiBo = (LinearLayout) popView.findViewById(R.id.ll_share_weibo);


        // 添加popupWindow
        final PopupWindow popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置动画
        popWindow.setAnimationStyle(R.style.AnimBottom);

        // 添加外部点击事件
        popWindow.setFocusable(true);

        llShareFriendsCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareAction(getActivity())
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withText("推荐一位优秀会员给你，赶紧过来看看吧!\n" + SharedPrefUtil.getString(mActivity, "username", "") + "   邀请码:" + SharedPrefUtil.getString(mActivity, "yqcode", ""))
                        .withTargetUrl("http://www.photo-share.example/wx/person/view.html?uid=" + listBean.get(index + 1).getUserid())
                        .withMedia(new UMImage(getActivity(), listBean.get(index + 1).getUpic()))
                        .withTitle("给您推荐一位优秀会员，您想认识一下吗？")
                        .setCallback(umShareListener)
                        .share();
                popWindow.dismiss();
            }
        });

        llShareWeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareAction(getActivity())
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .withText("推荐一位优秀会员给你，赶紧过来看看吧!\n" + SharedPrefUtil.getString(mActivity, "username", "") + "   邀请码:" + SharedPrefUtil.getString(mActivity, "yqcode", ""))
                        .withTargetUrl("http://www.photo-share.example/wx/person/view.html?uid=" + listBean.get(index + 1).getUserid())
                        .withMedia(new UMImage(getActivity(), listBean.get(index + 1).getUpic()))
                        .withTitle("给您推荐一位优秀会员，您想认识一下吗？")
                        .setCallback(umShareListener)
                        .share();
                popWindow.dismiss();
            }
        });

        llShareQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareAction(getActivity())
                        .setPlatform(SHARE_MEDIA.QQ)
                        .withText("推荐一位优秀会员给你，赶紧过来看看吧!\n" + SharedPrefUtil.getString(mActivity, "username", "") + "   邀请码:" + SharedPrefUtil.getString(mActivity, "yqcode", ""))
                        .withTargetUrl("http://www.photo-share.example/wx/person/view.html?uid=" + listBean.get(index + 1).getUserid())
                        .withMedia(new UMImage(getActivity(), listBean.get(index + 1).getUpic()))
                        .withTitle("给您推荐一位优秀会员，您想认识一下吗？")
                        .setCallback(umShareListener)
                        .share();
                popWindow.dismiss();
            }
        });

        llShareQQQzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareAction(getActivity())
                        .setPlatform(SHARE_MEDIA.QZONE)
                        .withText("推荐一位优秀会员给你，赶紧过来看看吧!\n" + SharedPrefUtil.getString(mActivity, "username", "") + "   邀请码:" + SharedPrefUtil.getString(mActivity, "yqcode", ""))
                        .withTargetUrl("http://www.photo-share.example/wx/person/view.html?uid=" + listBean.get(index + 1).getUserid())
                        .withMedia(new UMImage(getActivity(), listBean.get(index + 1).getUpic()))
                        .withTitle("给您推荐一位优秀会员，您想认识一下吗？")
                        .setCallback(umShareListener)
                        .share();
                popWindow.dismiss();
            }
        });

        llShareWeiBo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareAction(getActivity())
                        .setPlatform(SHARE_MEDIA.SINA)
                        .withText("推荐一位优秀会员给你，赶紧过来看看吧!\n" + SharedPrefUtil.getString(mActivity, "username", "") + "   邀请码:" + SharedPrefUtil.getString(mActivity, "yqcode", ""))
                        .withTargetUrl("http://www.photo-share.example/wx/person/view.html?uid=" + listBean.get(index + 1).getUserid())
                        .withMedia(new UMImage(getActivity(), listBean.get(index + 1).getUpic()))
                        .withTitle("给您推荐一位优秀会员，您想认识一下吗？")
                        .setCallback(umShareListener)
                        .share();
                popWindow.dismiss();
            }
        });

        // 设置背景颜色变化
        ColorDrawable dw = new ColorDrawable(0x30000000);
        // A background drawable together with focusable lets a touch outside close the sheet.
        popWindow.setBackgroundDrawable(dw);

        popWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Reports each share outcome as a toast. On error, it also logs the throwable's messages when
     * one is given.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            toast("分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            toast("分享失败啦");

            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
                Log.d("throw", "throw:" + t.getLocalizedMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            toast("分享取消了");
        }
    };


    // 从服务端获取数据
    private void loadPhotoList() {
        // userid is set here, before the request, and onCardVanish passes the same value to the
        // like and dislike calls.
        userid = EvdeRelApp.getUserId();

        MainAPI mainAPI = Http.getInstance().create(MainAPI.class);
        // Fetches one page for the current user and the stored location, then replaces the deck. A
        // full page of 50 advances pageno, and a shorter page sends the next call back to page 1.
        // For example, pages of 50, 50 and 12 cards lead to requests for pages 1, 2, 3 and then 1
        // again.
        mainAPI.photoList(userid, SharedPrefUtil.getString(mActivity, "location", null), pageno).enqueue(new Callback<PhotoListBean>() {
            @Override
            public void onResponse(Call<PhotoListBean> call, Response<PhotoListBean> response) {
                PhotoListBean body = response.body();
                // A null body keeps the old deck and the old pageno.
                if (body == null) {
                    toast("网络数据异常");
                    return;
                }
                if (body.getReturnvalue().equals("true")) {
                    listBean.clear();
                    listBean.addAll(body.getList());

                    // A fresh adapter is set on every load. This step also re-enables the like and
                    // dislike buttons that onCardVanish turned off when the previous deck ran out.
                    scv_photo.setAdapter(new SwipePhotoAdapter(getActivity(), listBean));
                    // A new deck starts with no card gone, so index -1 makes card 0 the top card.
                    index = -1;
                    iv_like.setClickable(true);
                    iv_notlike_photo.setClickable(true);
                    if (listBean.size() == 50) {
                        pageno++;
                    } else {
                        pageno = 1;
                    }
                } else {
                    // Any other returnvalue keeps the current deck and shows the server's message.
                    toast(body.getMsg());
                }
            }

            @Override
            public void onFailure(Call<PhotoListBean> call, Throwable t) {
                toast("网络数据异常");
            }
        });
    }


    // 喜欢/不喜欢
    public void setListOrDisLike(int userid, final int isLike, int tuserid) {
        MineAPI mineAPI = Http.getInstance().create(MineAPI.class);
        mineAPI.LikeOrDislike(userid, isLike, tuserid).enqueue(new Callback<LikeOrDisLikeBean>() {
            @Override
            public void onResponse(Call<LikeOrDisLikeBean> call, Response<LikeOrDisLikeBean> response) {
                LikeOrDisLikeBean bean = response.body();
                if (bean != null && bean.getReturnvalue().equals("true") && isLike == 0) {
                    Toast.makeText(mActivity, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<LikeOrDisLikeBean> call, Throwable t) {
                Toast.makeText(mActivity, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onShow(int index) {
    }

    private int pageno = 1;
    private int mPosition = -1;

    private int index = -1;

    /**
     * index is the position of the card that just left, so the card now on top is index + 1. -1
     * means no card has gone since the last load, and the top card is then position 0.
     * The gift, message and share actions all rely on this.
     */
    @Override
    public void onCardVanish(int index, SwipeCardsView.SlideType type) {
        // The vanished card is read first, and index is stored so the other actions can find the
        // next card at index + 1.
        PhotoListBean.ListBean bean = listBean.get(index);
        this.index = index;
        mTuserId = bean.getUserid();
        // Only a button-started slide sends a request. Each handled direction sets the flag back
        // to 0 so the next manual swipe does not send one.
        if (LikeOrDislike == 1) {
            switch (type) {
                case RIGHT:
                    LikeOrDislike = 0;
                    setListOrDisLike(userid, 0, Integer.parseInt(mTuserId));
                    break;
                case LEFT:
                    LikeOrDislike = 0;
                    setListOrDisLike(userid, 1, Integer.parseInt(mTuserId));
                    break;
            }
        }

        // When the last card leaves, a new page is requested and index goes back to -1, so the
        // actions target card 0 of the coming deck. Like and dislike stay disabled until a
        // successful load re-enables them. If the load fails, they stay disabled.
        if (index == listBean.size() - 1) {
            loadPhotoList();
            this.index = -1;
            iv_like.setClickable(false);
            iv_notlike_photo.setClickable(false);
        }
    }

    @Override
    public void onItemClick(View cardImageView, int index) {

    }

    /**
     * Shows a message dialog that a tap outside does not close. A message with what == 2 sent to
     * handler dismisses it.
     */
    public void setDialog(String str) {
        dialog = new AlertDialog.Builder(mActivity).setMessage(str).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    @Override
    public void onResume() {
        // The deck keeps its place across a resume, so index is left as it was.
        super.onResume();
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 1f;
        mActivity.getWindow().setAttributes(lp);
    }

    private BroadcastReceiver mLocationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the "location" action reloads. loadPhotoList reads the new location from
            // SharedPrefUtil itself, so the intent's extras are not used.
            if (intent.getAction().equals("location")) {
                loadPhotoList();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initView, so the receiver stops triggering loads after
        // the fragment is destroyed.
        mActivity.unregisterReceiver(mLocationReceiver);
    }
}
