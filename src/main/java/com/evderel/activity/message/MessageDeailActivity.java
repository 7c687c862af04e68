/*
 * Runs a one-to-one chat screen in which each outgoing text, big expression, voice clip, picture,
 * photo or video is first reported to the app's server through sendMseeage, and the Hyphenate
 * EMMessage is built and sent through EMClient only when the server answers "true". When the
 * server refuses, one of two membership popups may appear, chosen by comparing the user's own step
 * with the peer's. The peer's details from userInfoDetail fill the title and, when the Intent
 * carried no hxid, also supply the chat account and head picture. Incoming messages arrive through
 * the registered EMMessageListener and older history loads on pull-to-refresh. A gift popup
 * charges through sendGift and then posts a text describing the gift.
 */
package com.evderel.activity.message;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chatuidemo.domain.EmojiconExampleGroupData;
import com.hyphenate.chatuidemo.ui.ImageGridActivity;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.widget.EaseChatExtendMenu;
import com.hyphenate.easeui.widget.EaseChatInputMenu;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.hyphenate.easeui.widget.EaseVoiceRecorderView;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.util.PathUtil;
import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.activity.find.welfare.MemberPowerDetailActivity;
import com.evderel.adapter.LvFromMessageDetailAdapter;
import com.evderel.adapter.mine.GridRecyclerViewAdapter;
import com.evderel.chatrow.MyChatRowBigExpression;
import com.evderel.chatrow.MyChatRowImage;
import com.evderel.chatrow.MyChatRowText;
import com.evderel.chatrow.MyChatRowVideo;
import com.evderel.chatrow.MyChatRowVoice;
import com.evderel.chatrow.QuegeXimeiGroupData;
import com.evderel.fragment.find.FastBlur;
import com.evderel.http.Http;
import com.evderel.http.api.MessageAPI;
import com.evderel.http.api.MineAPI;
import com.evderel.javabean.message.MessageDetail;
import com.evderel.javabean.message.MessageSendState;
import com.evderel.javabean.mine.GiftListBean;
import com.evderel.javabean.mine.SendGiftBean;
import com.evderel.javabean.mine.UserBaseInfoBean;
import com.evderel.javabean.mine.UserInfroDetailBean;
import com.evderel.util.SharedPrefUtil;
import com.evderel.widget.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The single instance is its own listener for the input menu, extend menu, message list, swipe
 * layout, popups and chat manager, so each of those callbacks runs against the same fields. The
 * chat manager listener added at the end of onCreate is removed in onDestroy.
 */
