/*
 * Runs a one-to-one chat screen with one other user, built on EaseUI's message list and input menu
 * over the Hyphenate chat client, and adds a gift menu and membership-upgrade popups. Each
 * outgoing text, big emoji, voice clip, picture, photo or video is first reported to the app's
 * MessageAPI. Only when that call answers "true" does the activity build and send the Hyphenate
 * message, or open the picker or camera whose result later becomes a message in onActivityResult.
 * When the server refuses, the other user's profile from loadData (mUserInfro) and the local step
 * value decide whether an upgrade popup appears and which one. Incoming messages arrive through
 * the listener registered in onCreate and removed in onDestroy, and pulling the list down pages
 * older messages out of the local conversation.
 */
package com.evderel.activity.gongxiangdanshen;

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
import android.view.ViewGroup;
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
import com.evderel.activity.user.UserInfoActivity;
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
 * The activity implements many listener interfaces itself, so this one instance is handed to the
 * views, the input menu, the message list, both popups and the chat manager. The TextWatcher
 * methods and several list-click callbacks are left empty.
 */
public class GxdsMessageDeailActivity extends Activity implements TextWatcher, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, EMMessageListener, EaseChatInputMenu.ChatInputMenuListener, EaseChatExtendMenu.EaseChatExtendMenuItemClickListener, EaseChatMessageList.MessageListItemClickListener, PopupWindow.OnDismissListener {
    private EaseChatInputMenu mChatInputMenu;
    private EaseChatMessageList mMessageList;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private PopupWindow mSixinWindow;
    private View mPopupwindowlayout;
    private File cameraFile;    //相机保存的图片文件
    private EaseVoiceRecorderView voiceRecorderView;
    /**
     * Chat-server id of the other user. It names the EMConversation, addresses every outgoing
     * EMMessage and filters incoming ones in onMessageReceived.
     */
    private String mHxid;
    /**
     * App-server id of the other user, read from the "otuserid" extra, with 0 when the extra is
     * absent. It is paired with mUserid in the MessageAPI and MineAPI calls.
     */
    private int mOtuserid;
    private int mUserid;
    private TextView mTvTitle;
    private LvFromMessageDetailAdapter mAdapter;
    private final static int REQUEST_CODE_CAMERA = 2;
    private final static int REQUEST_CODE_LOCAL = 3;
    private final static int REQUEST_CODE_SELECT_VIDEO = 11;
    /**
     * Guard checked by onRefresh. While it is true, a pull shows the no-more-messages toast
     * instead of loading.
     */
    private boolean isloading;
    private EMConversation conversation;
    private int pageNo = 1;
    /**
     * Cleared once a page from the local store comes back with fewer than 20 messages. After that,
     * pulls stop loading.
     */
    private boolean haveMoreData = true;
    /**
     * The launching intent is kept so later code, such as the row provider and the restart button,
     * can read the "head" and "username" extras.
     */
    private Intent mIntent;
    private List<MessageDetail.ListBean> mData;
    private MessageAPI mMessageAPI;
    private ImageView mSendGiftSuccess;
    private AnimationDrawable mAnimationDrawable;
    private PopupWindow popupWindowGift;
    /**
     * Quantity shown in the gift popup. Because it is a field, it keeps its value between openings
     * of the popup, and the minus button never lets it drop below 1.
     */
    private int mGiftCount = 1;
    private MineAPI mMineAPI;
    /**
     * Other user's profile from loadData. It stays null until that request succeeds, and the
     * send-refusal branches return early while it is null.
     */
    private UserInfroDetailBean mUserInfro;
    private PopupWindow mSixinWindow2;
    private View mPopupwindowlayout2;
    /**
     * Current user's step string from shared preferences. It is compared with mUserInfro's step to
     * choose an upgrade popup, and null makes those branches return without showing one.
     */
    private String myStep = SharedPrefUtil.getString(this, "step", null);
    /**
     * Gift catalogue filled by the giftList request in sendGift. After a successful send it is
     * searched by id to build the chat text.
     */
    private List<GiftListBean.ListBean> giftList;
    private View mHeader;
    private TextView mTvDate;
    private TextView mTvHisMainpage;
    private LinearLayout mLlAfreshOpenChat;
    private TextView mTvAfreshAgain;

