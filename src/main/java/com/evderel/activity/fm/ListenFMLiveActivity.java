/*
 * Plays one live broadcast, chosen by the "vid" extra, over RTMP, next to a Hyphenate chat room
 * whose text messages fill a scrolling list and whose gift messages feed an animated gift display.
 * onCreate binds the views, then initData stops any floating window and music playback, logs in to
 * IM, joins the room and requests the live info. The returned LiveInfoBean decides whether
 * playback starts, and follow, gift and share wait until it exists. A main-thread Handler ticks
 * once a second to advance an elapsed clock, refresh the watcher count and close the topic popup.
 * Failed logins and failed joins retry each other through a few shared flags, and onDestroy undoes
 * each registration.
 */
package com.evderel.activity.fm;

import android.annotation.TargetApi;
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
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.hyphenate.EMCallBack;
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
import com.evderel.adapter.mine.GridRecyclerViewAdapter;
import com.evderel.bean.AttentionBean;
import com.evderel.customview.MyWindowManager;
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
import com.evderel.service.FloatWindowService;
import com.evderel.service.MusicService;
import com.evderel.util.SharedPrefUtil;
import com.evderel.util.ToastUtils;
import com.evderel.widget.dialog.NoPusherDialog;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for the controls, as the player's event listener, and as the IM
 * message listener that setEvent registers and onDestroy removes.
 */
public class ListenFMLiveActivity extends AppCompatActivity implements View.OnClickListener, ITXLivePlayListener, EMMessageListener {

