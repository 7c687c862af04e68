/*
 * Shows one live room in portrait. It loads the room details for the "liveId" argument, plays the
 * RTMP stream when the room is live, joins the room's chat room and shows its text messages as a
 * scrolling list, and polls the watch count and gift givers every 30 seconds. onCreateView builds
 * the views and starts both the poll and the room request. The room response fills
 * mRoomDetailBean, which like, private message and gifts check before they act. The same response
 * then starts the login, sets toChatUsername and joins the room. Incoming text messages go into
 * messagelist, which the list adapter shows, and gift messages go to GiftShowManager.
 */
package com.evderel.fragment.live.horizontal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.DemoModel;
import com.hyphenate.exceptions.HyphenateException;
import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.activity.live.vertical.ReportActivity;
import com.evderel.activity.message.MessageDeailActivity;
import com.evderel.activity.user.UserInfoActivity;
import com.evderel.adapter.live.ContributionChartsAdapter;
import com.evderel.adapter.mine.GridRecyclerViewAdapter;
import com.evderel.bean.AttentionBean;
import com.evderel.http.Http;
import com.evderel.http.api.LiveAPI;
import com.evderel.http.api.MainAPI;
import com.evderel.http.api.MineAPI;
import com.evderel.im.GiftShowManager;
import com.evderel.im.GiftVo;
import com.evderel.im.imDanMuAdapter;
import com.evderel.javabean.live.GetLiveWatchCountBean;
import com.evderel.javabean.live.LiveInfoBean;
import com.evderel.javabean.live.VideoGiftBean;
import com.evderel.javabean.mine.GiftListBean;
import com.evderel.javabean.mine.UserBaseInfoBean;
import com.evderel.service.MusicService;
import com.evderel.util.SharedPrefUtil;
import com.evderel.util.ToastUtils;
import com.evderel.widget.CircleImageView;
import com.evderel.widget.dialog.NoPusherDialog;
import com.evderel.widget.thumbup.FavorLayout;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is its own click, player-event and chat-message listener. The player listener is
 * attached in liveInfo when the room is live, the message listener is added at the end of the room
 * response, and onDestroy removes the message listener.
 */