    /**
     * Sets or clears only the translucent-status bit in the window flags and leaves the other
     * flags unchanged. onCreate calls it only on API 19 and later, which matches the annotation.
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


    /**
     * Order matters here. The ids are read from the intent before cleanUnreadMsg and loadData use
     * them, and the message list is initialised with mHxid before the header, the refresh listener
     * and the input menu are attached to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gxds_message_deail);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        // Pan mode moves the window up with the keyboard instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        //获取信息
        mIntent = getIntent();
        mUserid = EvdeRelApp.getUserId();
        mOtuserid = mIntent.getIntExtra("otuserid", 0);
        mHxid = mIntent.getStringExtra("hxid");
        // Restores the camera target saved by onSaveInstanceState, so a photo taken while the
        // activity was recreated can still be sent in onActivityResult.
        if (savedInstanceState != null && savedInstanceState.getString("cameraFile") != null) {
            cameraFile = new File(savedInstanceState.getString("cameraFile"));
        }

        mSendGiftSuccess = (ImageView) findViewById(R.id.send_gift_git);
        mSendGiftSuccess.setOnClickListener(this);
        // This cast needs the gift-sent image's background to be an AnimationDrawable. The
        // animation starts after a successful gift, and tapping the image hides it again.
        mAnimationDrawable = (AnimationDrawable) mSendGiftSuccess.getBackground();
        giftList = new ArrayList<>();
        //清除未读
        cleanUnreadMsg();

        // The header is inflated without a parent and added to the list view further down. It
        // shows the "indbdate" extra and a link to the other user's profile page.
        mHeader = View.inflate(this, R.layout.header_lv_gxds_message, null);
        mTvDate = (TextView) mHeader.findViewById(R.id.tv_date);
        mTvDate.setText(getIntent().getStringExtra("indbdate"));
        mTvHisMainpage = (TextView) mHeader.findViewById(R.id.tv_his_mainpage);
        mTvHisMainpage.setOnClickListener(this);

        mLlAfreshOpenChat = (LinearLayout) findViewById(R.id.ll_afresh_open_chat);
        mTvAfreshAgain = (TextView) findViewById(R.id.tv_afresh_again);

        // The state extra is compared as a string, and a missing extra hides the restart bar. Its
        // button restarts the chat through DashangChatActivity.
        if (getIntent().getStringExtra("nstate") != null && getIntent().getStringExtra("nstate").equals("20")) {
            mLlAfreshOpenChat.setVisibility(View.VISIBLE);
        } else {
            mLlAfreshOpenChat.setVisibility(View.GONE);
        }

        mTvAfreshAgain.setOnClickListener(this);

        // Starts the asynchronous profile fetch; nothing in onCreate waits for its reply.
        loadData();


        mPopupwindowlayout = View.inflate(this, R.layout.popupwindowlayout, null);
        // Both upgrade popups are built once and reused. Their content is filled each time
        // showPop1 or showPop2 runs, and this activity's onDismiss removes the dimming they add.
        mSixinWindow = new PopupWindow(mPopupwindowlayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mSixinWindow.setOnDismissListener(this);

        mPopupwindowlayout2 = View.inflate(this, R.layout.popupwindowlayout2, null);
        mSixinWindow2 = new PopupWindow(mPopupwindowlayout2, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mSixinWindow2.setOnDismissListener(this);

        mMineAPI = Http.getInstance().create(MineAPI.class);

        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText(mIntent.getStringExtra("username"));
        // Local conversation with the other user. onRefresh uses it to page older messages, and
        // onMessageReceived uses it to mark messages read.
        conversation = EMClient.getInstance().chatManager().getConversation(mHxid);

        //初始化相关view
        voiceRecorderView = (EaseVoiceRecorderView) findViewById(R.id.voice_recorder);
        // init needs the peer id and the custom row provider before any rows are drawn. The
        // provider's rows receive the "head" extra.
        mMessageList = (EaseChatMessageList) findViewById(R.id.message_list);
        //设置消息列表
        mMessageList.init(mHxid, EaseConstant.CHATTYPE_SINGLE, new MyChatRowProvider());
        mMessageList.setItemClickListener(this);
        mMessageList.getListView().addHeaderView(mHeader);
        mSwipeRefreshLayout = mMessageList.getSwipeRefreshLayout();
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.purple_queqiao));
        // The list's own swipe layout reports pulls to onRefresh.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        //输入栏
        mChatInputMenu = (EaseChatInputMenu) findViewById(R.id.ll);
        // The third argument is the item id that comes back in onClick(int, View): 1 gallery
        // picture, 2 camera, 3 video, 4 gift.
        mChatInputMenu.registerExtendMenuItem(R.string.attach_picture, R.mipmap.message_image, 1, this);
        mChatInputMenu.registerExtendMenuItem(R.string.attach_take_pic, R.mipmap.message_camera, 2, this);
        mChatInputMenu.registerExtendMenuItem(R.string.attach_video, R.mipmap.message_video, 3, this);
        mChatInputMenu.registerExtendMenuItem("礼物", R.mipmap.message_gift, 4, this);
        List<EaseEmojiconGroupEntity> list = new ArrayList<>();
        list.add(EmojiconExampleGroupData.getData());
        list.add(QuegeXimeiGroupData.getData());
        // Two emoji groups feed the input menu. The provider below searches the same two groups,
        // so a big-emoji message can be resolved back to its emoji.
        mChatInputMenu.init(list);

        //输入栏监听
        mChatInputMenu.setChatInputMenuListener(this);
        // Replaces the emoji lookup on the EaseUI singleton, so it stays in effect for any later
        // screen that uses that singleton.
        EaseUI.getInstance().setEmojiconInfoProvider(new EaseUI.EaseEmojiconInfoProvider() {
            @Override
            public EaseEmojicon getEmojiconInfo(String emojiconIdentityCode) {

                EaseEmojiconGroupEntity data = EmojiconExampleGroupData.getData();
                EaseEmojiconGroupEntity data2 = QuegeXimeiGroupData.getData();
                EaseEmojicon emojicon = null;
                List<EaseEmojicon> list = new ArrayList<EaseEmojicon>();
                list.addAll(data.getEmojiconList());
                list.addAll(data2.getEmojiconList());
                // Linear search over both groups in order. The first identity-code match wins, and
                // null comes back when nothing matches.
                for (EaseEmojicon em : list) {
                    if (em.getIdentityCode().equals(emojiconIdentityCode)) {
                        emojicon = em;
                        break;
                    }
                }
                return emojicon;
            }

            @Override
            public Map<String, Object> getTextEmojiconMapping() {
                // Null means no text-to-emoji mapping is supplied.
                return null;
            }
        });

        mData = new ArrayList<>();
        mMessageAPI = Http.getInstance().create(MessageAPI.class);

        //添加消息监听者
        EMClient.getInstance().chatManager().addMessageListener(this);
    }

    /**
     * 请求服务器标记消息为已读
     */
    private void cleanUnreadMsg() {
        MessageAPI messageAPI = Http.getInstance().create(MessageAPI.class);
        // Requests page 1 with up to 100 entries and discards the result. Both callbacks are
        // empty, so nothing is shown on success or failure. This runs from onCreate, onPause and
        // onDestroy.
        Call<MessageDetail> messageDetail = messageAPI.messageDetail(mUserid, mOtuserid, 1, 100);
        messageDetail.enqueue(new Callback<MessageDetail>() {
            @Override
            public void onResponse(Call<MessageDetail> call, Response<MessageDetail> response) {
            }

            @Override
            public void onFailure(Call<MessageDetail> call, Throwable t) {
            }
        });
    }