public class MessageDeailActivity extends Activity implements TextWatcher, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, EMMessageListener,
        EaseChatInputMenu.ChatInputMenuListener, EaseChatExtendMenu.EaseChatExtendMenuItemClickListener, EaseChatMessageList.MessageListItemClickListener, PopupWindow.OnDismissListener {
    private LvFromMessageDetailAdapter mAdapter;
    private List<MessageDetail.ListBean> mData;
    private MessageAPI mMessageAPI;
    private MineAPI mMineAPI;
    /**
     * The logged-in user's id from EvdeRelApp, passed as the sender in every server request.
     */
    private int mUserid;
    /**
     * The peer's app id from the "otuserid" extra, or 0 when the extra is absent; it is the target
     * of every server request.
     */
    private int mOtuserid;
    /**
     * The peer's chat account, taken from the "hxid" extra or, when that is null, filled in by
     * loadData once the details arrive; every EMMessage built here is addressed to it.
     */
    private String mHxid;
    /**
     * The local conversation for mHxid; it is fetched again whenever loadData replaces mHxid, and
     * onRefresh pages older messages out of it.
     */
    private EMConversation conversation;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private EaseChatMessageList mMessageList;
    private EaseChatInputMenu mChatInputMenu;
    /**
     * onRefresh loads history only while this is false and sets it back to false after a load.
     */
    private boolean isloading;
    /**
     * Stays null until userInfoDetail succeeds. Its step drives the membership popups, and every
     * send callback checks it for null before showing one.
     */
    private UserInfroDetailBean mUserInfro;
    private TextView mTvTitle;
    /**
     * The launch Intent is kept so that loadData can add a "head" extra, which every custom chat
     * row reads when it is built.
     */
    private Intent mIntent;
    /**
     * Shared by the plus and minus buttons of every gift popup and never reset, so a count chosen
     * earlier carries over when the popup is opened again.
     */
    private int mGiftCount = 1;
    /**
     * Popup for a refused send; its cancel and open buttons are wired in showPop1.
     */
    private PopupWindow mSixinWindow;
    private View mPopupwindowlayout;
    /**
     * Second popup, wired in showPop2 and used when both users are at step "1".
     */
    private PopupWindow mSixinWindow2;
    private View mPopupwindowlayout2;
    private int pageNo = 1;
    /**
     * Cleared once a history page returns fewer than 20 messages; after that, pull-to-refresh only
     * shows the no-more-messages toast.
     */
    private boolean haveMoreData = true;
    /**
     * The user's own step, read from the "step" preference and compared with the peer's step when
     * the server refuses a send.
     */
    private String myStep = SharedPrefUtil.getString(this, "step", null);
    private PopupWindow popupWindowGift;
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    private final static int REQUEST_CODE_CAMERA = 2;
    private final static int REQUEST_CODE_LOCAL = 3;
    private final static int REQUEST_CODE_SELECT_VIDEO = 11;
    /**
     * Target file for the camera app; it is assigned just before the capture intent starts and
     * read back when the result arrives.
     */
    private File cameraFile;
    private EaseVoiceRecorderView voiceRecorderView;
    /**
     * Filled by the gift-list response; after a successful gift it is searched by id to find that
     * gift's price and name.
     */
    private List<GiftListBean.ListBean> giftList;
    /**
     * Overlay shown after a gift succeeds. Its background must be an AnimationDrawable because
     * onCreate casts it, and a click on it hides it again.
     */
    private ImageView mSendGiftSuccess;
    private AnimationDrawable mAnimationDrawable;
    /**
     * Sets or clears FLAG_TRANSLUCENT_STATUS on the window attributes and writes them back;
     * onCreate calls it with true only on API 19 and later.
     */
    @TargetApi(19)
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
        // Retrofit on Android delivers callbacks on the main thread after onCreate returns, so the
        // views used by the loadData callback, such as mTvTitle and mMessageList, are already
        // assigned by the time it runs even though the request starts first.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_deail);
        //设置状态栏透明 4.4版本才支持
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        // ADJUST_PAN moves the window up instead of resizing it when the keyboard opens over the
        // input menu.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mIntent = getIntent();
        mUserid = EvdeRelApp.getUserId();
        mOtuserid = mIntent.getIntExtra("otuserid", 0);
        mHxid = mIntent.getStringExtra("hxid");
        mSendGiftSuccess = (ImageView) findViewById(R.id.send_gift_git);
        mSendGiftSuccess.setOnClickListener(this);
        // The cast throws ClassCastException unless the layout gives this view an animation
        // drawable as its background.
        mAnimationDrawable = (AnimationDrawable) mSendGiftSuccess.getBackground();
        giftList = new ArrayList<>();
        // Both requests are asynchronous and only start here; neither blocks the rest of onCreate.
        cleanUnreadMsg();
        loadData();
        //私信权限不足时的popupwindow
        mPopupwindowlayout = View.inflate(this, R.layout.popupwindowlayout, null);
        // -2 is WRAP_CONTENT for both width and height.
        mSixinWindow = new PopupWindow(mPopupwindowlayout, -2, -2);
        // onDismiss restores the window alpha that showPop1 and showPop2 lower to 0.5.
        mSixinWindow.setOnDismissListener(this);
        mPopupwindowlayout2 = View.inflate(this, R.layout.popupwindowlayout2, null);
        mSixinWindow2 = new PopupWindow(mPopupwindowlayout2, -2, -2);
        mSixinWindow2.setOnDismissListener(this);
        mMineAPI = Http.getInstance().create(MineAPI.class);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        // This uses the hxid from the Intent; loadData fetches the conversation again if that hxid
        // was null.
        conversation = EMClient.getInstance().chatManager().getConversation(mHxid);
        //获取语音布局
        voiceRecorderView = (EaseVoiceRecorderView) findViewById(R.id.voice_recorder);
        mMessageList = (EaseChatMessageList) findViewById(R.id.message_list);
        // MyChatRowProvider supplies the app's own rows for text, big expression, image, voice and
        // video messages.
        mMessageList.init(mHxid, EaseConstant.CHATTYPE_SINGLE, new MyChatRowProvider());
        mMessageList.setItemClickListener(this);
        // Pull-to-refresh belongs to the message list's own layout, and each pull lands in
        // onRefresh.
        mSwipeRefreshLayout = mMessageList.getSwipeRefreshLayout();
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.purple_queqiao));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mChatInputMenu = (EaseChatInputMenu) findViewById(R.id.ll);
        // Item ids 1 to 4 are the cases handled in onClick(int, View): picture, camera, video and
        // gift.
        mChatInputMenu.registerExtendMenuItem(R.string.attach_picture, R.mipmap.message_image, 1, this);
        mChatInputMenu.registerExtendMenuItem(R.string.attach_take_pic, R.mipmap.message_camera, 2, this);
        mChatInputMenu.registerExtendMenuItem(R.string.attach_video, R.mipmap.message_video, 3, this);
        mChatInputMenu.registerExtendMenuItem("礼物", R.mipmap.message_gift, 4, this);
        // Two emoji groups are loaded, the example set and the app's own set; the provider below
        // searches the same two groups.
        List<EaseEmojiconGroupEntity> list = new ArrayList<>();
        list.add(EmojiconExampleGroupData.getData());
        list.add(QuegeXimeiGroupData.getData());
        mChatInputMenu.init(list);
        mChatInputMenu.setChatInputMenuListener(this);
        //小表情，大表情
        EaseUI.getInstance().setEmojiconInfoProvider(new EaseUI.EaseEmojiconInfoProvider() {
            @Override
            public EaseEmojicon getEmojiconInfo(String emojiconIdentityCode) {
                EaseEmojiconGroupEntity data1 = EmojiconExampleGroupData.getData();
                EaseEmojiconGroupEntity data2 = QuegeXimeiGroupData.getData();
                List<EaseEmojicon> list = new ArrayList<>();
                list.addAll(data1.getEmojiconList());
                list.addAll(data2.getEmojiconList());
                for (EaseEmojicon emojicon : list) {
                    if (emojicon.getIdentityCode().equals(emojiconIdentityCode)) {
                        return emojicon;
                    }
                }
                return null;
            }

            @Override
            public Map<String, Object> getTextEmojiconMapping() {
                return null;
            }
        });
        mData = new ArrayList<>();
        mMessageAPI = Http.getInstance().create(MessageAPI.class);
        // Registered last, so the conversation and message list are already set up before any chat
        // callback can arrive.
        EMClient.getInstance().chatManager().addMessageListener(this);
    }

    /**
     * Requests the first page of up to 100 messages between the two users. Both callbacks are
     * empty, so the response and any failure are discarded. It is called on create, pause and
     * destroy.
     */
    private void cleanUnreadMsg() {
        Http.getInstance().create(MessageAPI.class).messageDetail(mUserid, mOtuserid, 1, 100).enqueue(new Callback<MessageDetail>() {
            @Override
            public void onResponse(Call<MessageDetail> call, Response<MessageDetail> response) {

            }

            @Override
            public void onFailure(Call<MessageDetail> call, Throwable t) {

            }
        });
    }

    private void loadData() {
        // Identity 4 gives type 0 and any other value gives type 1; for example, a missing
        // preference reads as 0 and so gives type 1.
        int type = 0;
        int i = SharedPrefUtil.getInt(this, "identity", 0);
        if (i == 4) {
            type = 0;
        } else {
            type = 1;
        }
        Http.getInstance().create(MineAPI.class).userInfoDetail(mOtuserid, 0, type).enqueue(new Callback<UserInfroDetailBean>() {
            @Override
            public void onResponse(Call<UserInfroDetailBean> call, Response<UserInfroDetailBean> response) {
                // The value of returnvalue is compared as the string "true". A null body is
                // ignored.
                if (response.body() != null && response.body().getReturnvalue().equals("true")) {
                    // Kept for the popups and the step comparisons in the send callbacks.
                    mUserInfro = response.body();
                    mTvTitle.setText(mUserInfro.getNickname());
                    // a notification or a live room names only the user: the chat account and
                    // the head come from the user's details
                    if (mHxid == null) {
                        mHxid = mUserInfro.getHxid();
                        mIntent.putExtra("head", mUserInfro.getUpic());
                        conversation = EMClient.getInstance().chatManager().getConversation(mHxid);
                        // The list is re-initialized so that it shows the conversation of the
                        // account just learned, and rows built from now on read the new "head"
                        // extra.
                        mMessageList.init(mHxid, EaseConstant.CHATTYPE_SINGLE, new MyChatRowProvider());
                    }
                }
            }

            @Override
            public void onFailure(Call<UserInfroDetailBean> call, Throwable t) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // The back button, the gift overlay, and the buttons of both popups share this handler;
        // showPop1 and showPop2 attach it to their buttons.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.send_gift_git:
                mSendGiftSuccess.setVisibility(View.GONE);
                break;
            case R.id.cancel:
                mSixinWindow.dismiss();
                break;
            case R.id.lijikaitong:
                // The extras depend on the peer's step: "1" and "2" both give type "1", then "3"
                // to "6" give types "2" to "5". For example, step "4" gives type "3". Any other
                // step starts the activity with neither extra. This path needs mUserInfro to be
                // set, which holds because showPop1 only runs after a null check.
                Intent intentLijikaitong = new Intent(this, MemberPowerDetailActivity.class);
                if (mUserInfro.getStep().equals("2") || mUserInfro.getStep().equals("1")) {
                    intentLijikaitong.putExtra("type", "1");
                    intentLijikaitong.putExtra("member", "珍珠");
                }
                if (mUserInfro.getStep().equals("3")) {
                    intentLijikaitong.putExtra("type", "2");
                    intentLijikaitong.putExtra("member", "珊瑚");
                }
                if (mUserInfro.getStep().equals("4")) {
                    intentLijikaitong.putExtra("type", "3");
                    intentLijikaitong.putExtra("member", "翡翠");
                }
                if (mUserInfro.getStep().equals("5")) {
                    intentLijikaitong.putExtra("type", "4");
                    intentLijikaitong.putExtra("member", "钻石");
                }
                if (mUserInfro.getStep().equals("6")) {
                    intentLijikaitong.putExtra("type", "5");
                    intentLijikaitong.putExtra("member", "皇冠");
                }
                startActivity(intentLijikaitong);
                break;
            case R.id.cancel2:
                mSixinWindow2.dismiss();
                break;
            case R.id.lijikaitong2:
                // The second popup always opens the first tier, type "1", whatever the peer's step
                // is.
                Intent intentLijikaitong2 = new Intent(this, MemberPowerDetailActivity.class);
                intentLijikaitong2.putExtra("type", "1");
                intentLijikaitong2.putExtra("member", "珍珠");
                startActivity(intentLijikaitong2);
                break;
        }
    }

    /**
     * Builds a new bottom popup each time it is called. The minus and plus buttons change
     * mGiftCount, and the send button charges the gift id stored under "giftId". The balance and
     * gift list load separately into the popup once it is showing.
     */
    private void sendGift(View view) {
        //显示popupwindow
        View viewGift = View.inflate(this, R.layout.popupwindow_userinfoactivity, null);
        final TextView tvQqbCount = (TextView) viewGift.findViewById(R.id.queqiaobicount);
        final TextView tvSubGiftCount = (TextView) viewGift.findViewById(R.id.tv_subgiftcount);
        final TextView tvAddGiftCount = (TextView) viewGift.findViewById(R.id.tv_addgiftcount);
        final TextView tvGiftCount = (TextView) viewGift.findViewById(R.id.tv_giftcount);
        final TextView tvSendGift = (TextView) viewGift.findViewById(R.id.tv_sendgift);
        tvGiftCount.setText(mGiftCount + "");
        tvSubGiftCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The minus button works only while the shown count is above 1, so the count never
                // drops below 1; for example, 3 goes to 2, then 1, then stays at 1.
                if (Integer.valueOf(tvGiftCount.getText().toString()) > 1) {
                    tvGiftCount.setText((--mGiftCount) + "");
                }
            }
        });
        tvAddGiftCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvGiftCount.setText((++mGiftCount) + "");
            }
        });
        tvSendGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 means no gift is stored under "giftId", and in that case the click does
                // nothing.
                final int giftid = SharedPrefUtil.getInt(MessageDeailActivity.this, "giftId", -1);
                final int giftcount = Integer.valueOf(tvGiftCount.getText().toString());
                if (giftid != -1) {
                    mMineAPI.sendGift(mUserid, mOtuserid, giftid, giftcount).enqueue(new Callback<SendGiftBean>() {
                        @Override
                        public void onResponse(Call<SendGiftBean> call, Response<SendGiftBean> response) {
                            SendGiftBean bean = response.body();
                            if (bean == null) {
                                Toast.makeText(MessageDeailActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // "true" means the charge succeeded, "noqqbi" means the balance is too
                            // low, and any other value is reported as a failed gift.
                            if (bean.getReturnvalue().equals("true")) {
                                tvQqbCount.setText(bean.getMyqqbi() + "");
                                popupWindowGift.dismiss();
                                /***
                                 * 给出赠送礼物成功提示
                                 */
                                mSendGiftSuccess.setVisibility(View.VISIBLE);
                                mAnimationDrawable.start();

                                /**
                                 * 拼接送礼物信息
                                 */
                                String qqb=null,giftValue=null;
                                // The last entry whose numeric id equals giftid supplies the price
                                // and name. If no entry matches, both stay null and are joined
                                // into the text as "null". An id that is not numeric throws
                                // NumberFormatException.
                                for (int i = 0; i < giftList.size(); i++) {
                                    if (Integer.parseInt(giftList.get(i).getId())==giftid){
                                        qqb=giftList.get(i).getQqbi();
                                        giftValue=giftList.get(i).getGname();
                                    }
                                }
                                // For example, a gift priced "10" ordered 3 times gives a text
                                // with 10 as the price and 3 as the count, with the gift's name
                                // between them.
                                final String str = "送给你价值为"+qqb+"鹊桥币的"+giftValue+"礼品"+giftcount+"个";
                                //给对方发送已经赠送礼物的消息
                                mMessageAPI.sendMseeage(mUserid, mOtuserid, str, "gift").enqueue(new Callback<MessageSendState>() {
                                    @Override
                                    public void onResponse(Call<MessageSendState> call, Response<MessageSendState> response) {
                                        if (response.body() != null && response.body().getReturnvalue().equals("true")) {
                                            //创建一条文本消息
                                            EMMessage message = EMMessage.createTxtSendMessage(str, mHxid);
                                            //发送消息
                                            EMClient.getInstance().chatManager().sendMessage(message);
                                            //刷新界面
                                            mMessageList.refresh();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<MessageSendState> call, Throwable t) {

                                    }
                                });
                                // The stored id is removed only after a successful charge, so the
                                // next send needs a gift to be picked again.
                                SharedPrefUtil.remove(MessageDeailActivity.this, "giftId");
                            } else if (bean.getReturnvalue().equals("noqqbi")) {
                                Toast.makeText(MessageDeailActivity.this, "鹊桥币不足", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(MessageDeailActivity.this, "赠送失败", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<SendGiftBean> call, Throwable t) {
                            Toast.makeText(MessageDeailActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
        // Fills the balance in the popup; a successful gift later overwrites it with the balance
        // returned by sendGift.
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
        // -1 is MATCH_PARENT width and -2 is WRAP_CONTENT height. Being focusable with a
        // background drawable lets a tap outside close the popup.
        popupWindowGift = new PopupWindow(viewGift, -1, -2);
        popupWindowGift.setAnimationStyle(R.style.AnimBottom);
        popupWindowGift.setFocusable(true);
        popupWindowGift.setBackgroundDrawable(new BitmapDrawable());
        popupWindowGift.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        final RecyclerView recyclerView = (RecyclerView) viewGift.findViewById(R.id.rv_popupwindow_userinfo);
        // Two rows that scroll horizontally.
        GridLayoutManager manager = new GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);
        Http.getInstance().create(MineAPI.class).giftList(50, 1).enqueue(new Callback<GiftListBean>() {
            @Override
            public void onResponse(Call<GiftListBean> call, Response<GiftListBean> response) {
                GiftListBean data = response.body();
                if (data == null) {
                    return;
                }
                // giftList is replaced rather than appended, so opening the popup again does not
                // duplicate entries.
                giftList.clear();
                giftList.addAll(data.getList());
                // One selection flag per gift, all false, handed to the adapter so no gift starts
                // out selected.
                boolean[] flags = new boolean[data.getList().size()];
                for (int i = 0; i < flags.length; i++) {
                    flags[i] = false;
                }
                recyclerView.setAdapter(new GridRecyclerViewAdapter(data.getList(), MessageDeailActivity.this, flags));
            }

            @Override
            public void onFailure(Call<GiftListBean> call, Throwable t) {

            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void onRefresh() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (mMessageList.getListView().getFirstVisiblePosition() == 0 && !isloading && haveMoreData) {
                    List<EMMessage> messages;
                    try {
                        // Any exception, for example from getItem(0) on an empty list, stops the
                        // spinner and returns without changing haveMoreData.
                        messages = conversation.loadMoreMsgFromDB(mMessageList.getItem(0).getMsgId(), 20);
                    } catch (Exception e1) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        return;
                    }
                    if (messages.size() > 0) {
                        // Seeking to the last index of the new page keeps the previously first
                        // message just below it. For example, 20 loaded messages seek to index 19
                        // and leave haveMoreData set, while 7 loaded messages seek to index 6 and
                        // clear it.
                        mMessageList.refreshSeekTo(messages.size() - 1);
                        if (messages.size() != 20) {
                            haveMoreData = false;
                        }
                    } else {
                        haveMoreData = false;
                    }
                    isloading = false;
                } else {
                    Toast.makeText(MessageDeailActivity.this, getResources().getString(R.string.no_more_messages),
                            Toast.LENGTH_SHORT).show();
                }
                // Stops the spinner on every path except the catch above, which stops it itself.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 600);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, and each of the three request codes is checked
        // on its own.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_LOCAL) {
                if (data != null) {
                    Uri selectedImage = data.getData();
                    if (selectedImage != null) {
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        // The picked Uri is resolved through the MediaStore DATA column to a file
                        // path. When the query returns no cursor, the Uri's own path is treated as
                        // a file instead.
                        Cursor cursor = getContentResolver().query(selectedImage,
                                filePathColumn, null, null, null);
                        if (cursor != null) {
                            // Only the first row is read, and the cursor is closed before the path
                            // is checked.
                            cursor.moveToFirst();
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            String picturePath = cursor.getString(columnIndex);
                            cursor.close();
                            // Both a null path and the literal text "null" count as missing, and
                            // in either case a centred toast is shown instead of a send.
                            if (picturePath == null || picturePath.equals("null")) {
                                Toast toast = Toast.makeText(this, R.string.cant_find_pictures, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                return;
                            }
                            // 创建一个图片消息
                            EMMessage message = EMMessage.createImageSendMessage(picturePath, false, mHxid);
                            EMClient.getInstance().chatManager().sendMessage(message);
                            mMessageList.refresh();
                        } else {
                            File file = new File(selectedImage.getPath());
                            if (!file.exists()) {
                                Toast toast = Toast.makeText(this, R.string.cant_find_pictures, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                return;
                            }

                            // 创建一个图片消息
                            EMMessage message = EMMessage.createImageSendMessage(file.getAbsolutePath(), false, mHxid);
                            EMClient.getInstance().chatManager().sendMessage(message);
                            mMessageList.refresh();
                        }

                    }
                }
            }
            if (requestCode == REQUEST_CODE_CAMERA) {

                // 创建一个图片消息
                EMMessage message = EMMessage.createImageSendMessage(cameraFile.getAbsolutePath(), false, mHxid);
                EMClient.getInstance().chatManager().sendMessage(message);
                mMessageList.refresh();
            }
            if (requestCode == REQUEST_CODE_SELECT_VIDEO) { //发送选中的视频
                if (data != null) {
                    // "dur" and "path" are the extras returned by ImageGridActivity; a missing
                    // duration reads as 0.
                    int duration = data.getIntExtra("dur", 0);
                    String videoPath = data.getStringExtra("path");
                    //生成缩略图
                    File file = new File(PathUtil.getInstance().getImagePath(), "thvideo" + System.currentTimeMillis());
                    try {
                        // The stream is closed in the finally block even if making or compressing
                        // the thumbnail throws.
                        FileOutputStream fos = new FileOutputStream(file);
                        try {
                            Bitmap ThumbBitmap = ThumbnailUtils.createVideoThumbnail(videoPath, 3);
                            // JPEG at quality 100.
                            ThumbBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        } finally {
                            fos.close();
                        }
                        EMMessage message = EMMessage.createVideoSendMessage(videoPath, file.getAbsolutePath(), duration, mHxid);
                        EMClient.getInstance().chatManager().sendMessage(message);
                        mMessageList.refresh();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void showPop1() {
        // Views are looked up on each call, since the layout was inflated once in onCreate and is
        // reused by every showing of this popup.
        CircleImageView myHead = (CircleImageView) mPopupwindowlayout.findViewById(R.id.myhead);
        CircleImageView hisHead = (CircleImageView) mPopupwindowlayout.findViewById(R.id.hishead);
        ImageView cancel = (ImageView) mPopupwindowlayout.findViewById(R.id.cancel);
        LinearLayout ll = (LinearLayout) mPopupwindowlayout.findViewById(R.id.lijikaitong);
        TextView yellowlevel = (TextView) mPopupwindowlayout.findViewById(R.id.yellolevel);
        TextView level = (TextView) mPopupwindowlayout.findViewById(R.id.level);
        cancel.setOnClickListener(this);
        ll.setOnClickListener(this);
        // The user's own head comes from the "user_pic" preference, and the peer's head is loaded
        // through the FastBlur transform with 30.
        Glide.with(this).load(SharedPrefUtil.getString(this, "user_pic", null)).into(myHead);
        Glide.with(this).load(mUserInfro.getUpic()).transform(
                new FastBlur(this, 30)).into(hisHead);
        // The texts are set for steps "2" to "6"; for any other step they keep whatever the layout
        // or an earlier showing left. Callers reach this only after checking that mUserInfro is
        // not null.
        switch (mUserInfro.getStep()) {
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
        mSixinWindow.setFocusable(true);
        mSixinWindow.showAtLocation(mChatInputMenu, Gravity.CENTER, 0, 0);
        // Dims the activity to half opacity while the popup is open; onDismiss sets it back to
        // 1.0.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
    }

    private void showPop2() {
        // Same as showPop1 but with no level texts; it is reached only when both the user's own
        // step and the peer's step are "1".
        CircleImageView myHead = (CircleImageView) mPopupwindowlayout2.findViewById(R.id.myhead2);
        CircleImageView hisHead = (CircleImageView) mPopupwindowlayout2.findViewById(R.id.hishead2);
        ImageView cancel = (ImageView) mPopupwindowlayout2.findViewById(R.id.cancel2);
        LinearLayout ll = (LinearLayout) mPopupwindowlayout2.findViewById(R.id.lijikaitong2);
        cancel.setOnClickListener(this);
        ll.setOnClickListener(this);
        Glide.with(this).load(SharedPrefUtil.getString(this, "user_pic", null)).into(myHead);
        Glide.with(this).load(mUserInfro.getUpic()).transform(
                new FastBlur(this, 30)).into(hisHead);
        mSixinWindow2.setFocusable(true);
        mSixinWindow2.showAtLocation(mChatInputMenu, Gravity.CENTER, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onMessageReceived(List<EMMessage> list) {
        // A message belongs to this chat when it comes from the peer or is addressed to the peer.
        // Such a message refreshes the list to the last item, plays the tone or vibration, and is
        // marked read; any other message goes to the notifier as new.
        for (EMMessage message : list) {
            String username = message.getFrom();
            // 如果是当前会话的消息，刷新聊天页面
            if (username.equals(mHxid) || message.getTo().equals(mHxid)) {
                mMessageList.refreshSelectLast();
                // 声音和震动提示有新消息
                EaseUI.getInstance().getNotifier().vibrateAndPlayTone(message);
                conversation.markMessageAsRead(message.getMsgId());
            } else {
                // 如果消息不是和当前聊天ID的消息
                EaseUI.getInstance().getNotifier().onNewMsg(message);
            }
        }
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> list) {

    }

    @Override
    public void onMessageReadAckReceived(List<EMMessage> list) {
        // Read acks, delivery acks and status changes all redraw the whole list, so the marks on
        // each row are updated.
        mMessageList.refresh();
    }

    @Override
    public void onMessageDeliveryAckReceived(List<EMMessage> list) {
        mMessageList.refresh();
    }

    @Override
    public void onMessageChanged(EMMessage emMessage, Object o) {
        mMessageList.refresh();
    }

    @Override
    public void onSendMessage(final String content) {
        // The server request goes first, and only when it answers "true" is the text built and
        // sent as an EMMessage. A null body or a network failure shows a toast and sends nothing.
        mMessageAPI.sendMseeage(mUserid, mOtuserid, content, null).enqueue(new Callback<MessageSendState>() {
            @Override
            public void onResponse(Call<MessageSendState> call, Response<MessageSendState> response) {
                if (response.body() == null) {
                    Toast.makeText(MessageDeailActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (response.body().getReturnvalue().equals("true")) {
                    //创建一条文本消息
                    EMMessage message = EMMessage.createTxtSendMessage(content, mHxid);
                    //发送消息
                    EMClient.getInstance().chatManager().sendMessage(message);
                    //刷新界面
                    mMessageList.refresh();
                } else if (mUserInfro != null) {
                    if (!myStep.equals("1")) {
                        if (Integer.valueOf(mUserInfro.getStep()) > Integer.valueOf(myStep)) {
                            showPop1();
                        }
                    } else {
                        if (mUserInfro.getStep().equals("1")) {
                            showPop2();
                            return;
                        } else {
                            showPop1();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<MessageSendState> call, Throwable t) {
                Toast.makeText(MessageDeailActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });


    }

    @Override
    public void onBigExpressionClicked(final EaseEmojicon emojicon) {
        // A fixed placeholder text reports the expression to the server. The expression message
        // carries the emojicon's name and identity code, and a refusal sends nothing without
        // showing any popup.
        mMessageAPI.sendMseeage(mUserid, mOtuserid, "[大表情]", null).enqueue(new Callback<MessageSendState>() {
            @Override
            public void onResponse(Call<MessageSendState> call, Response<MessageSendState> response) {
                if (response.body() == null) {
                    Toast.makeText(MessageDeailActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (response.body().getReturnvalue().equals("true")) {
                    EMMessage message = EaseCommonUtils.createExpressionMessage(mHxid, emojicon.getName(), emojicon.getIdentityCode());
                    EMClient.getInstance().chatManager().sendMessage(message);
                    mMessageList.refresh();
                }
            }

            @Override
            public void onFailure(Call<MessageSendState> call, Throwable t) {
                Toast.makeText(MessageDeailActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
        // The recorder view handles the touch itself and calls back once a clip is finished. The
        // clip is sent as a voice message only after the server accepts the placeholder text, and
        // a refusal uses the same popup rules as onSendMessage.
        return voiceRecorderView.onPressToSpeakBtnTouch(v, event, new EaseVoiceRecorderView.EaseVoiceRecorderCallback() {

            @Override
            public void onVoiceRecordComplete(final String voiceFilePath, final int voiceTimeLength) {
                mMessageAPI.sendMseeage(mUserid, mOtuserid, "[语音]", null).enqueue(new Callback<MessageSendState>() {
                    @Override
                    public void onResponse(Call<MessageSendState> call, Response<MessageSendState> response) {
                        if (response.body() == null) {
                            Toast.makeText(MessageDeailActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (response.body().getReturnvalue().equals("true")) {
                            EMMessage message = EMMessage.createVoiceSendMessage(voiceFilePath, voiceTimeLength, mHxid);
                            EMClient.getInstance().chatManager().sendMessage(message);
                            mMessageList.refresh();
                        } else if (mUserInfro != null) {
                            if (!myStep.equals("1")) {
                                if (Integer.valueOf(mUserInfro.getStep()) > Integer.valueOf(myStep)) {
                                    showPop1();
                                }
                            } else {
                                if (mUserInfro.getStep().equals("1")) {
                                    showPop2();
                                    return;
                                } else {
                                    showPop1();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<MessageSendState> call, Throwable t) {
                        Toast.makeText(MessageDeailActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });
    }

    @Override
    public void onClick(int itemId, View view) {
        // Cases 1 to 3 ask the server first and open the picker, camera or video grid only on
        // "true". On a refusal they show showPop1 whenever the user's own step is not "1", without
        // the step comparison that text and voice sends make. The gift case opens the popup
        // directly.
        switch (itemId) {
            case 1://图片
                mMessageAPI.sendMseeage(mUserid, mOtuserid, "[图片]", null).enqueue(new Callback<MessageSendState>() {
                    @Override
                    public void onResponse(Call<MessageSendState> call, Response<MessageSendState> response) {
                        if (response.body() == null) {
                            Toast.makeText(MessageDeailActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (response.body().getReturnvalue().equals("true")) {
                            Intent intent;
                            // Below KitKat a GET_CONTENT chooser limited to images is used; from
                            // KitKat on, a pick from external MediaStore images is used.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                intent = new Intent(Intent.ACTION_GET_CONTENT);
                                intent.setType("image/*");
                            } else {
                                intent = new Intent(Intent.ACTION_PICK,
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            }
                            startActivityForResult(intent, REQUEST_CODE_LOCAL);
                        } else if (mUserInfro != null) {
                            if (!myStep.equals("1")) {
                                showPop1();
                            } else {
                                if (mUserInfro.getStep().equals("1")) {
                                    showPop2();
                                    return;
                                } else {
                                    showPop1();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<MessageSendState> call, Throwable t) {
                        Toast.makeText(MessageDeailActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case 2://拍照
                mMessageAPI.sendMseeage(mUserid, mOtuserid, "[图片]", null).enqueue(new Callback<MessageSendState>() {
                    @Override
                    public void onResponse(Call<MessageSendState> call, Response<MessageSendState> response) {
                        if (response.body() == null) {
                            Toast.makeText(MessageDeailActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (response.body().getReturnvalue().equals("true")) {
                            // The file is named after the current chat user plus the time in
                            // milliseconds, and its directory is created first so the camera app
                            // can write into it.
                            cameraFile = new File(PathUtil.getInstance().getImagePath(), EMClient.getInstance().getCurrentUser() + System.currentTimeMillis() + ".jpg");
                            cameraFile.getParentFile().mkdirs();
                            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile))
                                    , REQUEST_CODE_CAMERA);
                        } else if (mUserInfro != null) {
                            if (!myStep.equals("1")) {
                                showPop1();
                            } else {
                                if (mUserInfro.getStep().equals("1")) {
                                    showPop2();
                                    return;
                                } else {
                                    showPop1();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<MessageSendState> call, Throwable t) {
                        Toast.makeText(MessageDeailActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case 3://视频
                mMessageAPI.sendMseeage(mUserid, mOtuserid, "[视频]", null).enqueue(new Callback<MessageSendState>() {
                    @Override
                    public void onResponse(Call<MessageSendState> call, Response<MessageSendState> response) {
                        if (response.body() == null) {
                            Toast.makeText(MessageDeailActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (response.body().getReturnvalue().equals("true")) {
                            // ImageGridActivity returns the chosen video's path and duration,
                            // which onActivityResult reads.
                            startActivityForResult(new Intent(MessageDeailActivity.this, ImageGridActivity.class), REQUEST_CODE_SELECT_VIDEO);
                        } else if (mUserInfro != null) {
                            if (!myStep.equals("1")) {
                                showPop1();
                            } else {
                                if (mUserInfro.getStep().equals("1")) {
                                    showPop2();
                                    return;
                                } else {
                                    showPop1();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<MessageSendState> call, Throwable t) {
                        Toast.makeText(MessageDeailActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case 4://礼物
                // Gifts skip the server check and the popups; sendGift's own request decides
                // whether the gift goes through.
                sendGift(view);
                break;
        }
    }

    @Override
    public void onResendClick(EMMessage emMessage) {

    }

    @Override
    public boolean onBubbleClick(EMMessage emMessage) {
        return false;
    }

    @Override
    public void onBubbleLongClick(EMMessage emMessage) {

    }

    @Override
    public void onUserAvatarClick(String s) {

    }

    @Override
    public void onUserAvatarLongClick(String s) {

    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1.0f;
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Repeats the request made on create each time the screen leaves the foreground.
        cleanUnreadMsg();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cleanUnreadMsg();
        // Removes the listener added in onCreate, so the chat manager no longer calls into this
        // finished activity.
        EMClient.getInstance().chatManager().removeMessageListener(this);
    }

    /**
     * Builds the app's own chat rows by message type; each row reads the "head" extra at the
     * moment it is built, so rows made after loadData stores the head see it.
     */
    private class MyChatRowProvider implements EaseCustomChatRowProvider {

        @Override
        public int getCustomChatRowTypeCount() {
            // Declares 10 custom row types, although getCustomChatRowType returns 0 for every
            // message.
            return 10;
        }

        @Override
        public int getCustomChatRowType(EMMessage message) {
            return 0;
        }

        @Override
        public EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter) {
            EaseChatRow row = null;
            // A text message with the big-expression attribute set becomes an expression row and
            // any other text message becomes a text row; image, voice and video each get their own
            // row, and any other type returns null.
            if (message.getType() == EMMessage.Type.TXT) {
                if (message.getBooleanAttribute(EaseConstant.MESSAGE_ATTR_IS_BIG_EXPRESSION,
                        false)) {
                    row = new MyChatRowBigExpression(MessageDeailActivity.this, message, position, adapter, mIntent.getStringExtra("head"));
                } else {
                    row = new MyChatRowText(MessageDeailActivity.this, message, position, adapter, mIntent.getStringExtra("head"));
                }
            } else if (message.getType() == EMMessage.Type.IMAGE) {
                row = new MyChatRowImage(MessageDeailActivity.this,message, position, adapter, mIntent.getStringExtra("head"));
            } else if (message.getType() == EMMessage.Type.VOICE) {
                row = new MyChatRowVoice(MessageDeailActivity.this, message, position, adapter, mIntent.getStringExtra("head"));
            } else if (message.getType() == EMMessage.Type.VIDEO) {
                row = new MyChatRowVideo(MessageDeailActivity.this, message, position, adapter, mIntent.getStringExtra("head"));
            }
            return row;
        }
    }
}