    private TextView mTvAttention;
    private TextView mTvZhuboNick;
    private TextView mTvOnline;
    private TextView mTvLiveTime;
    private TextView mTvLiveState;
    private ImageView mIvClose;
    private ImageView mIvShare;
    private ImageView mIvTopic;
    private ImageView mIvSend;
    private ImageView mIvGift;
    private ImageView mIvLivingIcon;
    private EditText mEt;
    private ImageView mIvZhuboHead;
    /**
     * Whether the current user follows the host; set from the live info's "yes", then flipped only
     * by a successful follow or unfollow reply.
     */
    private boolean ifAttention = false;
    /**
     * Read from the "userId" extra. It is the chat room id for join and leave, the recipient of
     * every sent message, and the filter against each received message's getTo().
     */
    private String toChatUsername;
    /**
     * Only the value 3 makes sendMessage mark outgoing messages as chat-room messages; it defaults
     * to 0 when the extra is absent.
     */
    private int chatType;
    /**
     * Parsed from the string extra "vid"; a missing or non-numeric value throws in initData before
     * anything else loads.
     */
    private int vid;
    private PopupWindow mPopupWindow;
    /**
     * The topic popup counts ticks only while this is set, and closes once timer reaches 3.
     */
    private boolean isShowTopic = false;
    private int timer = 0;
    private ListView lv_bullet;
    private imDanMuAdapter adapter;
    /**
     * The same list instance backs the adapter, so adding to it and then calling
     * notifyDataSetChanged is how any message reaches the screen.
     */
    public List<EMMessage> messagelist = new ArrayList<EMMessage>();
    private DemoModel settingsModel;
    private TXLivePlayer mLivePlayer;
    private TXCloudVideoView mPlayerView;
    private PopupWindow popupWindowGift;
    private GiftVo mGiftVo;
    /**
     * Cleared after the first onMessageReceived call, whatever that call contained.
     */
    private boolean isFirstInRoom = true;
    // Set when a join failed, so that the next successful login joins again.
    private boolean mJoinAfterLogin;
    // Set at the first failed join; a join that fails again is not tried again.
    private boolean mRejoined;
    // Other login errors are tried again, twice at most.
    private int mLoginRetries;
    /**
     * Kept across openings of the gift popup, so a reopened popup shows the last chosen count; the
     * minus button never takes it below 1.
     */
    private int mGiftCount = 1;
    private SurfaceView surfaceView;
    private LinearLayout giftCon;
    private Receiver rec;
    private GiftShowManager giftManger;
    private AudioManager audiomanager;
    /**
     * Filled by initGif; the surface callback stretches the background bitmap to this full-screen
     * rectangle.
     */
    private int SCREEN_WITH = 0;
    private int SCREEN_HEIGHT = 0;
    private LiveInfoBean bean;
    /**
     * Elapsed-time clock, seeded from the server timespan and advanced by timing() once a second.
     */
    private int h;
    private int m;
    private int s;
    private int liveTime;
    /**
     * Needs API 19 because the translucent-status flag appeared in KitKat, which is why onCreate
     * checks the SDK level first.
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // OR sets only the translucent bit and AND with its complement clears only that bit, so
        // every other window flag is left as it was.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView, or the framework throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        setContentView(R.layout.activity_listen_fmlive);
        // initView must run first: initData's callbacks write into these views, and initGif looks
        // up its views in the layout that was just set.
        initView();
        initData();
        setEvent();
    }

    private void initView() {
        mTvAttention = (TextView) findViewById(R.id.tv_attention);
        mTvZhuboNick = (TextView) findViewById(R.id.tv_name_verticallive);
        mTvOnline = (TextView) findViewById(R.id.tv_online);
        mTvLiveTime = (TextView) findViewById(R.id.tv_live_time);
        mTvLiveState = (TextView) findViewById(R.id.tv_live_state);
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mIvShare = (ImageView) findViewById(R.id.iv_share_fmlive);
        mIvTopic = (ImageView) findViewById(R.id.iv_today_topic);
        mIvSend = (ImageView) findViewById(R.id.iv_send);
        mIvGift = (ImageView) findViewById(R.id.iv_gift);
        mIvLivingIcon = (ImageView) findViewById(R.id.iv_living_icon);
        mEt = (EditText) findViewById(R.id.et_common);
        mIvZhuboHead = (ImageView) findViewById(R.id.iv_zhubopic);
        lv_bullet = (ListView) findViewById(R.id.lv_bullet_verticallive);
        // The adapter receives messagelist itself, not a copy.
        adapter = new imDanMuAdapter(this, messagelist, 3);
        lv_bullet.setAdapter(adapter);

        // The player is created unbound; it gets a view and a stream only after the live info says
        // the broadcast is still running.
        mLivePlayer = new TXLivePlayer(this);
        mPlayerView = (TXCloudVideoView) findViewById(R.id.txcv_player);
    }

    private void initData() {
        //关掉悬浮窗和MusicService
        MyWindowManager.removeSmallWindow(getApplicationContext());
        // Stopping the floating window, the music service and the service's static player leaves
        // this stream as the only playback.
        Intent intent = new Intent(this, FloatWindowService.class);
        stopService(intent);

        Intent intent1 = new Intent(this, MusicService.class);
        stopService(intent1);
        if (MusicService.player != null) {
            MusicService.player.stop();
        }

        vid = Integer.parseInt(getIntent().getStringExtra("vid"));
        audiomanager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Login and join are both asynchronous and are started back to back, so the join can run
        // before the login completes. A failed join then falls into onChatRoomViewCreation's
        // retry, which logs in again and joins on success. initEventData has to run before initIM
        // because the join uses toChatUsername.
        initGif();
        loginHx();
        initEventData();
        initIM();

        // onMessageReceived runs off the main thread and sends this broadcast. The receiver,
        // registered here, refreshes the list on the main thread.
        rec = new Receiver();
        IntentFilter bi = new IntentFilter();
        bi.addAction("listen_fm_live");
        registerReceiver(rec, bi);
        // Retrofit on Android delivers these callbacks on the main thread, so the views can be set
        // directly inside them.
        Http.getInstance().create(LiveAPI.class).liveInfo(vid, EvdeRelApp.getUserId())
                .enqueue(new Callback<LiveInfoBean>() {
                    @Override
                    public void onResponse(Call<LiveInfoBean> call, Response<LiveInfoBean> response) {
                        bean = response.body();
                        if (bean != null && bean.getReturnvalue().equals("true")) {

                            // timespan holds seconds since the start. For example, 3725 gives h =
                            // 3725/3600 = 1, then 3725%3600 = 125 gives m = 2 and s = 5, shown as
                            // "01:02:05". The two shorter branches give the same result as the
                            // general formula.
                            liveTime = Integer.parseInt(bean.getTimespan());
                            if (liveTime < 60) {
                                h = 0;
                                m = 0;
                                s = liveTime;
                            } else if (liveTime < 3600) {
                                h = 0;
                                m = liveTime / 60;
                                s = liveTime % 60;
                            } else {
                                h = liveTime / 3600;
                                m = (liveTime % 3600) / 60;
                                s = (liveTime % 3600) % 60;
                            }
                            String sh,sm,ss;
                            // Each part is padded to two digits; an hour count of 100 or more
                            // prints in full.
                            if (h < 10) {
                                sh = "0" + h;
                            } else {
                                sh = "" + h;
                            }

                            if (m < 10) {
                                sm = "0" + m;
                            } else {
                                sm = "" + m;
                            }

                            if (s < 10) {
                                ss = "0" + s;
                            } else {
                                ss = "" + s;
                            }
                            mTvLiveTime.setText(sh+":"+sm+":"+ss);
                            mTvZhuboNick.setText(bean.getUsername());
                            mTvOnline.setText(bean.getWatch_num());
                            // For a finished broadcast the live icon hides and the label changes.
                            // The time shown here then stays, because timing() updates the text
                            // only while isend is "0".
                            if (bean.getIsend().equals("1")) {
                                mIvLivingIcon.setVisibility(View.GONE);
                                mTvLiveState.setText("直播时长");
                            }
                            if (bean.getIf_attention().equals("yes")) {
                                mTvAttention.setText("已关注");
                                ifAttention = true;
                            }
                            // After the host picture starts loading through Glide, the ticker is
                            // first posted one second later. It runs for finished broadcasts too,
                            // but then only its topic-popup countdown has an effect.
                            Glide.with(ListenFMLiveActivity.this).load(bean.getUpic()).into(mIvZhuboHead);
                            //开始计时
                            mHandler.postDelayed(runnable,1000);

                            //如果直播没有结束才开始播放
                            if (bean.getIsend().equals("0") ) {
                                // The return value of startPlay is only logged. Binding the view
                                // after the start call, and render mode 0, are what the player
                                // receives.
                                mLivePlayer.setPlayListener(ListenFMLiveActivity.this);
                                int result = mLivePlayer.startPlay(bean.getPlay_rtmp(), TXLivePlayer.PLAY_TYPE_LIVE_RTMP);
                                audiomanager.setMode(AudioManager.MODE_NORMAL);
                                mLivePlayer.setPlayerView(mPlayerView);
                                mPlayerView.setRenderMode(0);
                                Log.e("verticallive","" + result);
                            } else {
                                // A finished broadcast never starts the player, and the view stays
                                // unbound.
                                mLivePlayer.setPlayerView(null);
                            }
                        } else {
                            // Follow, gift and share need the live info, so they stay off.
                            bean = null;
                        }
                    }

                    @Override
                    public void onFailure(Call<LiveInfoBean> call, Throwable t) {
                        // On a network failure bean stays null, so the clock never starts and
                        // follow, gift and share stay disabled.
                        ToastUtils.showShort(ListenFMLiveActivity.this,"网络异常！请检查网络");
                    }
                });

    }

    private void setEvent() {
        mIvClose.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mIvGift.setOnClickListener(this);
        mIvSend.setOnClickListener(this);
        mIvTopic.setOnClickListener(this);
        mTvAttention.setOnClickListener(this);
        EMClient.getInstance().chatManager().addMessageListener(this);
    }

    @Override
    public void onClick(View v) {
        // Follow, gift and share return early while bean is null. The topic and send buttons work
        // without it.
        switch (v.getId()) {
            case R.id.iv_close:
                // Passing true to stopPlay also clears the last video frame before the activity
                // finishes.
                if (mLivePlayer != null) {
                    mLivePlayer.stopPlay(true); // true 代表清除最后一帧画面
                }
                finish();
                break;
            case R.id.tv_attention:
                if (bean == null) {
                    break;
                }
                // State 1 asks to follow and 2 to unfollow, chosen from the current flag.
                if (!ifAttention) {
                    setAttention(1);
                } else {
                    setAttention(2);
                }
                break;
            case R.id.iv_gift:
                if (bean == null) {
                    break;
                }
                sendGift(v);
                break;
            case R.id.iv_share_fmlive:
                if (bean == null) {
                    break;
                }
                showPopupWindow(v);
                break;
            case R.id.iv_today_topic:
                // The topic popup is rebuilt on every click. Without live info it keeps the
                // layout's default text.
                View pop = View.inflate(this, R.layout.popupwindow_topic, null);
                TextView tv_topic = (TextView) pop.findViewById(R.id.tv_topic);
                TextView tv_name = (TextView) pop.findViewById(R.id.tv_program_name);
                if (bean != null) {
                    tv_topic.setText("本期话题:" + bean.getSaytitle());
                    tv_name.setText(bean.getBtitle());
                }
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
                // Any open popup is dismissed and the counter reset, so the new popup gets the
                // full three ticks. Depending on the tick phase it closes two to three seconds
                // later.
                timer = 0;
                // The width of 650 and the offset of 200 from the top are raw pixels, so the real
                // size varies with screen density.
                mPopupWindow = new PopupWindow(pop, 650, ViewGroup.LayoutParams.WRAP_CONTENT);
                mPopupWindow.showAtLocation(v, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 200);
                isShowTopic = true;
                break;
            case R.id.iv_send:
                // Whitespace-only input is ignored. Type "1" is the same msgType that
                // onMessageReceived shows as chat text.
                String content = mEt.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    sendTextMessage(mEt.getText().toString().trim(), "1");
                }
                break;
        }
    }

    /**
     * Built during construction on the main thread, so everything posted here runs on the main
     * thread, including work posted from IM callbacks.
     */
    private Handler mHandler = new Handler();
    //开始计时
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            timing();
            mHandler.postDelayed(this,1000);
        }
    };

    private void timing() {
        // Carries like a clock: 00:59:59 becomes 01:00:00, and 00:12:59 becomes 00:13:00.
        if (s == 59) {
            s = 0;
            if (m == 59) {
                m = 0;
                h++;
            } else {
                m++;
            }
        } else {
            s++;
        }
        String sh,sm,ss;
        if (h < 10) {
            sh = "0" + h;
        } else {
            sh = "" + h;
        }

        if (m < 10) {
            sm = "0" + m;
        } else {
            sm = "" + m;
        }

        if (s < 10) {
            ss = "0" + s;
        } else {
            ss = "" + s;
        }
        if (bean != null) {
            if (bean.getIsend().equals("0")){
                mTvLiveTime.setText(sh+":"+sm+":"+ ss);
            }
        }
        // s reaches 0 or 30 twice a minute, so the watcher count is refreshed every 30 seconds
        // while the broadcast is live.
        if (s % 30 == 0) {
            if (bean != null) {
                if (bean.getIsend().equals("0")){
                    getOnlineCount();
                }
            }

        }
        if (isShowTopic) {
            timer++;
        }
        // timer reaches 3 only while isShowTopic is set, and isShowTopic is set only right after
        // mPopupWindow is assigned.
        if (timer == 3) {
            mPopupWindow.dismiss();
            isShowTopic = false;
            timer = 0;
        }
    }

    /**
     * A failed request is ignored and the last shown count stays. The local bean shadows the
     * live-info field.
     */
    private void getOnlineCount() {
        LiveAPI liveAPI = Http.getInstance().create(LiveAPI.class);
        liveAPI.liveWatchCount(vid)
                .enqueue(new Callback<GetLiveWatchCountBean>() {
                    @Override
                    public void onResponse(Call<GetLiveWatchCountBean> call, Response<GetLiveWatchCountBean> response) {
                        GetLiveWatchCountBean bean = response.body();
                        if (bean != null && bean.getReturnvalue().equals("true")) {
                            mTvOnline.setText(bean.getWatch_num());
                        }
                    }

                    @Override
                    public void onFailure(Call<GetLiveWatchCountBean> call, Throwable t) {

                    }
                });
    }

    /**
     * The host id comes from bean, so callers check bean first. A reply that is not "true" shows
     * the server message, or a network toast when there is no body.
     */
    private void setAttention(final int state) {
        Http.getInstance().create(MainAPI.class)
                .attention(EvdeRelApp.getUserId(),Integer.parseInt(bean.getUserid()),state,"")
                .enqueue(new Callback<AttentionBean>() {
                    @Override
                    public void onResponse(Call<AttentionBean> call, Response<AttentionBean> response) {
                        // Only a "true" reply changes the button and the flag.
                        AttentionBean body = response.body();
                        if (body == null || !body.getReturnvalue().equals("true")) {
                            ToastUtils.showShort(ListenFMLiveActivity.this, body == null ? "网络异常！请检查网络" : body.getMsg());
                            return;
                        }
                        if (state == 1) {
                            mTvAttention.setText("已关注");
                            // The flag flips, and because the state was chosen from the flag, it
                            // ends true after a follow and false after an unfollow.
                            ifAttention = !ifAttention ? true : false;
                            ToastUtils.showShort(ListenFMLiveActivity.this,"关注成功！");
                        } else {
                            mTvAttention.setText("关注Ta");
                            ifAttention = !ifAttention ? true : false;
                            ToastUtils.showShort(ListenFMLiveActivity.this,"取消关注成功！");
                        }
                    }

                    @Override
                    public void onFailure(Call<AttentionBean> call, Throwable t) {
                        ToastUtils.showShort(ListenFMLiveActivity.this,"网络异常！请检查网络");
                    }
                });
    }

    /**
     * Builds a bottom popup with a count stepper, the user's coin balance and a gift grid. The
     * balance request, the gift list request and showing the popup happen together, so the grid
     * and the balance fill in after the popup appears.
     */
    private void sendGift(View view) {
        //获取PopupWindow的布局文件
        View viewGift = View.inflate(this, R.layout.popupwindow_userinfoactivity, null);
        final TextView tvQqbCount = (TextView) viewGift.findViewById(R.id.queqiaobicount);
        TextView tvSubGiftCount = (TextView) viewGift.findViewById(R.id.tv_subgiftcount);
        TextView tvAddGiftCount = (TextView) viewGift.findViewById(R.id.tv_addgiftcount);

        final TextView tvGiftCount = (TextView) viewGift.findViewById(R.id.tv_giftcount);
        tvGiftCount.setText("" + mGiftCount);
        TextView tvSendGift = (TextView) viewGift.findViewById(R.id.tv_sendgift);
        tvSubGiftCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The decrement runs only while the shown count is above 1, which keeps mGiftCount
                // at 1 or more. Pressing plus has no upper limit.
                if (Integer.valueOf(tvGiftCount.getText().toString()) > 1) {
                    tvGiftCount.setText("" + (--mGiftCount));
                }
            }
        });
        tvAddGiftCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvGiftCount.setText("" + (++mGiftCount));
            }
        });
        tvSendGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gift id is read from the shared-preferences key "giftId". -1 means no id is
                // stored, and then nothing is sent.
                int giftid = SharedPrefUtil.getInt(ListenFMLiveActivity.this, "giftId", -1);
                int giftcount = Integer.valueOf(tvGiftCount.getText().toString());
                // The request carries the sender, the "userId" extra as a string, the gift id, the
                // count and the host id parsed from the live info.
                if (giftid != -1) {
                    Http.getInstance().create(LiveAPI.class)
                            .videoGift(EvdeRelApp.getUserId(),getIntent().getStringExtra("userId"),giftid,giftcount,Integer.parseInt(bean.getUserid()))
                            .enqueue(new Callback<VideoGiftBean>() {
                                @Override
                                public void onResponse(Call<VideoGiftBean> call, Response<VideoGiftBean> response) {
                                    VideoGiftBean bean = response.body();
                                    if (bean != null && bean.getReturnvalue().equals("true")) {
                                        // On success the balance shows the new coin count, the
                                        // stored gift id is removed so the next send needs a new
                                        // id stored, and the popup closes.
                                        tvQqbCount.setText("" + bean.getMyqqbi());
                                        Toast.makeText(ListenFMLiveActivity.this,"赠送成功",Toast.LENGTH_SHORT).show();
                                        SharedPrefUtil.remove(ListenFMLiveActivity.this,"giftId");
                                        popupWindowGift.dismiss();
                                    } else if (bean != null && bean.getReturnvalue().equals("noqqbi")){
                                        Toast.makeText(ListenFMLiveActivity.this,"鹊桥币不足",Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(ListenFMLiveActivity.this,"赠送失败",Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<VideoGiftBean> call, Throwable t) {
                                    Toast.makeText(ListenFMLiveActivity.this,"网络异常",Toast.LENGTH_SHORT).show();
                                }
                            });
                }
            }
        });

        //显示鹊桥币数量
        Http.getInstance().create(MineAPI.class).userBaseInfo(EvdeRelApp.getUserId())
                .enqueue(new Callback<UserBaseInfoBean>() {
                    @Override
                    public void onResponse(Call<UserBaseInfoBean> call, Response<UserBaseInfoBean> response) {
                        UserBaseInfoBean bean = response.body();
                        // A null body or a failure leaves the balance text from the layout.
                        if (bean != null) {
                            tvQqbCount.setText(bean.getQqbi());
                        }
                    }

                    @Override
                    public void onFailure(Call<UserBaseInfoBean> call, Throwable t) {

                    }
                });

        //创建PopupWindow对象，指定宽度和高度
        popupWindowGift = new PopupWindow(viewGift, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置动画
        popupWindowGift.setAnimationStyle(R.style.AnimBottom);
        // Focusable, so the popup takes touch and key input while it is open.
        popupWindowGift.setFocusable(true);//设置弹窗内可点击
        popupWindowGift.setBackgroundDrawable(new BitmapDrawable());
        //设置弹窗位置 ,相对于父控件的位置（例如正中央Gravity.CENTER，下方Gravity.BOTTOM等），可以设置偏移或无偏移
        popupWindowGift.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        RecyclerView recyclerView = (RecyclerView) viewGift.findViewById(R.id.rv_popupwindow_userinfo);
        // A horizontal grid with span 2 shows the gifts in two rows that scroll sideways.
        GridLayoutManager manager = new GridLayoutManager(this, 2, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);

        //获取礼品列表
        Http.getInstance().create(MineAPI.class)
                .giftList(50, 1)
                .enqueue(new Callback<GiftListBean>() {
                    @Override
                    public void onResponse(Call<GiftListBean> call, Response<GiftListBean> response) {
                        GiftListBean data = response.body();
                        // A missing body leaves the grid empty.
                        if (data == null) {
                            return;
                        }
                        // One selection flag per gift, all false at first, handed to the adapter
                        // together with the list.
                        boolean[] flags = new boolean[data.getList().size()];
                        for (int i = 0; i < flags.length; i++) {
                            flags[i] = false;
                        }
                        recyclerView.setAdapter(new GridRecyclerViewAdapter(data.getList(),
                                ListenFMLiveActivity.this
                                , flags));
                    }

                    @Override
                    public void onFailure(Call<GiftListBean> call, Throwable t) {

                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys change the music stream with the system volume UI and a sound. Returning
        // true consumes the key, so the default handling does not run.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            audiomanager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            audiomanager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPlayEvent(int i, Bundle bundle) {
        switch (i) {
            // This event opens NoPusherDialog. Its callback stops playback with the frame cleared
            // and closes the activity. Other events are ignored.
            case -2301:
                NoPusherDialog noPusherDialog = new NoPusherDialog(this);
                noPusherDialog.show();
                noPusherDialog.setDialogCallBackListener(new NoPusherDialog.NumDialogCallBackListener() {
                    @Override
                    public void callBack() {
                        if (mLivePlayer != null) {
                            mLivePlayer.stopPlay(true); // true 代表清除最后一帧画面
                        }
                        finish();
                    }
                });
                break;
        }
    }

    @Override
    public void onNetStatus(Bundle bundle) {
        //网络通知
    }

    /**
     * 发送文本消息
     *
     * @param content message content
     * @param type    消息类型
     */
    private void sendTextMessage(String content, String type) {
        // Attaches the sender's nickname, picture, user id and msgType as attributes. Receivers
        // read nickName, headPic and msgType back from them.
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        message.setAttribute("nickName", SharedPrefUtil.getString(this, "username", "用户"));
        message.setAttribute("headPic", SharedPrefUtil.getString(this, "user_pic", null));
        message.setAttribute("userId", String.valueOf(EvdeRelApp.getUserId()));
        message.setAttribute("msgType", type);
        sendMessage(message, content);
    }

    /**
     * The message goes into the local list at once, before the send has finished. The list
     * scrolls, and the input box is cleared whether or not the send succeeds.
     */
    private void sendMessage(EMMessage message, String content) {
        if (message == null) {
            return;
        }
        // Any chatType other than 3 leaves the SDK's default chat type.
        if (chatType == 3) {
            message.setChatType(EMMessage.ChatType.ChatRoom);
        }
        // send message
        EMClient.getInstance().chatManager().sendMessage(message);
        messagelist.add(message);
        adapter.notifyDataSetChanged();
        lv_bullet.setSelection(lv_bullet.getBottom());
        mEt.setText("");

    }

    private void loginHx() {
        // Credentials come from preferences and are empty strings if they were never stored.
        String id = SharedPrefUtil.getString(ListenFMLiveActivity.this, "hxid", "");
        String pwd = SharedPrefUtil.getString(ListenFMLiveActivity.this, "hxpwd", "");
        EMClient.getInstance().login(id, pwd, new EMCallBack() {
            @Override
            public void onSuccess() {
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                // A pending join is cleared before the join call, so each failed join gets one
                // join after login.
                if (mJoinAfterLogin) {
                    mJoinAfterLogin = false;
                    onChatRoomViewCreation();
                }
            }
            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                // An existing login or rejected credentials are not retried, and other errors
                // twice at most.
                if (code != EMError.USER_ALREADY_LOGIN && code != EMError.USER_AUTHENTICATION_FAILED
                        && code != EMError.USER_NOT_FOUND && mLoginRetries++ < 2) {
                    // The retry counter is never reset. Whether retries start here or from a
                    // failed join, the activity tries at most three logins for these other errors:
                    // the counter values 0 and 1 pass the check, and 2 stops.
                    loginHx();
                }
            }
        });
    }

    private void initIM() {
        // Message notifications are turned off in the shared settings model before the room is
        // joined.
        settingsModel = DemoHelper.getInstance().getModel();
        settingsModel.setSettingMsgNotification(false);
        onChatRoomViewCreation();
    }

    private void initEventData() {
        // getExtras() must be non-null here. chatType falls back to 0, and a missing "userId"
        // leaves toChatUsername null.
        chatType = getIntent().getExtras().getInt("chatType",0);
        toChatUsername = getIntent().getExtras().getString("userId");
    }

    //进入聊天室
    private void onChatRoomViewCreation() {
        // Joins the chat room named by toChatUsername. On success a local welcome text is added
        // and an entry message is sent. On failure, a new login is tried once, and that login
        // joins again when it succeeds.
        Log.e("toChatUsername: ",toChatUsername);
        EMClient.getInstance().chatroomManager().joinChatRoom(toChatUsername,
                new EMValueCallBack<EMChatRoom>() {
                    @Override
                    public void onSuccess(EMChatRoom value) {
                        ////房间数据获取成功通知
                        // The SDK calls back on its own thread; the list and the input box change
                        // on the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Created only for display and added to the list, never sent. It
                                // appears above the entry message that sendTextMessage adds next.
                                EMMessage message = EMMessage.createTxtSendMessage("系统消息:欢迎来到鹊桥之恋！请文明交流，发布谩骂、低俗、广告、政治和涉及赌、黄、毒的行为将被封号，情节严重移交公安机关处理，网警24小时监控！", toChatUsername);
                                messagelist.add(message);
                                sendTextMessage("进入了房间，欢迎欢迎~~~","1");
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }

                    @Override
                    public void onError(final int error, String errorMsg) {
                        // Joins again once a fresh login succeeds, once only.
                        if (!mRejoined) {
                            // A second failed join finds mRejoined set and does nothing. If the
                            // new login fails, no join follows either.
                            mRejoined = true;
                            mJoinAfterLogin = true;
                            loginHx();
                        }
                    }
                });
    }

    private void initGif() {
        // Screen size is read in pixels once and used later by the surface callback.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        SCREEN_WITH = dm.widthPixels;
        SCREEN_HEIGHT = dm.heightPixels;
        surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        surfaceView.getHolder().addCallback(new LivingHolderCallBack());
        giftCon = (LinearLayout) findViewById(R.id.gift_con);
        // GiftShowManager draws gifts inside giftCon. Received gift messages are passed to it
        // through showGift and addGift.
        giftManger = new GiftShowManager(this, giftCon);
    }

    /**
     * Removing the runnable stops the ticks, so timing() cannot touch views or start requests
     * after destruction. The player, the listener, the room and the receiver are released next.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(runnable);
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay(true); // true 代表清除最后一帧画面
        }
        mPlayerView.onDestroy();
        EMClient.getInstance().chatManager().removeMessageListener(this);
        EMClient.getInstance().chatroomManager().leaveChatRoom(toChatUsername);
        if (rec != null) {
            unregisterReceiver(rec);
        }
        if (audiomanager != null) {
            audiomanager = null;
        }
    }

    //首次收到的一批消息不显示
    @Override
    public void onMessageReceived(List<EMMessage> list) {
        // Called on an SDK thread, so display changes are posted to mHandler. Messages addressed
        // to any id other than toChatUsername are skipped.
        Log.e("listsize: ",""+list.size());
        if (!isFirstInRoom ) {
            for (int i = 0; i < list.size(); i++) {
                if (!TextUtils.equals(toChatUsername, list.get(i).getTo())) {
                    continue;
                }
                try {
                    // A message without msgType, or without any gift attribute read below, throws
                    // HyphenateException. Only that message is skipped, and the loop goes on to
                    // the next.
                    if (list.get(i).getStringAttribute("msgType")
                            .equals("1")) {
                        final EMMessage received = list.get(i);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                messagelist.add(received);
                                adapter.notifyDataSetChanged();
                            }
                        });
                    } else if (list.get(i).getStringAttribute("msgType")
                            .equals("4")) {
                        // A non-numeric gift count throws NumberFormatException before any GiftVo
                        // is built, so that gift is skipped.
                        int giftNum = Integer.parseInt(list.get(i).getStringAttribute("msgGiftNum"));
                        mGiftVo = new GiftVo();
                        // The user id stored is the local user's, not the sender's. The sender's
                        // name and picture come from the message attributes.
                        mGiftVo.setUserId("" + EvdeRelApp.getUserId());
                        mGiftVo.setName(list.get(i).getStringAttribute("nickName"));
                        mGiftVo.setUrl(list.get(i).getStringAttribute("msgGiftImg"));
                        mGiftVo.setNum(giftNum);
                        mGiftVo.setGiftName(list.get(i).getStringAttribute("msgGiftName"));
                        mGiftVo.setPrice(list.get(i).getStringAttribute("msgGiftPrice"));
                        mGiftVo.setId(list.get(i).getStringAttribute("msgGiftId"));
                        mGiftVo.setHeadPic(list.get(i).getStringAttribute("headPic"));

                        giftManger.showGift();
                        // Each gift gets its own thread. GetGiftRunnable takes mGiftVo when it is
                        // constructed, so a later message that replaces mGiftVo does not change
                        // the queued gift.
                        new Thread(new GetGiftRunnable()).start();
                    }

                } catch (HyphenateException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        isFirstInRoom = false;
        sendReceiver(messagelist);
        Log.e("messagelistsize: ",""+messagelist.size());
    }

    /**
     * Adds the gift that was built when this runnable was created to the gift display.
     */
    private class GetGiftRunnable implements Runnable {
        /**
         * The field initializer runs at construction on the receiving thread, which fixes the gift
         * before the new thread starts.
         */
        private final GiftVo giftVo = mGiftVo;
        @Override
        public void run() {
            giftManger.addGift(giftVo);
        }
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
     * The broadcast carries only its action. The receiver then redraws messagelist on the main
     * thread.
     */
    private void sendReceiver(List<EMMessage> mList) {
        Intent intent = new Intent();
        intent.setAction("listen_fm_live");
        sendBroadcast(intent);
    }

    public class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Registered with a single action, yet it still checks that action before refreshing
            // and scrolling the list.
            if(intent.getAction().equals("listen_fm_live")){
                adapter.notifyDataSetChanged();
                lv_bullet.setSelection(lv_bullet.getBottom());
            }
        }
    }

    /**
     * Paints the background image once when the surface is created. Later changes and destruction
     * of the surface do nothing.
     */
    private class LivingHolderCallBack implements SurfaceHolder.Callback {
        private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            Canvas canvas = surfaceHolder.lockCanvas();
            Bitmap bm=BitmapFactory.decodeResource(getResources(), R.mipmap.background_endpusher);
            // A null source rectangle draws the whole bitmap, scaled to the screen-sized rectangle
            // without keeping its aspect ratio.
            RectF rectF=new RectF(0,0, SCREEN_WITH, SCREEN_HEIGHT);
            canvas.drawBitmap(bm,null,rectF, null);
            surfaceHolder.unlockCanvasAndPost(canvas);
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

        }
    }

    /**
     * 分享
     */
    private void showPopupWindow(final View v) {
        //获取popupWindow布局文件
        final View popView = View.inflate(this, R.layout.share_popup_window, null);
        // Five platform rows. Each builds a share with the same text, link, title and host
        // picture, and closes the popup right after the share starts.
        LinearLayout llShareFriendsCircle = (LinearLayout) popView.findViewById(R.id.ll_share_friends_circle);
        LinearLayout llShareWeChat = (LinearLayout) popView.findViewById(R.id.ll_share_we_chat);
        LinearLayout llShareQQ = (LinearLayout) popView.findViewById(R.id.ll_share_qq);
        LinearLayout llShareQQQzone = (LinearLayout) popView.findViewById(R.id.ll_share_qq_qzone);
        LinearLayout llShareWeiBo = (LinearLayout) popView.findViewById(R.id.ll_share_weibo);
        //创建PopupWindow对象，指定宽度和高度
        final PopupWindow popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setAnimationStyle(R.style.AnimBottom);//设置动画
        popWindow.setFocusable(true);//设置弹窗内可点击

        //微信朋友圈
        llShareFriendsCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // bean.getUpic() is safe to read here only because onClick opens this popup just
                // when bean is non-null.
                new ShareAction(ListenFMLiveActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withText("鹊桥之恋app期待您的加入，快来吧～")
                        .withTargetUrl("http://www.app-download.example/h5/share/APPdownload.html")
                        .withMedia(new UMImage(ListenFMLiveActivity.this, bean.getUpic()))
                        .withTitle("鹊桥之恋").setCallback(umShareListener).share();
                popWindow.dismiss();
            }
        });
        //微信
        llShareWeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareAction(ListenFMLiveActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                        .withText("鹊桥之恋app期待您的加入，快来吧～")
                        .withTargetUrl("http://www.app-download.example/h5/share/APPdownload.html")
                        .withMedia(new UMImage(ListenFMLiveActivity.this, bean.getUpic()))
                        .withTitle("鹊桥之恋").setCallback(umShareListener).share();
                popWindow.dismiss();
            }
        });
        //qq
        llShareQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareAction(ListenFMLiveActivity.this).setPlatform(SHARE_MEDIA.QQ)
                        .withText("鹊桥之恋app期待您的加入，快来吧～")
                        .withTargetUrl("http://www.app-download.example/h5/share/APPdownload.html")
                        .withMedia(new UMImage(ListenFMLiveActivity.this, bean.getUpic()))
                        .withTitle("鹊桥之恋").setCallback(umShareListener).share();
                popWindow.dismiss();
            }
        });
        //qq空间
        llShareQQQzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareAction(ListenFMLiveActivity.this).setPlatform(SHARE_MEDIA.QZONE)
                        .withText("鹊桥之恋app期待您的加入，快来吧～")
                        .withTargetUrl("http://www.app-download.example/h5/share/APPdownload.html")
                        .withMedia(new UMImage(ListenFMLiveActivity.this, bean.getUpic()))
                        .withTitle("鹊桥之恋").setCallback(umShareListener).share();
                popWindow.dismiss();
            }
        });
        //微博
        llShareWeiBo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareAction(ListenFMLiveActivity.this).setPlatform(SHARE_MEDIA.SINA)
                        .withText("鹊桥之恋app期待您的加入，快来吧～")
                        .withTargetUrl("http://www.app-download.example/h5/share/APPdownload.html")
                        .withMedia(new UMImage(ListenFMLiveActivity.this, bean.getUpic()))
                        .withTitle("鹊桥之恋").setCallback(umShareListener).share();
                popWindow.dismiss();
            }
        });
        //设置弹出窗体的背景
        ColorDrawable dw = new ColorDrawable(0x30000000);
        // ARGB 0x30000000 is black at about 19% opacity (0x30 = 48 of 255), which lightly dims the
        // area behind the popup.
        popWindow.setBackgroundDrawable(dw);
        //设置弹窗位置 ,相对于父控件的位置（例如正中央Gravity.CENTER，下方Gravity.BOTTOM等），可以设置偏移或无偏移
        popWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);

    }

    /**
     * Shared by all five share actions. It shows one toast for success, failure or cancel, and
     * logs the throwable's messages on failure when one is given.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            //分享成功回调
            Log.d("plat", "platform" + platform);
            Toast.makeText(ListenFMLiveActivity.this, "分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            //分享失败回调
            Toast.makeText(ListenFMLiveActivity.this, "分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
                Log.d("throw", "throw:" + t.getLocalizedMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            //分享取消回调
            Toast.makeText(ListenFMLiveActivity.this, "分享取消了", Toast.LENGTH_SHORT).show();
        }
    };
}