    private void loadData() {
        // An identity of 4 sends sex 0 to userInfoDetail. Any other value, including the default 0
        // when the key is missing, sends 1.
        int identity = SharedPrefUtil.getInt(this, "identity", 0);
        int sex = 0;
        if (identity == 4) {
            sex = 0;
        } else {
            sex = 1;
        }
        Http.getInstance().create(MineAPI.class).userInfoDetail(mOtuserid, 0, sex).enqueue(new Callback<UserInfroDetailBean>() {
            @Override
            public void onResponse(Call<UserInfroDetailBean> call, Response<UserInfroDetailBean> response) {
                // mUserInfro is replaced only by a body whose returnvalue is "true". A failed or
                // refused call leaves the previous value, which is null at first.
                if (response.body() != null && response.body().getReturnvalue().equals("true")) {
                    mUserInfro = response.body();
                }
            }

            @Override
            public void onFailure(Call<UserInfroDetailBean> call, Throwable t) {

            }
        });
    }


    //点击事件
    public void onClick(View view) {
        // Handles taps from the main layout, the list header and both popups, since all of them
        // register this activity as their listener.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.send_gift_git:
                mSendGiftSuccess.setVisibility(View.GONE);
                break;

            // Passes the same ids, avatar and name to DashangChatActivity and closes this screen,
            // so Back does not return here.
            case R.id.tv_afresh_again:
                Intent intent = new Intent(this, DashangChatActivity.class);
                intent.putExtra("otuserid", mOtuserid);
                intent.putExtra("hxid", mHxid);
                intent.putExtra("head", mIntent.getStringExtra("head"));
                intent.putExtra("username", mIntent.getStringExtra("username"));
                startActivity(intent);
                finish();
                break;
            case R.id.tv_his_mainpage:
                Intent intent1 = new Intent(this, UserInfoActivity.class);
                // UserInfoActivity receives the id as a string, hence the concatenation with an
                // empty string.
                intent1.putExtra("userid", "" + mOtuserid);
                startActivity(intent1);
                break;
            case R.id.cancel:
                mSixinWindow.dismiss();
                break;
            // Maps the other user's step to the extras for MemberPowerDetailActivity. Steps "1"
            // and "2" give type "1", and steps "3" to "6" give a type one lower than the step; for
            // example, step "4" gives type "3". Any other step starts the activity without those
            // extras.
            case R.id.lijikaitong:
                Intent intent2 = new Intent(this, MemberPowerDetailActivity.class);
                if (mUserInfro.getStep().equals("2") || mUserInfro.getStep().equals("1")) {
                    intent2.putExtra("type", "1");
                    intent2.putExtra("member", "珍珠");
                }
                if (mUserInfro.getStep().equals("3")) {
                    intent2.putExtra("type", "2");
                    intent2.putExtra("member", "珊瑚");
                }
                if (mUserInfro.getStep().equals("4")) {
                    intent2.putExtra("type", "3");
                    intent2.putExtra("member", "翡翠");
                }
                if (mUserInfro.getStep().equals("5")) {
                    intent2.putExtra("type", "4");
                    intent2.putExtra("member", "钻石");
                }
                if (mUserInfro.getStep().equals("6")) {
                    intent2.putExtra("type", "5");
                    intent2.putExtra("member", "皇冠");
                }
                startActivity(intent2);
                break;

            case R.id.cancel2:
                mSixinWindow2.dismiss();
                break;
            // The second popup's button opens the lowest type, "1", whatever the steps are.
            case R.id.lijikaitong2:
                Intent intent3 = new Intent(this, MemberPowerDetailActivity.class);
                intent3.putExtra("type", "1");
                intent3.putExtra("member", "珍珠");
                startActivity(intent3);
                break;
        }
    }

    /**
     * 赠送礼物
     *
     * @param view
     */
    private void sendGift(View view) {
        // A fresh popup view is inflated on every call, so the listeners below capture that view's
        // TextViews. The popup, the balance fetch and the gift-list fetch all start before any
        // reply arrives.
        View viewGift = View.inflate(this, R.layout.popupwindow_userinfoactivity, null);
        final TextView tvQqbCount = (TextView) viewGift.findViewById(R.id.queqiaobicount);
        final TextView tvSubGiftCount = (TextView) viewGift.findViewById(R.id.tv_subgiftcount);
        final TextView tvAddGiftCount = (TextView) viewGift.findViewById(R.id.tv_addgiftcount);
        final TextView tvGiftCount = (TextView) viewGift.findViewById(R.id.tv_giftcount);
        final TextView tvSendGift = (TextView) viewGift.findViewById(R.id.tv_sendgift);
        tvGiftCount.setText("" + mGiftCount);
        //监听点击事件
        //减
        tvSubGiftCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the displayed count rather than the field. When it is above 1, the field
                // is decremented and written back, so 3 becomes 2 and 1 stays 1.
                if (Integer.valueOf(tvGiftCount.getText().toString()) > 1)
                    tvGiftCount.setText("" + (--mGiftCount));
            }
        });
        //加
        tvAddGiftCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvGiftCount.setText("" + (++mGiftCount));
            }
        });
        //送礼物
        tvSendGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected gift id is read from shared preferences under "giftId". With -1,
                // the value used when the key is absent, the tap does nothing.
                int giftid = SharedPrefUtil.getInt(GxdsMessageDeailActivity.this, "giftId", -1);
                final int giftcount = Integer.valueOf(tvGiftCount.getText().toString());
                if (giftid != -1) {
                    mMineAPI.sendGift(mUserid, mOtuserid, giftid, giftcount)
                            .enqueue(new Callback<SendGiftBean>() {
                                @Override
                                public void onResponse(Call<SendGiftBean> call, Response<SendGiftBean> response) {
                                    // A null body ends silently. Otherwise the returnvalue picks
                                    // one of three outcomes: success, a toast for "noqqbi", or a
                                    // generic failure toast.
                                    final SendGiftBean bean = response.body();
                                    if (bean == null) return;
                                    if (bean.getReturnvalue().equals("true")) {
                                        tvQqbCount.setText("" + bean.getMyqqbi());
                                        // popupWindowGift is assigned further down in this same
                                        // method, before the popup is shown, so the field holds
                                        // this window by the time send can be tapped.
                                        popupWindowGift.dismiss();

                                        mSendGiftSuccess.setVisibility(View.VISIBLE);
                                        mAnimationDrawable.start();
                                        String price = null;
                                        String name = null;
                                        // Scans the whole catalogue and keeps the last entry whose
                                        // numeric id equals giftid. That entry's price and name go
                                        // into the chat text.
                                        for (int i = 0; i < giftList.size(); i++) {
                                            if (Integer.parseInt(giftList.get(i).getId()) == giftid) {
                                                price = giftList.get(i).getQqbi();
                                                name = giftList.get(i).getGname();
                                            }
                                        }
                                        // Example: price "10", name "X" and giftcount 2 give the
                                        // fixed phrase with 10, X and 2 inserted in that order.
                                        final String content = "送给你价值为" + price + "鹊桥币的" + name + "礼品" + giftcount + "个";
                                        // Reported with type "gift" instead of "shareds". The chat
                                        // message is sent only if the server answers "true", and a
                                        // refusal here shows no popup.
                                        mMessageAPI.sendMseeage(mUserid, mOtuserid, content, "gift")
                                                .enqueue(new Callback<MessageSendState>() {
                                                    @Override
                                                    public void onResponse(Call<MessageSendState> call, Response<MessageSendState> response) {
                                                        if (response.body() == null) return;
                                                        if (response.body().getReturnvalue().equals("true")) {
                                                            //构造一条信息
                                                            EMMessage message = EMMessage.createTxtSendMessage(content, mHxid);
                                                            //发送信息
                                                            EMClient.getInstance().chatManager().sendMessage(message);
                                                            //刷新列表
                                                            mMessageList.refresh();
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(Call<MessageSendState> call, Throwable t) {

                                                    }
                                                });
                                        // Runs right after the message request is queued, without
                                        // waiting for it. With the id cleared, the next send tap
                                        // does nothing until a gift id is stored again.
                                        SharedPrefUtil.remove(GxdsMessageDeailActivity.this, "giftId");
                                    } else if (bean.getReturnvalue().equals("noqqbi")) {
                                        Toast.makeText(GxdsMessageDeailActivity.this, "鹊桥币不足", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(GxdsMessageDeailActivity.this, "赠送失败", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<SendGiftBean> call, Throwable t) {
                                    Toast.makeText(GxdsMessageDeailActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                                }
                            });
                }
            }
        });

        // Fills the balance text from the user's base info. A successful gift later overwrites it
        // with the balance returned by sendGift.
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

        // Full width and content height, anchored to the bottom of the window that holds the
        // tapped view.
        popupWindowGift = new PopupWindow(viewGift, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindowGift.setAnimationStyle(R.style.AnimBottom);
        // Focus plus a non-null background lets the popup take key events and be dismissed by a
        // touch outside it.
        popupWindowGift.setFocusable(true);
        popupWindowGift.setBackgroundDrawable(new BitmapDrawable());
        popupWindowGift.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        //初始化礼物列表
        final RecyclerView recyclerView = (RecyclerView) viewGift.findViewById(R.id.rv_popupwindow_userinfo);
        // Two rows that scroll sideways.
        GridLayoutManager manager = new GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);

        // On a non-null body, giftList is refilled before the adapter is built, so the id lookup
        // after a send uses the latest catalogue.
        Http.getInstance().create(MineAPI.class).giftList(50, 1).enqueue(new Callback<GiftListBean>() {
            @Override
            public void onResponse(Call<GiftListBean> call, Response<GiftListBean> response) {
                GiftListBean data = response.body();
                if (data == null) return;
                giftList.clear();
                giftList.addAll(data.getList());
                // One false selection flag per gift. Java already starts boolean arrays as false,
                // so the loop only restates that.
                boolean[] flags = new boolean[data.getList().size()];
                for (int i = 0; i < flags.length; i++) {
                    flags[i] = false;
                }
                GridRecyclerViewAdapter adapter = new GridRecyclerViewAdapter(data.getList(), GxdsMessageDeailActivity.this, flags);
                recyclerView.setAdapter(adapter);
            }

            @Override
            public void onFailure(Call<GiftListBean> call, Throwable t) {

            }
        });
    }

    //刷新
    public void onRefresh() {
        // The work runs 600 ms later on a Handler created on the main thread. The spinner stays
        // visible for that time, and the list is changed on the UI thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Loads only when the list is scrolled to its top, no load is marked in progress
                // and more data is expected. Otherwise it just shows the no-more-messages toast.
                if (mMessageList.getListView().getFirstVisiblePosition() != 0 || isloading || !haveMoreData) {
                    Toast.makeText(GxdsMessageDeailActivity.this, R.string.no_more_messages, Toast.LENGTH_SHORT).show();
                } else {
                    List<EMMessage> messages;
                    try {
                        // Asks the local store for up to 20 messages older than the first one in
                        // the list. Any exception stops the spinner and returns without changing
                        // the paging flags.
                        messages = conversation.loadMoreMsgFromDB(mMessageList.getItem(0).getMsgId(), 20);
                    } catch (Exception e1) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        return;
                    }
                    // Example: if 13 messages come back, the list refreshes and seeks to position
                    // 12. haveMoreData turns false because 13 is less than the page size of 20;
                    // exactly 20 keeps paging on.
                    if (messages.size() > 0) {
                        //加载消息
                        mMessageList.refreshSeekTo(messages.size() - 1);
                        if (messages.size() != 20) {
                            haveMoreData = false;
                        }
                    } else {
                        haveMoreData = false;
                    }
                    isloading = false;
                }
                // Reached on every branch except the exception path, which clears the spinner
                // itself.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 600);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or camera does nothing. Each request code is checked separately:
        // gallery, then camera, which sends cameraFile as set when the camera was launched or
        // restored in onCreate, then video.
        if (resultCode == RESULT_OK) {
            //相册
            if (requestCode == REQUEST_CODE_LOCAL) {
                if (data != null) {
                    Uri selectedImage = data.getData();
                    if (selectedImage != null) {
                        //根据URI获取文件路径
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        // Resolves the content URI to a file path through the media DATA column.
                        Cursor cursor = getContentResolver().query(selectedImage,
                                filePathColumn, null, null, null);
                        if (cursor != null) {
                            cursor.moveToFirst();
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            String picturePath = cursor.getString(columnIndex);
                            cursor.close();
                            // Both a null path and the literal text "null" count as not found.
                            if (picturePath == null || picturePath.equals("null")) {
                                Toast toast = Toast.makeText(this, R.string.cant_find_pictures, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                return;
                            }
                            //发送图片消息
                            EMMessage message = EMMessage.createImageSendMessage(picturePath, false, mHxid);
                            //发送信息
                            EMClient.getInstance().chatManager().sendMessage(message);
                            //刷新列表
                            mMessageList.refresh();
                        } else {
                            // Without a cursor, the URI path itself is taken as a file path, and
                            // that file must exist.
                            File file = new File(selectedImage.getPath());
                            if (!file.exists()) {
                                Toast toast = Toast.makeText(this, R.string.cant_find_pictures, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                return;
                            }
                            //发送图片消息
                            EMMessage message = EMMessage.createImageSendMessage(file.getAbsolutePath(), false, mHxid);
                            //发送信息
                            EMClient.getInstance().chatManager().sendMessage(message);
                            //刷新列表
                            mMessageList.refresh();

                        }

                    }
                }
            }

            //拍照
            if (requestCode == REQUEST_CODE_CAMERA) {
                //发送图片消息
                EMMessage message = EMMessage.createImageSendMessage(cameraFile.getAbsolutePath(), false, mHxid);
                //发送信息
                EMClient.getInstance().chatManager().sendMessage(message);
                //刷新列表
                mMessageList.refresh();
            }
            //显示视频
            if (requestCode == REQUEST_CODE_SELECT_VIDEO) {
                // Reads the duration from "dur", with 0 when it is missing, and the file path from
                // "path".
                if (data != null) {
                    //视频时长
                    int duration = data.getIntExtra("dur", 0);
                    //视频路径
                    String videoPath = data.getStringExtra("path");

                    //获取视频缩略图
                    File file = new File(PathUtil.getInstance().getImagePath(), "thvideo" + System.currentTimeMillis());
                    // The thumbnail is written as a JPEG at quality 100 to a timestamped file in
                    // the SDK image folder. Its path goes into the video message together with the
                    // video path and duration.
                    try {
                        Bitmap ThumbBitmap = ThumbnailUtils.createVideoThumbnail(videoPath, 3);
                        // With no thumbnail, the video is not sent and nothing is shown.
                        if (ThumbBitmap == null) return;
                        FileOutputStream fos = new FileOutputStream(file);
                        //压缩存储到磁盘
                        ThumbBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.close();
                        EMMessage message = EMMessage.createVideoSendMessage(videoPath, file.getAbsolutePath(), duration, mHxid);
                        //发送信息
                        EMClient.getInstance().chatManager().sendMessage(message);
                        //刷新列表
                        mMessageList.refresh();
                    } catch (Exception e) {
                        // Any failure while writing the thumbnail or sending is only printed.
                        e.printStackTrace();
                    }

                }
            }
        }

    }

    /**
     * 显示提升vip弹窗
     **/
    private void showPop1() {
        // Views are looked up again in the reused layout on each call, and the listeners are
        // reassigned each time.
        CircleImageView myHead = (CircleImageView) mPopupwindowlayout.findViewById(R.id.myhead);
        CircleImageView hisHead = (CircleImageView) mPopupwindowlayout.findViewById(R.id.hishead);
        ImageView cancel = (ImageView) mPopupwindowlayout.findViewById(R.id.cancel);
        LinearLayout ll = (LinearLayout) mPopupwindowlayout.findViewById(R.id.lijikaitong);
        TextView yellowlevel = (TextView) mPopupwindowlayout.findViewById(R.id.yellolevel);
        TextView level = (TextView) mPopupwindowlayout.findViewById(R.id.level);

        cancel.setOnClickListener(this);
        ll.setOnClickListener(this);

        Glide.with(this).load(SharedPrefUtil.getString(this, "user_pic", null)).into(myHead);
        // The other user's picture is loaded through the FastBlur transform, while the current
        // user's picture comes from the "user_pic" preference.
        Glide.with(this).load(mUserInfro.getUpic()).transform(new FastBlur(this, 30)).into(hisHead);
        // Steps "2" to "6" set matching texts. Any other step, including "1", keeps whatever text
        // the layout defines.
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
        // Dims the whole activity to half opacity while the popup shows. onDismiss sets it back to
        // 1.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
    }

    /***
     * 显示提升到珍珠会员弹窗
     */
    private void showPop2() {
        // Works like showPop1 but fills the second layout and sets no step-dependent text.
        CircleImageView myHead = (CircleImageView) mPopupwindowlayout2.findViewById(R.id.myhead2);
        CircleImageView hisHead = (CircleImageView) mPopupwindowlayout2.findViewById(R.id.hishead2);
        ImageView cancel = (ImageView) mPopupwindowlayout2.findViewById(R.id.cancel2);
        LinearLayout ll = (LinearLayout) mPopupwindowlayout2.findViewById(R.id.lijikaitong2);
        cancel.setOnClickListener(this);
        ll.setOnClickListener(this);

        Glide.with(this).load(SharedPrefUtil.getString(this, "user_pic", null)).into(myHead);
        Glide.with(this).load(mUserInfro.getUpic()).transform(new FastBlur(this, 30)).into(hisHead);

        mSixinWindow2.setFocusable(true);
        mSixinWindow2.showAtLocation(mChatInputMenu, Gravity.CENTER, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
    }

    //EMMessageListener
    @Override
    public void onMessageReceived(List<EMMessage> list) {
        // A message belongs to this chat when it comes from mHxid or is sent to it. Other messages
        // only trigger a notification.
        for (EMMessage message : list) {
            String from = message.getFrom();
            if (!from.equals(mHxid) && !message.getTo().equals(mHxid)) {
                //不是当前会话的消息，只发通知
                EaseUI.getInstance().getNotifier().onNewMsg(message);
                continue;
            }
            // 强制刷新页面
            mMessageList.refreshSelectLast();
            // For messages in this chat, the list jumps to the last row, a tone or vibration
            // plays, and the message is marked read in the local conversation.
            EaseUI.getInstance().getNotifier().vibrateAndPlayTone(message);
            //设置消息为已读
            conversation.markMessageAsRead(message.getMsgId());
        }
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> list) {

    }

    /**
     * Read receipts, delivery receipts and message changes all just redraw the list, so the status
     * marks update.
     */
    @Override
    public void onMessageReadAckReceived(List<EMMessage> list) {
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

    //输入栏监听
    @Override
    public void onSendMessage(final String content) {

        // Text goes to the app server first with type "shareds", and the chat message is built and
        // sent only on "true". Any other answer, or a failure, drops it without a popup.
        mMessageAPI.sendMseeage(mUserid, mOtuserid, content, "shareds")
                .enqueue(new Callback<MessageSendState>() {
                    @Override
                    public void onResponse(Call<MessageSendState> call, Response<MessageSendState> response) {
                        if (response.body() == null) return;
                        if (response.body().getReturnvalue().equals("true")) {
                            //构造一条信息
                            EMMessage message = EMMessage.createTxtSendMessage(content, mHxid);
                            //发送信息
                            EMClient.getInstance().chatManager().sendMessage(message);
                            //刷新列表
                            mMessageList.refresh();
                        }
                    }

                    @Override
                    public void onFailure(Call<MessageSendState> call, Throwable t) {

                    }
                });

    }

    @Override
    public void onBigExpressionClicked(final EaseEmojicon emojicon) {
        // Reports a placeholder text instead of the emoji itself. On "true" it sends a
        // big-expression message made from the emoji's name and identity code.
        mMessageAPI.sendMseeage(mUserid, mOtuserid, "[大表情]", "shareds")
                .enqueue(new Callback<MessageSendState>() {
                    @Override
                    public void onResponse(Call<MessageSendState> call, Response<MessageSendState> response) {
                        if (response.body() == null) return;
                        if (response.body().getReturnvalue().equals("true")) {
                            //构造一条信息
                            EMMessage message = EaseCommonUtils.createExpressionMessage(mHxid, emojicon.getName(), emojicon.getIdentityCode());
                            //发送信息
                            EMClient.getInstance().chatManager().sendMessage(message);
                            //刷新列表
                            mMessageList.refresh();
                        }
                    }

                    @Override
                    public void onFailure(Call<MessageSendState> call, Throwable t) {

                    }
                });

    }

    @Override
    public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
        // Touch handling is passed to the recorder view. The callback fires with the recorded file
        // path and length when recording finishes.
        return voiceRecorderView.onPressToSpeakBtnTouch(v, event, new EaseVoiceRecorderView.EaseVoiceRecorderCallback() {
            @Override
            public void onVoiceRecordComplete(final String voiceFilePath, final int voiceTimeLength) {

                mMessageAPI.sendMseeage(mUserid, mOtuserid, "[语音]", "shareds")
                        .enqueue(new Callback<MessageSendState>() {
                            @Override
                            public void onResponse(Call<MessageSendState> call, Response<MessageSendState> response) {
                                if (response.body() == null) return;
                                if (response.body().getReturnvalue().equals("true")) {
                                    //构造信息
                                    EMMessage message = EMMessage.createVoiceSendMessage(voiceFilePath, voiceTimeLength, mHxid);
                                    //发送信息
                                    EMClient.getInstance().chatManager().sendMessage(message);
                                    //刷新列表
                                    mMessageList.refresh();
                                } else {
                                    // On refusal, the popup depends on both steps, and nothing
                                    // appears until both mUserInfro and myStep are known.
                                    if (mUserInfro == null || myStep == null) return;
                                    // Example: my step "1" with the other user's step "1" opens
                                    // showPop2, and my step "1" with the other's step "3" opens
                                    // showPop1.
                                    if (myStep.equals("1")) {
                                        if (mUserInfro.getStep().equals("1")) {
                                            showPop2();
                                        } else {
                                            showPop1();
                                        }
                                    } else {
                                        // For other steps, the numeric values are compared. My "2"
                                        // against the other's "4" opens showPop1, while the
                                        // other's "2" or lower shows nothing.
                                        if (Integer.valueOf(mUserInfro.getStep()) > Integer.valueOf(myStep)) {
                                            showPop1();
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<MessageSendState> call, Throwable t) {

                            }
                        });
            }
        });

    }

    /**
     * Item ids come from the registerExtendMenuItem calls in onCreate. Items 1 to 3 each report a
     * placeholder text first and open their picker only after the server answers "true".
     */
    @Override
    public void onClick(int itemId, View view) {
        switch (itemId) {
            //图片
            case 1:
                mMessageAPI.sendMseeage(mUserid, mOtuserid, "[图片]", "shareds")
                        .enqueue(new Callback<MessageSendState>() {
                            @Override
                            public void onResponse(Call<MessageSendState> call, Response<MessageSendState> response) {
                                if (response.body() == null) return;
                                if (response.body().getReturnvalue().equals("true")) {
                                    Intent intent;
                                    // Before API 19 a generic image picker is used, and from API
                                    // 19 the media store picker. Either result returns under
                                    // REQUEST_CODE_LOCAL.
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                        intent = new Intent(Intent.ACTION_GET_CONTENT);
                                        intent.setType("image/*");
                                    } else {
                                        intent = new Intent(
                                                Intent.ACTION_PICK,
                                                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                    }
                                    startActivityForResult(intent, REQUEST_CODE_LOCAL);
                                } else if (mUserInfro == null || myStep == null) {
                                    return;
                                } else if (myStep.equals("1")) {
                                    if (mUserInfro.getStep().equals("1")) {
                                        showPop2();
                                    } else {
                                        showPop1();
                                    }
                                } else {
                                    // Unlike the voice path, any refusal when my step is not "1"
                                    // opens showPop1 without comparing the steps.
                                    showPop1();
                                }
                            }

                            @Override
                            public void onFailure(Call<MessageSendState> call, Throwable t) {

                            }
                        });
                break;

            //照相
            case 2:
                mMessageAPI.sendMseeage(mUserid, mOtuserid, "[图片]", "shareds")
                        .enqueue(new Callback<MessageSendState>() {
                            @Override
                            public void onResponse(Call<MessageSendState> call, Response<MessageSendState> response) {
                                if (response.body() == null) return;
                                if (response.body().getReturnvalue().equals("true")) {
                                    // The target file is named from the current chat user and the
                                    // time, and its folder is created. It is kept in cameraFile so
                                    // onActivityResult and onSaveInstanceState can find it.
                                    cameraFile = new File(PathUtil.getInstance().getImagePath(), EMClient.getInstance().getCurrentUser() + System.currentTimeMillis() + ".jpg");
                                    cameraFile.getParentFile().mkdirs();
                                    // The camera app writes the photo to that file URI, and the
                                    // result comes back under REQUEST_CODE_CAMERA.
                                    startActivityForResult(
                                            new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile))
                                            , REQUEST_CODE_CAMERA);
                                } else if (mUserInfro == null || myStep == null) {
                                    return;
                                } else if (myStep.equals("1")) {
                                    if (mUserInfro.getStep().equals("1")) {
                                        showPop2();
                                    } else {
                                        showPop1();
                                    }
                                } else {
                                    showPop1();
                                }
                            }

                            @Override
                            public void onFailure(Call<MessageSendState> call, Throwable t) {

                            }
                        });
                break;

            case 3:
                //视频
                mMessageAPI.sendMseeage(mUserid, mOtuserid, "[视频]", "shareds")
                        .enqueue(new Callback<MessageSendState>() {
                            @Override
                            public void onResponse(Call<MessageSendState> call, Response<MessageSendState> response) {
                                if (response.body() == null) return;
                                if (response.body().getReturnvalue().equals("true")) {
                                    // ImageGridActivity picks the video, and its result arrives
                                    // under REQUEST_CODE_SELECT_VIDEO.
                                    Intent intent = new Intent(GxdsMessageDeailActivity.this, ImageGridActivity.class);
                                    startActivityForResult(intent, REQUEST_CODE_SELECT_VIDEO);
                                } else if (mUserInfro == null || myStep == null) {
                                    return;
                                } else if (myStep.equals("1")) {
                                    if (mUserInfro.getStep().equals("1")) {
                                        showPop2();
                                    } else {
                                        showPop1();
                                    }
                                } else {
                                    showPop1();
                                }
                            }

                            @Override
                            public void onFailure(Call<MessageSendState> call, Throwable t) {

                            }
                        });
                break;
            //赠送礼物
            case 4:
                // Gifts are not reported to the message API before the popup opens; the popup
                // makes its own server calls.
                sendGift(view);
                break;
        }

    }

    @Override
    public void onResendClick(EMMessage message) {

    }

    @Override
    public boolean onBubbleClick(EMMessage message) {
        return false;
    }

    @Override
    public void onBubbleLongClick(EMMessage message) {

    }

    @Override
    public void onUserAvatarClick(String username) {

    }

    @Override
    public void onUserAvatarLongClick(String username) {

    }

    /**
     * The TextWatcher callbacks are empty; typed text reaches this activity through onSendMessage.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    //PopupWindow销毁事件
    @Override
    public void onDismiss() {
        // Shared by both upgrade popups. It restores the full opacity that showPop1 or showPop2
        // lowered to 0.5.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a pending camera file is saved here, and onCreate restores it.
        if (cameraFile != null) {
            outState.putString("cameraFile", cameraFile.getAbsolutePath());
        }
    }

    /**
     * Repeats the unread-clearing request each time the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        cleanUnreadMsg();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cleanUnreadMsg();
        // This removal pairs with addMessageListener in onCreate, so the chat manager stops
        // calling this activity once it is destroyed.
        EMClient.getInstance().chatManager().removeMessageListener(this);
    }


    /**
     * Supplies EaseUI with the app's own row classes, each given the "head" extra from the
     * launching intent.
     */
    private class MyChatRowProvider implements EaseCustomChatRowProvider {
        @Override
        public int getCustomChatRowTypeCount() {
            // Declares 10 custom view types, while getCustomChatRowType reports 0 for every
            // message.
            return 10;
        }

        @Override
        public int getCustomChatRowType(EMMessage message) {
            return 0;
        }

        @Override
        public EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter) {
            EaseChatRow chatRow = null;
            // Text messages are split on the big-expression attribute, which defaults to plain
            // text. Image, voice and video each get their own row, and any other type yields null.
            if (message.getType() == EMMessage.Type.TXT) {
                if (message.getBooleanAttribute(EaseConstant.MESSAGE_ATTR_IS_BIG_EXPRESSION, false)) {
                    chatRow = new MyChatRowBigExpression(GxdsMessageDeailActivity.this, message, position, adapter, mIntent.getStringExtra("head"));
                } else {
                    chatRow = new MyChatRowText(GxdsMessageDeailActivity.this, message, position, adapter, mIntent.getStringExtra("head"));
                }
            } else if (message.getType() == EMMessage.Type.IMAGE) {
                chatRow = new MyChatRowImage(GxdsMessageDeailActivity.this, message, position, adapter, mIntent.getStringExtra("head"));
            } else if (message.getType() == EMMessage.Type.VOICE) {
                chatRow = new MyChatRowVoice(GxdsMessageDeailActivity.this, message, position, adapter, mIntent.getStringExtra("head"));
            } else if (message.getType() == EMMessage.Type.VIDEO) {
                chatRow = new MyChatRowVideo(GxdsMessageDeailActivity.this, message, position, adapter, mIntent.getStringExtra("head"));
            }
            return chatRow;
        }
    }

}