public class VertivalLiveFragment extends Fragment implements View.OnClickListener, ITXLivePlayListener, EMMessageListener {
    /**
     * Replaced with the attached context at the start of onCreateView, before initView and the
     * other setup methods read it.
     */
    private Context mContext = getContext();
    private ImageView iv_back, ivShare, mIvClear, ivReport, img_sendgif;
    private PopupWindow mPopupWindowGift;
    private TXLivePlayer mLivePlayer;
    private InputMethodManager imm;
    private RecyclerView recyclerView;
    private RelativeLayout rl_bottom;
    private EditText edit_text;
    private TextView tv_zhuboid, tv_attention, tv_send;
    private ImageView img_message, img_thumbup;
    private ListView lv_bullet;
    private imDanMuAdapter adapter;
    private AudioManager audiomanager;
    private TextView tv_name, tv_numoflook;
    private DemoModel settingsModel;
    private int chatType;
    private String toChatUsername;
    private ImageView mIvSendMessage;
    private Receiver rec;
    private FavorLayout praise;
    private String username = "";
    private String roomid = "";
    private String watch_num = "";
    private String play_rtmp = "";
    /**
     * Stays "1" in the shown code, so setListener does not attach the play listener. liveInfo
     * decides whether to play from the room details instead.
     */
    private String isend = "1";
    /**
     * Handed to the list adapter in initView. Every add is followed by notifyDataSetChanged, so
     * the list shows the new entry.
     */
    public List<EMMessage> messagelist = new ArrayList<>();
    private GiftShowManager giftManger;
    private GiftVo mGiftVo;
    private SurfaceView surfaceView;
    /**
     * Filled from the display metrics in initGif and zero before it runs. LivingHolderCallBack
     * draws the background bitmap into a rectangle of this size.
     */
    private int SCREEN_WITH = 0, SCREEN_HEIGHT = 0;
    private LinearLayout giftCon, ll1, ll2, ll3, ll4;
    private CircleImageView mIvZhuboPic;
    private MineAPI mMineAPI;
    private int mGiftCount = 1;
    private EMChatRoomChangeListener chatRoomChangeListener;
    private TextView mTvQqbCount;
    private RelativeLayout mRlNoLive;
    private LiveInfoBean mRoomDetailBean;
    private TXCloudVideoView mPlayerView;
    /**
     * Created empty in initData. Each successful watch-count poll replaces its contents, and the
     * contribution list click handler indexes into it by position.
     */
    private List<GetLiveWatchCountBean.UserListBean> mSendGiftUserList;
    /**
     * Parsed from the room details' userid. It is 0 until that response arrives, and follow,
     * report, private message, gifts and the share links all send it.
     */
    private int mZhuboId;
    private InputMethodManager manager;
    private String pic;
    private LinearLayout ll_btngroup_vertivallive,ll_bottom;
    /**
     * The keyboard timer. keyBoardShow replaces it on every call, and onDestroy cancels the last
     * one.
     */
    private Timer timer;
    /**
     * Flipped only by the clear-screen button. The swipe gesture hides and shows the same views
     * without changing it, so the button's icon and the actual visibility can differ after a
     * swipe.
     */
    private boolean ifClear = false;
    private RelativeLayout mRelativeLayout;
    /**
     * Created with no looper argument, so it is bound to the thread that constructs the fragment.
     * The posted list updates expect that to be the main thread.
     */
    private Handler mHandler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Re-posting before the check keeps the cycle running while the details are still
            // missing or the room has ended. Only removeCallbacks in onDestroy stops it. The first
            // run comes 1 s after initView, so rounds fall at 1 s, 31 s, 61 s and so on.
            mHandler.postDelayed(this, 30000);
            // A null mRoomDetailBean, because the request is pending or failed, just skips this
            // round. Rounds after the details arrive poll only when isend is "0".
            if (mRoomDetailBean != null&&mRoomDetailBean.getIsend().equals("0")) {
                getWatchCount();
            }
        }
    };
    /**
     * onMessageReceived drops the first batch it gets and only clears this flag. From the second
     * batch on, messages are shown.
     */
    private boolean isFirstInRoom = true;
    // Set when a join failed, so that the next successful login joins again.
    private boolean mJoinAfterLogin;
    // Set at the first failed join; a join that fails again is not tried again.
    private boolean mRejoined;
    // Other login errors are tried again, twice at most.
    private int mLoginRetries;
    /**
     * Set at the start of teardown. The room-details callback returns at once when it is set, so a
     * late response neither touches views nor adds the message listener.
     */
    private boolean mDestroyed = false;
    /**
     * Set after any response to a like request. Together with If_like from the details, it keeps
     * the thumbs-up from sending a second like.
     */
    private boolean mLiked = false;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getContext();
        View view = inflater.inflate(R.layout.activity_vertical_live, null);
        // Views must exist before initData, because the room response writes to them. setListener
        // needs mRelativeLayout and the ll views from initView.
        initView(view);
        initData(view);
        setListener();
        return view;
    }

    private void initView(View view) {
        //无直播
        mRlNoLive = (RelativeLayout) view.findViewById(R.id.rl_nolive);
        // ll1 to ll4, the bullet list and the report icon are hidden and shown together by the
        // clear-screen button and by the horizontal swipe.
        ll1=(LinearLayout)view.findViewById(R.id.ll_title_verticallive);
        ll2=(LinearLayout)view.findViewById(R.id.ll_id);
        ll3=(LinearLayout)view.findViewById(R.id.ll_qeuqiaobi);
        ll4=(LinearLayout)view.findViewById(R.id.ll_btngroup_vertivallive);
        // Used by the gift popup to load the user's balance.
        mMineAPI = Http.getInstance().create(MineAPI.class);
        iv_back = (ImageView) view.findViewById(R.id.iv_back);
        ivShare = (ImageView) view.findViewById(R.id.iv_share);
        mIvClear = (ImageView) view.findViewById(R.id.iv_clearscreen);
        ivReport = (ImageView) view.findViewById(R.id.iv_report);
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        lv_bullet = (ListView) view.findViewById(R.id.lv_bullet_verticallive);

        tv_name = (TextView) view.findViewById(R.id.tv_name_verticallive);
        tv_numoflook = (TextView) view.findViewById(R.id.tv_numoflook_verticallive);
        tv_attention = (TextView) view.findViewById(R.id.tv_attention_verticallive);
        tv_attention.setOnClickListener(this);
        tv_zhuboid = (TextView) view.findViewById(R.id.tv_roomid_verticallive);

        // Created with the context set in onCreateView. It plays nothing until liveInfo calls
        // startPlay for a live room.
        mLivePlayer = new TXLivePlayer(mContext);
        mPlayerView = (TXCloudVideoView) view.findViewById(R.id.txcv_player);
        ll_btngroup_vertivallive = (LinearLayout) view.findViewById(R.id.ll_btngroup_vertivallive);

        img_message = (ImageView) view.findViewById(R.id.img_message);
        img_thumbup = (ImageView) view.findViewById(R.id.img_thumbup);
        praise = (FavorLayout) view.findViewById(R.id.praise);
        rl_bottom = (RelativeLayout) view.findViewById(R.id.rl_bottom);
        edit_text = (EditText) view.findViewById(R.id.edit_text);
        tv_send = (TextView) view.findViewById(R.id.tv_send);
        mIvSendMessage = (ImageView) view.findViewById(R.id.iv_message_live);
        mTvQqbCount = (TextView) view.findViewById(R.id.tv_qqbcount);
        mIvZhuboPic = (CircleImageView) view.findViewById(R.id.iv_zhubopic);
        mIvSendMessage.setOnClickListener(this);
        mIvClear.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        img_thumbup.setOnClickListener(this);
        img_message.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        // The list reads messagelist. sendMessage, the join callback and the message listener each
        // add entries and then notify.
        adapter = new imDanMuAdapter(mContext, messagelist, 2);
        lv_bullet.setAdapter(adapter);
        img_sendgif = (ImageView) view.findViewById(R.id.img_sendgif);
        img_sendgif.setOnClickListener(this);
        // Starts the 30-second watch-count poll, 1 s from now.
        mHandler.postDelayed(runnable, 1000);
        mRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl);
    }

    private void initData(View view) {
        mSendGiftUserList = new ArrayList<>();
        // Stops a player held in MusicService's static field, if there is one, before the stream
        // starts.
        if (MusicService.player != null) {
            MusicService.player.stop();
        }
        // roomid is later parsed with Integer.valueOf and parseInt, so the "liveId" argument must
        // be a decimal integer string, or those calls throw NumberFormatException.
        roomid = getArguments().getString("liveId");
        liveInfo(view);
        rec = new Receiver();
        IntentFilter bi = new IntentFilter();
        // The filter holds only the "message" action. sendReceiver broadcasts it after each batch
        // of incoming messages, and Receiver then refreshes and scrolls the list.
        bi.addAction("message");
        mContext.registerReceiver(rec, bi);

    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        if (isend.equals("0")) {
            mLivePlayer.setPlayListener(this);
        }
        mRelativeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = motionEvent.getX();
                        downTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_UP:
                        upX = motionEvent.getX();
                        upTime = System.currentTimeMillis();
                        // A swipe counts only when the press lasts under 1500 ms and the finger
                        // moves more than 350 px sideways. For example, down at x=100 and up at
                        // x=500 within a second gives 400 > 350, so the views hide. Down at 500
                        // and up at 100 gives -400 < -350, so they show. A 200 px move, or any
                        // move held 2 s, changes nothing.
                        if (upTime - downTime < 1500) {
                            if (upX - downX > 350) {
                                ll2.setVisibility(View.INVISIBLE);
                                ll3.setVisibility(View.INVISIBLE);
                                ll4.setVisibility(View.INVISIBLE);
                                lv_bullet.setVisibility(View.INVISIBLE);
                                ivReport.setVisibility(View.INVISIBLE);
                                ll1.setVisibility(View.INVISIBLE);
                            } else if (upX - downX < -350) {
                                ll2.setVisibility(View.VISIBLE);
                                ll3.setVisibility(View.VISIBLE);
                                ll4.setVisibility(View.VISIBLE);
                                lv_bullet.setVisibility(View.VISIBLE);
                                ivReport.setVisibility(View.VISIBLE);
                                ll1.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                }
                // Returning true on ACTION_DOWN is what makes the layout receive the matching
                // ACTION_UP, so the swipe can be measured.
                return true;
            }
        });

    }

    /**
     * Teardown in this order: stop the poll and the keyboard timer, stop and release the player,
     * the video view and the message listener, leave the chat room, then unregister the receiver.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set before the rest of teardown, so a room response still in flight is ignored.
        mDestroyed = true;
        mHandler.removeCallbacks(runnable);
        if (timer != null) {
            timer.cancel();
        }
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay(true);
        }
        mPlayerView.onDestroy();
        EMClient.getInstance().chatManager().removeMessageListener(this);
        // Leaves the room by toChatUsername, which initEventData sets only after the room details
        // arrive.
        EMClient.getInstance().chatroomManager().leaveChatRoom(toChatUsername);
        if (rec != null) {
            mContext.unregisterReceiver(rec);
        }
        if (audiomanager != null) {
            audiomanager = null;
        }
    }

    private void liveInfo(View view) {
        LiveAPI liveAPI = Http.getInstance().create(LiveAPI.class);
        // Sends roomid as an integer along with the current user's id.
        Call<LiveInfoBean> call = liveAPI.liveInfo(Integer.valueOf(roomid), EvdeRelApp.getUserId());
        call.enqueue(new Callback<LiveInfoBean>() {
            @Override
            public void onResponse(Call<LiveInfoBean> call, Response<LiveInfoBean> response) {
                if (mDestroyed) {
                    return;
                }
                // body() is null for an unsuccessful HTTP status. A null body goes to the else
                // branch below, just like a returnvalue other than "true".
                mRoomDetailBean = response.body();
                if (mRoomDetailBean != null && mRoomDetailBean.getReturnvalue().equals("true")) {
                    pic = mRoomDetailBean.getPic();
                    // Integer.valueOf throws if the returned userid is not a decimal integer.
                    mZhuboId = Integer.valueOf(mRoomDetailBean.getUserid());
                    mTvQqbCount.setText(mRoomDetailBean.getQqbi());
                    tv_zhuboid.setText(mRoomDetailBean.getUcode());
                    tv_numoflook.setText(mRoomDetailBean.getWatch_num());
                    // The load goes through the application context, so the request is tied to the
                    // application and not to this fragment. The default user icon is shown on
                    // error.
                    Glide.with(mContext.getApplicationContext()).load(mRoomDetailBean.getUpic()).centerCrop().thumbnail(1).error(R.mipmap.ic_default_usericon).into(mIvZhuboPic);
                    // These exact labels, with the spaces around the follow text, are what the
                    // follow click handler compares against.
                    if (mRoomDetailBean.getIf_attention().equals("yes")) {
                        tv_attention.setText("取消关注");
                        tv_attention.setBackgroundResource(R.drawable.shape_rectangle_gray);
                    } else {
                        tv_attention.setText(" 关注 ");
                    }
                    if (mRoomDetailBean.getIf_like().equals("yes")) {//点赞
                        img_thumbup.setImageResource(R.mipmap.zan_yes);
                    } else {//待点赞
                        img_thumbup.setImageResource(R.mipmap.zan_no);
                    }
                    // The order matters. initGif creates giftManger before the message listener is
                    // added at the end of this callback. initEventData sets toChatUsername before
                    // initIM joins with it. loginHx is asynchronous, so the join can run before
                    // the login ends. A failed join then logs in again and rejoins.
                    initGif(view);
                    loginHx();
                    initEventData();
                    initIM();
                    // isend "0" is treated as live. The stream starts, the audio mode is set to
                    // normal and the player renders into mPlayerView. Any other value detaches the
                    // player view and plays nothing.
                    if (mRoomDetailBean.getIsend().equals("0")) {
                        mLivePlayer.setPlayListener(VertivalLiveFragment.this);
                        mLivePlayer.startPlay(mRoomDetailBean.getPlay_rtmp(), TXLivePlayer.PLAY_TYPE_LIVE_RTMP);
                        audiomanager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                        audiomanager.setMode(AudioManager.MODE_NORMAL);
                        mLivePlayer.setPlayerView(mPlayerView);
                        mPlayerView.setRenderMode(0);
                    } else {
                        mLivePlayer.setPlayerView(null);
                    }
                    // Report is wired only for a live room. Otherwise it is disabled and the
                    // no-live layer covers the screen.
                    if (mRoomDetailBean.getIsend().equals("0")) {
                        mRlNoLive.setVisibility(View.GONE);
                        ivReport.setOnClickListener(VertivalLiveFragment.this);
                    } else {
                        ivReport.setEnabled(false);
                        mRlNoLive.setVisibility(View.VISIBLE);
                    }

                    // A blank or whitespace-only name is shown as a fixed placeholder label.
                    if (mRoomDetailBean.getUsername().trim().equals("")) {
                        username = "主播名为空";
                    } else {
                        username = mRoomDetailBean.getUsername();
                    }

                    tv_name.setText(username);
                } else {
                    // Like, private message and gifts need the room details, so they stay off.
                    mRoomDetailBean = null;
                }
                // Registered after every response that arrives before onDestroy, even when
                // returnvalue is not "true". In that case giftManger and toChatUsername stay unset.
                EMClient.getInstance().chatManager().addMessageListener(VertivalLiveFragment.this);
            }

            @Override
            public void onFailure(Call<LiveInfoBean> call, Throwable t) {
                // Only a toast. mRoomDetailBean stays null, so like, private message, gifts and
                // the poll do nothing. On this path the message listener is not added and no chat
                // room is joined.
                Toast.makeText(mContext, "加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Touch state for the swipe listener in setListener, written on ACTION_DOWN and read on
     * ACTION_UP.
     */
    long downTime;
    long upTime;
    float downX;
    float upX;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // The stream stops before the activity finishes. onDestroy stops it again.
                if (mLivePlayer != null) {
                    mLivePlayer.stopPlay(true);
                }
                getActivity().finish();
                break;
            case R.id.iv_share:
                showPopupWindow(view);
                break;
            case R.id.tv_send:
                // The input bar always closes and the keyboard hides. Only text that is non-empty
                // after trimming is sent, as msgType "1".
                ll_btngroup_vertivallive.setVisibility(View.VISIBLE);
                rl_bottom.setVisibility(View.GONE);
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                imm.hideSoftInputFromWindow(edit_text.getWindowToken(), 0);
                String content = edit_text.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    sendTextMessage(edit_text.getText().toString().trim(), "1");
                }
                break;
            case R.id.tv_attention_verticallive:
                // The follow state is read from the button text, so the text must match "取消关注"
                // exactly. The not-followed text is " 关注 " with its spaces. Action 2 is sent to
                // unfollow and 1 to follow. A "true" reply flips both the text and the background.
                if (tv_attention.getText().equals("取消关注")) {
                    Http.getInstance().create(MainAPI.class).attention(EvdeRelApp.getUserId(), mZhuboId, 2, "")
                            .enqueue(new Callback<AttentionBean>() {
                                @Override
                                public void onResponse(Call<AttentionBean> call, Response<AttentionBean> response) {
                                    if (response.body() == null || !"true".equals(response.body().getReturnvalue())) {
                                        return;
                                    }
                                    Toast.makeText(mContext, "取消关注成功", Toast.LENGTH_SHORT).show();
                                    tv_attention.setText(" 关注 ");
                                    tv_attention.setBackgroundResource(R.drawable.shape_rectangle_purple);
                                }

                                @Override
                                public void onFailure(Call<AttentionBean> call, Throwable t) {

                                }
                            });
                } else {
                    Http.getInstance().create(MainAPI.class).attention(EvdeRelApp.getUserId(), mZhuboId, 1, "")
                            .enqueue(new Callback<AttentionBean>() {
                                @Override
                                public void onResponse(Call<AttentionBean> call, Response<AttentionBean> response) {
                                    if (response.body() == null || !"true".equals(response.body().getReturnvalue())) {
                                        return;
                                    }
                                    Toast.makeText(mContext, "关注成功", Toast.LENGTH_SHORT).show();
                                    tv_attention.setText("取消关注");
                                    tv_attention.setBackgroundResource(R.drawable.shape_rectangle_gray);
                                }

                                @Override
                                public void onFailure(Call<AttentionBean> call, Throwable t) {

                                }
                            });
                }
                break;
            case R.id.iv_clearscreen:
                // Toggles the same views the swipe uses and swaps the button icon to match the new
                // state.
                if (!ifClear) {
                    ll1.setVisibility(View.INVISIBLE);
                    ll2.setVisibility(View.INVISIBLE);
                    ll3.setVisibility(View.INVISIBLE);
                    ll4.setVisibility(View.INVISIBLE);
                    lv_bullet.setVisibility(View.INVISIBLE);
                    ivReport.setVisibility(View.INVISIBLE);
                    mIvClear.setImageResource(R.mipmap.ic_new_verticallive_1);
                    ifClear = true;
                } else {
                    ll1.setVisibility(View.VISIBLE);
                    ll2.setVisibility(View.VISIBLE);
                    ll3.setVisibility(View.VISIBLE);
                    ll4.setVisibility(View.VISIBLE);
                    lv_bullet.setVisibility(View.VISIBLE);
                    ivReport.setVisibility(View.VISIBLE);
                    mIvClear.setImageResource(R.mipmap.ic_new_verticallive);
                    ifClear = false;
                }

                break;
            case R.id.iv_report:
                // The host id goes as an int extra and the room id as the argument's string.
                Intent intent1 = new Intent(mContext, ReportActivity.class);
                intent1.putExtra("buserid", mZhuboId);
                intent1.putExtra("liveid", roomid);
                startActivity(intent1);
                break;
            case R.id.img_message:
                // The button group goes INVISIBLE, so it keeps its space while the input bar
                // shows. The keyboard is then opened after a delay.
                ll_btngroup_vertivallive.setVisibility(View.INVISIBLE);
                rl_bottom.setVisibility(View.VISIBLE);
                keyBoardShow();
                break;

            case R.id.iv_message_live:
                if (mRoomDetailBean == null) {
                    break;
                }
                Intent intent2 = new Intent(mContext, MessageDeailActivity.class);
                intent2.putExtra("userid", EvdeRelApp.getUserId());
                intent2.putExtra("otuserid", mZhuboId);
                // the chat reads the host's chat account as "hxid"
                intent2.putExtra("hxid", mRoomDetailBean.getHxid());
                startActivity(intent2);
                break;
            case R.id.img_sendgif:
                if (mRoomDetailBean == null) {
                    break;
                }
                // The popup is rebuilt on every click, so the count, the listeners and the gift
                // grid start fresh each time.
                View viewGift = View.inflate(mContext, R.layout.popupwindow_userinfoactivity, null);
                mGiftCount = 1;
                // The send button reads "giftId" and does nothing while it is -1. Clearing it here
                // means nothing is sent until the preference is set again while this popup is
                // open.
                SharedPrefUtil.remove(mContext, "giftId");
                TextView tvQqbCount = (TextView) viewGift.findViewById(R.id.queqiaobicount);
                TextView tvSubGiftCount = (TextView) viewGift.findViewById(R.id.tv_subgiftcount);
                TextView tvAddGiftCount = (TextView) viewGift.findViewById(R.id.tv_addgiftcount);
                TextView tvGiftCount = (TextView) viewGift.findViewById(R.id.tv_giftcount);
                TextView tvSendGift = (TextView) viewGift.findViewById(R.id.tv_sendgift);
                tvSubGiftCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the shown count, so the count never drops below 1. mGiftCount is
                        // reset to 1 when a new popup is built.
                        if (Integer.valueOf(tvGiftCount.getText().toString()) > 1) {
                            tvGiftCount.setText("" + --mGiftCount);
                        }
                    }
                });
                tvAddGiftCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // No upper bound. Each tap adds one to mGiftCount and shows it.
                        tvGiftCount.setText("" + ++mGiftCount);
                    }
                });
                tvSendGift.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A missing gift choice (-1) sends nothing and leaves the popup open. The
                        // count is read back from the shown text.
                        int giftid = SharedPrefUtil.getInt(mContext, "giftId", -1);
                        int giftcount = Integer.valueOf(tvGiftCount.getText().toString());
                        if (giftid != -1) {
                            LiveAPI liveAPI = Http.getInstance().create(LiveAPI.class);
                            // The gift goes to the room's group id and the host's id, with the
                            // chosen gift and count.
                            Call<VideoGiftBean> call = liveAPI.videoGift(EvdeRelApp.getUserId(), mRoomDetailBean.getGroupid(), giftid, giftcount, mZhuboId);
                            call.enqueue(new Callback<VideoGiftBean>() {
                                @Override
                                public void onResponse(Call<VideoGiftBean> call, Response<VideoGiftBean> response) {
                                    VideoGiftBean bean = response.body();
                                    // A "true" reply shows the new balance, clears the chosen gift
                                    // and closes the popup. "noqqbi" closes it with the
                                    // low-balance message. Any other reply, or a null body, closes
                                    // it with a failure message. A network failure leaves it open.
                                    if (bean != null && bean.getReturnvalue().equals("true")) {
                                        tvQqbCount.setText("" + bean.getMyqqbi());
                                        Toast.makeText(mContext, "赠送成功", Toast.LENGTH_SHORT).show();
                                        SharedPrefUtil.remove(mContext, "giftId");
                                        mPopupWindowGift.dismiss();
                                    } else if (bean != null && bean.getReturnvalue().equals("noqqbi")) {//鹊桥币不足
                                        mPopupWindowGift.dismiss();
                                        Toast.makeText(mContext, "鹊桥币不足", Toast.LENGTH_SHORT).show();
                                    } else {
                                        mPopupWindowGift.dismiss();
                                        Toast.makeText(mContext, "赠送失败", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<VideoGiftBean> call, Throwable t) {

                                }
                            });
                        }

                    }
                });
                // The balance loads asynchronously and fills the popup's balance text whenever the
                // reply arrives, which can be after the popup is already shown.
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
                mPopupWindowGift = new PopupWindow(viewGift, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mPopupWindowGift.setAnimationStyle(R.style.AnimBottom);
                mPopupWindowGift.setFocusable(true);
                // A background drawable together with setFocusable(true) lets a touch outside the
                // popup, or the back key, close it.
                mPopupWindowGift.setBackgroundDrawable(new BitmapDrawable());
                mPopupWindowGift.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                final RecyclerView recyclerView = (RecyclerView) viewGift.findViewById(R.id.rv_popupwindow_userinfo);
                // The gifts are laid out in a horizontal grid two rows high.
                GridLayoutManager manager = new GridLayoutManager(mContext, 2, GridLayoutManager.HORIZONTAL, false);
                recyclerView.setLayoutManager(manager);
                MineAPI mineAPI = Http.getInstance().create(MineAPI.class);
                mineAPI.giftList(50, 1).enqueue(new Callback<GiftListBean>() {
                    @Override
                    public void onResponse(Call<GiftListBean> call, Response<GiftListBean> response) {
                        GiftListBean data = response.body();
                        if (data == null) {
                            return;
                        }
                        // One flag per gift in the returned list, each starting false, is passed
                        // to the grid adapter with the list.
                        boolean[] flags = new boolean[data.getList().size()];
                        for (int i = 0; i < flags.length; i++) {
                            flags[i] = false;
                        }
                        recyclerView.setAdapter(new GridRecyclerViewAdapter(data.getList(), mContext, flags));
                    }

                    @Override
                    public void onFailure(Call<GiftListBean> call, Throwable t) {

                    }
                });
                break;
            case R.id.img_thumbup:
                if (mRoomDetailBean == null) {
                    break;
                }
                // Sent only when the room details say the room is not yet liked and no like has
                // succeeded here. A successful reply shows the animation and the liked icon and
                // marks the room liked.
                if (!mLiked && mRoomDetailBean.getIf_like().equals("no")) {//待点赞
                    // The room details' id must parse as an int, or parseInt throws.
                    Http.getInstance().create(LiveAPI.class).likeLive(EvdeRelApp.getUserId(), Integer.parseInt(mRoomDetailBean.getId()))
                            .enqueue(new Callback<ResponseBody>() {
                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                    mLiked = true;
                                    praise.addFavor();
                                    img_thumbup.setImageResource(R.mipmap.zan_yes);
                                }

                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable t) {

                                }
                            });
                }
                break;
            default:
                break;
        }
    }


    /**
     * Builds a bottom share sheet with five targets. Each target shares the same text, title and
     * host link, with the image at pic, and closes the sheet after starting the share. pic is null
     * until the room details arrive.
     */
    private void showPopupWindow(View v) {
        View popView = View.inflate(mContext, R.layout.share_popup_window, null);
        LinearLayout llShareFriendsCircle = (LinearLayout) popView.findViewById(R.id.ll_share_friends_circle);
        LinearLayout llShareWeChat = (LinearLayout) popView.findViewById(R.id.ll_share_we_chat);
        LinearLayout llShareQQ = (LinearLayout) popView.findViewById(R.id.ll_share_qq);
        LinearLayout llShareQQQzone = (LinearLayout) popView.findViewById(R.id.ll_share_qq_qzone);
        LinearLayout llShareWeiBo = (LinearLayout) popView.findViewById(R.id.ll_share_weibo);
        final PopupWindow popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setAnimationStyle(R.style.AnimBottom);
        popWindow.setFocusable(true);
        llShareFriendsCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withText("鹊桥之恋app期待您的加入，快来吧～")
                        .withTargetUrl("http://www.share-host.example/h5/share/live.html?userId=" + mZhuboId)
                        .withMedia(new UMImage(mContext, pic))
                        .withTitle("鹊桥之恋")
                        .setCallback(umShareListener)
                        .share();
                popWindow.dismiss();
            }
        });
        llShareWeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN)
                        .withText("鹊桥之恋app期待您的加入，快来吧～")
                        .withTargetUrl("http://www.share-host.example/h5/share/live.html?userId=" + mZhuboId)
                        .withMedia(new UMImage(mContext, pic))
                        .withTitle("鹊桥之恋")
                        .setCallback(umShareListener)
                        .share();
                popWindow.dismiss();
            }
        });
        llShareQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.QQ)
                        .withText("鹊桥之恋app期待您的加入，快来吧～")
                        .withTargetUrl("http://www.share-host.example/h5/share/live.html?userId=" + mZhuboId)
                        .withMedia(new UMImage(mContext, pic))
                        .withTitle("鹊桥之恋")
                        .setCallback(umShareListener)
                        .share();
                popWindow.dismiss();
            }
        });
        llShareQQQzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.QZONE)
                        .withText("鹊桥之恋app期待您的加入，快来吧～")
                        .withTargetUrl("http://www.share-host.example/h5/share/live.html?userId=" + mZhuboId)
                        .withMedia(new UMImage(mContext, pic))
                        .withTitle("鹊桥之恋")
                        .setCallback(umShareListener)
                        .share();
                popWindow.dismiss();
            }
        });
        llShareWeiBo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.SINA)
                        .withText("鹊桥之恋app期待您的加入，快来吧～")
                        .withTargetUrl("http://www.share-host.example/h5/share/live.html?userId=" + mZhuboId)
                        .withMedia(new UMImage(mContext, pic))
                        .withTitle("鹊桥之恋")
                        .setCallback(umShareListener)
                        .share();
                popWindow.dismiss();
            }
        });
        // A mostly transparent black background (alpha 0x30), which also lets a touch outside
        // close the focusable popup.
        ColorDrawable dw = new ColorDrawable(0x30000000);
        popWindow.setBackgroundDrawable(dw);
        popWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Shows a toast for a finished, failed or cancelled share. On failure, the error messages are
     * also logged.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            Toast.makeText(mContext, "分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mContext, "分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
                Log.d("throw", "throw:" + t.getLocalizedMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mContext, "分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    void showSoftKeyboard() {
        // toggleSoftInput flips the keyboard state, so calling it while the keyboard is already
        // showing hides it.
        imm.toggleSoftInput(0, 0);
    }

    @Override
    public void onPlayEvent(int i, Bundle bundle) {
        switch (i) {
            // Only this event is handled. The dialog's callback stops the stream and finishes the
            // activity. All other event codes are ignored.
            case -2301://网络断开
                NoPusherDialog noPusherDialog = new NoPusherDialog(mContext);
                noPusherDialog.show();
                noPusherDialog.setDialogCallBackListener(new NoPusherDialog.NumDialogCallBackListener() {
                    @Override
                    public void callBack() {
                        if (mLivePlayer != null) {
                            mLivePlayer.stopPlay(true);
                        }
                        getActivity().finish();
                    }
                });

                break;
        }
    }

    @Override
    public void onNetStatus(Bundle bundle) {

    }

    @Override
    public void onMessageReceived(List<EMMessage> list) {
        // Later batches keep only messages addressed to toChatUsername. Before the room details
        // set it, nothing matches unless a message's target is also null.
        if (!isFirstInRoom) {
            for (int i = 0; i < list.size(); i++) {
                if (!TextUtils.equals(toChatUsername, list.get(i).getTo())) {
                    continue;
                }
                try {
                    // getStringAttribute throws when the attribute is missing. The catch logs it,
                    // and the loop goes on with the next message. msgType "1" is text, "4" is a
                    // gift, and other types are dropped.
                    if (list.get(i).getStringAttribute("msgType").equals("1")) {
                        final EMMessage received = list.get(i);
                        // The SDK delivers messages off the main thread, so the list change and
                        // notify are posted through mHandler.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                messagelist.add(received);
                                adapter.notifyDataSetChanged();
                            }
                        });
                    } else if (list.get(i).getStringAttribute("msgType").equals("4")) {
                        mGiftVo = new GiftVo();
                        // The gift's user id is set to the local user's id, not the sender's. The
                        // name, picture and gift fields come from the message attributes.
                        mGiftVo.setUserId(EvdeRelApp.getUserId() + "");
                        mGiftVo.setName(list.get(i).getStringAttribute("nickName"));
                        mGiftVo.setUrl(list.get(i).getStringAttribute("msgGiftImg"));
                        // msgGiftNum must be a decimal integer. parseInt throws
                        // NumberFormatException, which the HyphenateException catch does not
                        // handle.
                        mGiftVo.setNum(Integer.parseInt(list.get(i).getStringAttribute("msgGiftNum")));
                        mGiftVo.setGiftName(list.get(i).getStringAttribute("msgGiftName"));
                        mGiftVo.setPrice(list.get(i).getStringAttribute("msgGiftPrice"));
                        mGiftVo.setId(list.get(i).getStringAttribute("msgGiftId"));
                        mGiftVo.setHeadPic(list.get(i).getStringAttribute("headPic"));
                        giftManger.showGift();
                        // The runnable copies mGiftVo when it is created, so each thread adds its
                        // own gift.
                        new Thread(new GetGiftRunnable()).start();
                    }
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }
        } else {
            isFirstInRoom = false;
        }
        // Sent after every batch, including the skipped first one and batches with no matching
        // messages.
        sendReceiver(messagelist);
        Log.e("messagelistsize: ", "" + messagelist.size());

    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> list) {

    }

    @Override
    public void onMessageReadAckReceived(List<EMMessage> list) {

    }

    @Override
    public void onMessageDeliveryAckReceived(List<EMMessage> list) {

    }

    @Override
    public void onMessageChanged(EMMessage emMessage, Object o) {

    }

    /**
     * Focus is requested first, and the keyboard is toggled 300 ms later on a Timer thread. Each
     * call cancels the previous Timer and creates a new one.
     */
    private void keyBoardShow() {
        edit_text.requestFocus();
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                showSoftKeyboard();
            }
        }, 300);
    }

    private void initGif(View view) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        SCREEN_WITH = dm.widthPixels;
        SCREEN_HEIGHT = dm.heightPixels;
        surfaceView = (SurfaceView) view.findViewById(R.id.surface_view);
        // The callback paints the end-of-stream background once, when the surface is created.
        surfaceView.getHolder().addCallback(new LivingHolderCallBack());

        giftCon = (LinearLayout) view.findViewById(R.id.gift_con);
        // Must exist before any gift message arrives. liveInfo adds the message listener only
        // after this runs.
        giftManger = new GiftShowManager(mContext, giftCon);
    }

    private void initIM() {
        settingsModel = DemoHelper.getInstance().getModel();
        // Turns off message notifications in the chat settings model, then joins the room.
        settingsModel.setSettingMsgNotification(false);
        onChatRoomViewCreation();
    }

    private void initEventData() {
        // sendMessage marks outgoing messages as chat-room messages only when chatType is 3.
        chatType = 3;//聊天室
        toChatUsername = mRoomDetailBean.getGroupid();//这里的toChatUsername就是环信群组的ID
    }


    //发送消息
    private void sendTextMessage(String content, String msgtype) {
        // The message is addressed to toChatUsername, the room's group id. The nickname comes from
        // the "username" preference with a fixed default, and the head picture from "user_pic"
        // with a null default.
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        SharedPrefUtil.getString(mContext, "username", "用户");
        message.setAttribute("nickName", SharedPrefUtil.getString(mContext, "username", "用户"));
        message.setAttribute("headPic", SharedPrefUtil.getString(mContext, "user_pic", null));
        message.setAttribute("msgType", msgtype);//1代表普通消息
        sendMessage(message, content);
    }

    private void sendMessage(EMMessage message, String content) {
        // A null message is ignored, so nothing is sent, listed or cleared.
        if (message == null) {
            return;
        }
        if (chatType == 3) {
            message.setChatType(EMMessage.ChatType.ChatRoom);
        }
        // Sent without a status callback. The message joins the local list right away, whether or
        // not the send later succeeds.
        EMClient.getInstance().chatManager().sendMessage(message);
        messagelist.add(message);
        adapter.notifyDataSetChanged();
        // Moves the list toward its end after the add, and clears the input box.
        lv_bullet.setSelection(lv_bullet.getBottom());
        edit_text.setText("");
    }

    /**
     * On success a welcome notice is added to the local list only; it is never sent. Then the
     * "entered the room" line is sent to the room. On a first error the client logs in again, and
     * joins again once that login succeeds.
     */
    public void onChatRoomViewCreation() {
        Log.e("toChatUsername: ", toChatUsername);
        EMClient.getInstance().chatroomManager().joinChatRoom(toChatUsername, new EMValueCallBack<EMChatRoom>() {

            @Override
            public void onSuccess(EMChatRoom value) {
                // The SDK calls back on its own thread; the list and the input box change on the
                // main thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Created as a send message addressed to the room, but it is only added to
                        // the local list.
                        EMMessage message = EMMessage.createTxtSendMessage("系统消息:欢迎来到鹊桥之恋！请文明交流，发布诋毁、低俗、广告、政治和涉及赌、黄、毒的行为将被封号，情节严重移交公安机关处理，网警24小时监控！", toChatUsername);
                        messagelist.add(message);
                        // sendTextMessage also adds the entry to messagelist and notifies the
                        // adapter, so this line appears right after the welcome notice.
                        sendTextMessage("进入了房间，欢迎欢迎~~~", "1");
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onError(int error, String errorMsg) {
                Log.e("原因: ", error + "..." + errorMsg);
                // Example: the first join fails, so both flags are set and loginHx runs. On login
                // success, onSuccess clears mJoinAfterLogin and joins again. If that second join
                // also fails, mRejoined is already true and nothing more is tried.
                if (!mRejoined) {
                    mRejoined = true;
                    mJoinAfterLogin = true;
                    loginHx();
                }
            }
        });
    }

    /**
     * Credentials come from the "hxid" and "hxpwd" preferences and default to empty. Every error
     * except an existing login or rejected credentials calls loginHx again, twice at most. On
     * success, groups and conversations are loaded, and a join that failed is made again.
     */
    private void loginHx() {
        // Empty defaults mean a user without stored chat credentials logs in with empty strings.
        // The error path below then decides whether to retry.
        final String id = SharedPrefUtil.getString(mContext, "hxid", "");
        String pwd = SharedPrefUtil.getString(mContext, "hxpwd", "");
        EMClient.getInstance().login(id, pwd, new EMCallBack() {
            @Override
            public void onSuccess() {
                // Loads the groups and conversations after each successful login, on the SDK's
                // callback thread.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                if (mJoinAfterLogin) {
                    mJoinAfterLogin = false;
                    onChatRoomViewCreation();
                }
            }

            @Override
            public void onProgress(int i, String s) {

            }

            @Override
            public void onError(int i, String s) {
                // mLoginRetries is never reset, and both login paths share it. With a network
                // error, the counter goes 0 then 1 then 2 across two retries; the third check
                // reads 2 < 2 as false and stops. Logins with existing sessions or bad credentials
                // are never retried.
                if (i != EMError.USER_ALREADY_LOGIN && i != EMError.USER_AUTHENTICATION_FAILED
                        && i != EMError.USER_NOT_FOUND && mLoginRetries++ < 2) {
                    loginHx();
                }
            }
        });

    }

    /**
     * Broadcasts an intent carrying only the "message" action. The Receiver registered in initData
     * refreshes and scrolls the list in response.
     */
    private void sendReceiver(List<EMMessage> messages) {
        Intent intent = new Intent();
        intent.setAction("message");
        mContext.sendBroadcast(intent);
    }

    private void getWatchCount() {
        LiveAPI liveAPI = Http.getInstance().create(LiveAPI.class);
        // parseInt(roomid) requires roomid to be a decimal integer string.
        Call<GetLiveWatchCountBean> call = liveAPI.liveWatchCount(Integer.parseInt(roomid));
        call.enqueue(new Callback<GetLiveWatchCountBean>() {
            @Override
            public void onResponse(Call<GetLiveWatchCountBean> call, Response<GetLiveWatchCountBean> response) {
                GetLiveWatchCountBean bean = response.body();
                // Each successful poll updates the watch count, replaces the giver list and builds
                // a fresh horizontal layout manager and adapter over it.
                if (bean != null && bean.getReturnvalue().equals("true")) {
                    tv_numoflook.setText(bean.getWatch_num());
                    mSendGiftUserList.clear();
                    mSendGiftUserList.addAll(bean.getUser_list());
                    LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    recyclerView.setLayoutManager(layoutManager);
                    ContributionChartsAdapter contributionChartsAdapter = new ContributionChartsAdapter(mContext, mSendGiftUserList);
                    recyclerView.setAdapter(contributionChartsAdapter);
                    contributionChartsAdapter.setOnItemClickListener(new ContributionChartsAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int positon) {
                            // Opens the profile of the giver at that position in the current
                            // mSendGiftUserList, using Gzuserid.
                            Intent intent = new Intent(mContext, UserInfoActivity.class);
                            intent.putExtra("userid", mSendGiftUserList.get(positon).getGzuserid());
                            startActivity(intent);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<GetLiveWatchCountBean> call, Throwable t) {

            }
        });
    }

    /**
     * Registered in initData with a filter for "message". On that action it refreshes the list and
     * scrolls toward its end. On "closeLive" it shows the action text and finishes the activity.
     */
    public class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("message")) {
                adapter.notifyDataSetChanged();
                lv_bullet.setSelection(lv_bullet.getBottom());
            }
            if (intent.getAction().equals("closeLive")) {
                ToastUtils.showShort(mContext, intent.getAction());
                getActivity().finish();
            }
        }
    }

    /**
     * Adds the gift mGiftVo held when this runnable was created, off the thread that received the
     * message.
     */
    private class GetGiftRunnable implements Runnable {
        /**
         * The field is initialized when the runnable is constructed, right after mGiftVo is filled
         * on the receiving thread. A later gift message that replaces mGiftVo does not change this
         * one.
         */
        private final GiftVo giftVo = mGiftVo;

        @Override
        public void run() {
            giftManger.addGift(giftVo);
        }
    }

    /**
     * Paints the end-of-stream image once, stretched over the screen size taken in initGif. Size
     * changes and surface destruction are ignored.
     */
    private class LivingHolderCallBack implements SurfaceHolder.Callback {
        private Paint paint;

        private LivingHolderCallBack() {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Canvas canvas = holder.lockCanvas();
            Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.background_endpusher);
            // The bitmap is scaled to fill the rectangle. On a 1080x1920 display it is stretched
            // to 1080x1920 whatever its own aspect ratio.
            RectF rectF = new RectF(0, 0, SCREEN_WITH, SCREEN_HEIGHT);
            canvas.drawBitmap(bm, null, rectF, null);
            // Each lockCanvas must be paired with unlockCanvasAndPost for the frame to show and
            // the surface to be released.
            holder.unlockCanvasAndPost(canvas);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {

        }
    }

}
