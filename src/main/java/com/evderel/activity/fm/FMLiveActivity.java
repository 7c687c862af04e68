/*
 * Runs the host side of an audio live broadcast. It starts a stream pusher on the push URL from
 * the launching intent, plays a background track into the stream, joins a chat room, and shows the
 * room's messages and gifts over the screen. A one-second Handler loop drives the elapsed-time
 * label, and every 30 seconds it refreshes the online count and posts join greetings for users
 * from a server-fetched list. Incoming chat batches are filtered to this room and split into text
 * lines and gifts, and a local broadcast then refreshes the message list. Ending the live goes
 * through a confirmation popup and a server call, and onDestroy stops the pusher and leaves the
 * room.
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
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.support.v7.app.AppCompatActivity;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMChatRoomChangeListener;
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
import com.evderel.customview.MyWindowManager;
import com.evderel.http.Http;
import com.evderel.http.api.FMAPI;
import com.evderel.http.api.LiveAPI;
import com.evderel.im.GiftShowManager;
import com.evderel.im.GiftVo;
import com.evderel.im.imDanMuAdapter;
import com.evderel.javabean.fm.RandomUserBean;
import com.evderel.javabean.live.CloseLiveBean;
import com.evderel.javabean.live.LiveInfoBean;
import com.evderel.service.FloatWindowService;
import com.evderel.service.MusicService;
import com.evderel.util.SharedPrefUtil;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity handles the clicks of its toolbar buttons and of the end-live popup buttons itself,
 * and it is the chat SDK's message listener, registered in setEvent and removed in onDestroy.
 */
public class FMLiveActivity extends AppCompatActivity implements View.OnClickListener,
    EMMessageListener{

  private TextView mTvLiveTime;
  private TextView mTvOnline;
  private ImageView mIvShare;
  private ImageView mIvBgMusic;
  private ImageView mIvMicro;
  private ImageView mIvEndLive;
  private int i = 2;
  /**
   * True while the pusher is streaming. The micro button flips it after each pause or resume, so
   * it must stay in step with the pusher's real state.
   */
  private boolean isMicroOpen = true;
  private Handler mHandler = new Handler();
  /**
   * Shows the time and then reposts itself every 1000 ms on the main-thread handler. initView
   * posts it first and onDestroy removes it; without that removal it would keep firing after the
   * activity is gone.
   */
  private Runnable runnable = new Runnable() {
    @Override
    public void run() {
      timing();
      mHandler.postDelayed(this, 1000);
    }
  };

  /**
   * Elapsed live time, starting at zero. timing advances it by one second per tick, carrying
   * seconds into minutes and minutes into hours.
   */
  private int mHour;
  private int mMinute;
  private int mSecond;
  private Timer timer;


  private ListView lv_bullet;

  // 聊天室相关
  private EMChatRoomChangeListener chatRoomChangeListener;
  private int chatType;
  /**
   * Backs the chat adapter. sendMessage and the posted runnable in onMessageReceived append to it,
   * both on the main thread, and the adapter reads it on each refresh.
   */
  public List<EMMessage> messagelist = new ArrayList<>();
  /**
   * Read from the "userId" extra in initEventData. It is the room that is joined and left, the
   * target of every sent greeting, and the filter applied to received messages.
   */
  private String toChatUsername;// room ID
  private SurfaceView surfaceView;
  /**
   * Display size in pixels, filled by initGif and used to stretch the surface background over the
   * whole screen.
   */
  private int SCREEN_WITH = 0;
  private int SCREEN_HEIGHT = 0;
  private LinearLayout giftCon;
  private GiftShowManager giftManger;
  //im
  private DemoModel settingsModel;
  /**
   * Batches are handled only while this is false. It defaults to false, and onMessageReceived sets
   * it to false again after every batch.
   */
  private boolean isFirstInRoom;
  // Set when a join failed, so that the next successful login joins again.
  private boolean mJoinAfterLogin;
  // Set at the first failed join; a join that fails again is not tried again.
  private boolean mRejoined;
  /**
   * The gift most recently built in onMessageReceived. GetGiftRunnable reads it when the runnable
   * is constructed.
   */
  private GiftVo mGiftVo;
  /**
   * The end-live confirmation popup. The tv_cancel and tv_end clicks dismiss it, so they depend on
   * the iv_end_live click having created it first.
   */
  private PopupWindow mPopupWindow;

  /**
   * Sets or clears only the translucent-status bit, by OR-ing it in or AND-ing with its
   * complement, so other window flags are left unchanged. The edited attributes take effect only
   * when they are written back with setAttributes.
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

  /**
   * requestFeature must run before setContentView, or the platform throws. initView must run
   * before initData, because initData uses the list and capture views it finds, and before
   * setEvent, which attaches listeners to those views.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // step 1: 隐藏title
    getWindow().requestFeature(Window.FEATURE_NO_TITLE);

    // The translucent status flag exists only from API 19 onward.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      // 透明状态栏
      setTranslucentStatus(true);
    }
    setContentView(R.layout.activity_fm_live);
    initView();
    initData();
    setEvent();
  }

  /**
   * Besides finding the views, this posts the first clock tick one second later, so the label
   * first reads 00:00:00 after one second.
   */
  private  void initView(){
    mTvLiveTime = (TextView) findViewById(R.id.tv_live_time);
    mTvOnline = (TextView) findViewById(R.id.tv_online);
    mIvShare = (ImageView) findViewById(R.id.iv_share);
    mIvBgMusic = (ImageView) findViewById(R.id.iv_music);
    mIvMicro = (ImageView) findViewById(R.id.iv_micro);
    mIvEndLive = (ImageView) findViewById(R.id.iv_end_live);
    lv_bullet = (ListView) findViewById(R.id.lv_bullet_verticallive);
    mCaptureView = (TXCloudVideoView) findViewById(R.id.txcv_pusher);
    mHandler.postDelayed(runnable,1000);
  }
  /**
   * The floating window and the music service are stopped first so that local playback does not
   * run alongside the stream. The pusher is then set up, followed by the chat login and the room
   * join. The random-user fetch is asynchronous, so mRandomUsers stays null until it answers.
   */
  private  void initData(){
    MyWindowManager.removeSmallWindow(getApplicationContext());
    Intent intent2  = new Intent(this, FloatWindowService.class);
    stopService(intent2);
    Intent intent1 = new Intent(this, MusicService.class);
    stopService(intent1);
    if(MusicService.player!=null) {
      MusicService.player.stop();
    }
    Intent intent = getIntent();
    // The "vid" extra must be a decimal string. A missing or non-numeric value throws
    // NumberFormatException here and aborts onCreate.
    vid = Integer.parseInt(intent.getStringExtra("vid"));
    adapter = new imDanMuAdapter(FMLiveActivity.this,messagelist, 3);
    lv_bullet.setAdapter(adapter);
    getOnlineCount();
    pushurl = intent.getStringExtra("push_url");
    mLivePusher = new TXLivePusher(this);
    mPushConfig = new TXLivePushConfig();
    // The pause image is set in the config before startPusher, so pausePusher from the micro
    // button has an image to stream while paused.
    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.fm_live_bg);
    mPushConfig.setPauseImg(bitmap);
    mLivePusher.setConfig(mPushConfig);
    mLivePusher.startPusher(pushurl);
    mLivePusher.startCameraPreview(mCaptureView);
    String path1 = Environment.getExternalStorageDirectory().getPath() + File.separator
        + "queqiaozl" + File.separator + "FMDownload" + File.separator
        +"PC上传.mp3";
    // The background track is a fixed file under external storage. resumeBGM follows playBGM, and
    // the volume is set after both.
    mLivePusher.playBGM(Environment.getExternalStorageDirectory().getPath() + File.separator
        + "queqiaozl" + File.separator + "FMDownload" + File.separator
        +"PC上传.mp3");
    mLivePusher.resumeBGM();
    mLivePusher.setBGMVolume(7);
    // Kept for onKeyDown, which routes the volume keys to the music stream.
    mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    initGif();
    loginHx();
    // initEventData has to run before initIM, because initIM joins the room named by
    // toChatUsername, which initEventData sets.
    initEventData();
    initIM();
    // Listens for the "fm_live" action that sendReceiver broadcasts after each message batch.
    // onDestroy unregisters it.
    rec = new Receiver();
    IntentFilter bi = new IntentFilter();
    bi.addAction("fm_live");
    registerReceiver(rec, bi);
    FMAPI fmapi = Http.getInstance().create(FMAPI.class);
    fmapi.getRandomUser().enqueue(new Callback<RandomUserBean>() {
      @Override
      public void onResponse(Call<RandomUserBean> call, Response<RandomUserBean> response) {
        RandomUserBean bean = response.body();
        // Success is signalled by the string "true" in returnvalue. Any other reply leaves
        // mRandomUsers null, so timing sends no greetings.
        if (bean != null && bean.getReturnvalue().equals("true")){
          mRandomUsers = bean.getList();
        }
      }

      // A failed fetch is ignored and has the same effect as an unsuccessful reply: no greetings
      // are posted.
      @Override
      public void onFailure(Call<RandomUserBean> call, Throwable t) {

      }
    });
  }
  /**
   * Registering this activity as the chat message listener here is paired with its removal in
   * onDestroy.
   */
  private  void setEvent(){
    mIvEndLive.setOnClickListener(this);
    mIvShare.setOnClickListener(this);
    mIvBgMusic.setOnClickListener(this);
    mIvMicro.setOnClickListener(this);
    mIvShare.setOnClickListener(this);
    EMClient.getInstance().chatManager().addMessageListener(this);
  }
  /**
   * Dispatches on the view id. The two buttons inside the end-live popup share this listener with
   * the toolbar buttons.
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()){
      case R.id.iv_share:
        showPopupWindow(v);
        break;
      case R.id.iv_music:
        break;
      case R.id.iv_micro:
        // The microphone is switched by pausing or resuming the whole pusher, and the icon is
        // swapped to match the new state.
        if (isMicroOpen){
          mLivePusher.pausePusher();
          mIvMicro.setImageResource(R.mipmap.micro_close);
        }else {
          mLivePusher.resumePusher();
          mIvMicro.setImageResource(R.mipmap.micro_open);
        }
        isMicroOpen=!isMicroOpen;
        break;
      case R.id.iv_end_live:
        // A fresh popup is inflated on every click. Any popup still showing is dismissed first, so
        // only one is visible and mPopupWindow refers to it.
        View closePop = View.inflate(FMLiveActivity.this, R.layout.popupwindow_close_fmlive, null);
        TextView tvCancel = (TextView) closePop.findViewById(R.id.tv_cancel);
        TextView tvEnd = (TextView) closePop.findViewById(R.id.tv_end);
        tvCancel.setOnClickListener(this);
        tvEnd.setOnClickListener(this);
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
          mPopupWindow.dismiss();
        }
        mPopupWindow = new PopupWindow(closePop, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.showAtLocation(v, Gravity.CENTER, 0,0);

        break;
      case R.id.tv_cancel:
        mPopupWindow.dismiss();
        break;
      case R.id.tv_end:
        // closeLive is asynchronous, so the popup closes at once. The activity finishes only if
        // the server later confirms.
        closeLive();
        mPopupWindow.dismiss();
        break;
    }
  }
  /**
   * Asks the server to close live vid for the current user. On a "true" reply it stops the pusher,
   * opens the summary screen with the watch count, gift count and qqbi from the reply, and
   * finishes. Any other reply shows the server's msg. A null body or a network failure shows a
   * toast, and the live keeps running.
   */
  private void closeLive() {
    LiveAPI liveAPI = Http.getInstance().create(LiveAPI.class);
    liveAPI.colseLive(EvdeRelApp.getUserId(),vid).enqueue(new Callback<CloseLiveBean>() {
      @Override
      public void onResponse(Call<CloseLiveBean> call, Response<CloseLiveBean> response) {
        CloseLiveBean body = response.body();
        if (body == null) {
          Toast.makeText(FMLiveActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
          return;
        }
        if (body.getReturnvalue().equals("true")) {
          mLivePusher.stopPusher();
          Intent intent = new Intent(FMLiveActivity.this,EndFMLiveActivity.class);
          intent.putExtra("watch_num",body.getWatch_num());
          intent.putExtra("gift_num",body.getGift_num());
          intent.putExtra("qqbi",body.getQqbi());
          startActivity(intent);
          FMLiveActivity.this.finish();
        }else {
          Toast.makeText(FMLiveActivity.this, body.getMsg(), Toast.LENGTH_SHORT).show();
        }
      }
      @Override
      public void onFailure(Call<CloseLiveBean> call, Throwable t) {
        Toast.makeText(FMLiveActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
      }
    });
  }

  /**
   * Created in initData and used by the micro toggle, closeLive and onDestroy.
   */
  private TXLivePusher mLivePusher;
  private TXLivePushConfig mPushConfig;
  private TXCloudVideoView mCaptureView;    // 摄像头画面的 View
  private String pushurl;
  private String pic;
  private int vid;
  private AudioManager mAudioManager;
  /**
   * Users to greet, filled by the random-user request in initData. It stays null until that
   * request succeeds.
   */
  private List<RandomUserBean.ListBean> mRandomUsers;
  /**
   * Offset in mRandomUsers of the next user to greet. timing advances it by the random count on
   * every 30-second tick.
   */
  private int randomUserIndex;

  /**
   * Records the screen size for the surface background, attaches the callback that paints it, and
   * creates the gift manager over the gift container.
   */
  private void initGif() {
    DisplayMetrics dm = getResources().getDisplayMetrics();
    SCREEN_WITH = dm.widthPixels;
    SCREEN_HEIGHT = dm.heightPixels;
    surfaceView = (SurfaceView) findViewById(R.id.surface_view);
    surfaceView.getHolder().addCallback(new LivingHolderCallBack());
    giftCon = (LinearLayout) findViewById(R.id.gift_con);
    giftManger = new GiftShowManager(FMLiveActivity.this, giftCon);
  }

  /**
   * Paints a fixed background bitmap once each time the surface is created. surfaceChanged and
   * surfaceDestroyed do nothing, so the surface is not redrawn on resize.
   */
  private class LivingHolderCallBack implements SurfaceHolder.Callback{

    private Paint paint;

    public LivingHolderCallBack() {
      paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
      Canvas canvas = holder.lockCanvas();
      Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.background_endpusher);
      // A null source rectangle draws the whole bitmap scaled into this full-screen rectangle,
      // whatever the bitmap's own size.
      RectF rectF = new RectF(0, 0, SCREEN_WITH, SCREEN_HEIGHT);
      canvas.drawBitmap(bm, null, rectF, null);
      holder.unlockCanvasAndPost(canvas);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
  }
  /**
   * Runs on a new thread started by onMessageReceived and passes its gift to giftManger.addGift.
   */
  private class GetGiftRunnable implements Runnable{
    private final GiftVo giftVo = mGiftVo;

    @Override
    public void run() {
      giftManger.addGift(giftVo);
    }
  }
  /**
   * Shows the elapsed time as zero-padded HH:MM:SS, then advances the counters, so each tick
   * displays the value from before its increment. For example, after 00:59:59 is shown, seconds
   * and minutes wrap to 0 and hours becomes 1, so the next tick shows 01:00:00. Hours are
   * unbounded and padded only below 10.
   */
  private void timing(){
    String  hour;
    String minute;
    String seconds;
    // Each part gets a leading zero below 10, so 7 becomes "07" and 12 stays "12".
    if (mHour < 10){
      hour = "0"+ mHour;
    } else {
      hour = "" + mHour;
    }
    if (mMinute < 10){
      minute = "0" + mMinute;
    } else {
      minute = "" + mMinute;
    }
    if (mSecond < 10){
      seconds = "0"+ mSecond;
    }else {
      seconds = "" +  mSecond;
    }
    String time = "正在直播 " + hour + ":" + minute + ":" + seconds;
    mTvLiveTime.setText(time);
    if (mSecond==59) {
      mSecond = 0;
      if (mMinute==59){
        mMinute = 0;
        mHour++;
      }else {
        mMinute++;
      }

    }else {
      mSecond++;
    }

    // This test runs after the increment, so it is true when the seconds counter reaches 30 or
    // wraps to 0. The first hit is on the tick that shows 00:00:29, and the next is 30 ticks
    // later.
    if (mSecond%30 == 0) {
      getOnlineCount();
      // r is 1 to 3. For example, with randomUserIndex at 4 and r at 2, users 4 and 5 are greeted
      // if the list is long enough, and the index moves to 6. Positions past the end of the list
      // are skipped.
      int r = new Random().nextInt(3) + 1;
      if (mRandomUsers != null) {
        for (int i = 0; i < r; i++) {
          if (randomUserIndex + i < mRandomUsers.size()) {
            // Each greeting is sent as if from the listed user, using the nickName, headPic,
            // userId and msgType attributes. msgType "1" is the type that onMessageReceived treats
            // as a chat line.
            EMMessage message = EMMessage.createTxtSendMessage("进入了房间，欢迎欢迎~~~", toChatUsername);
            message.setAttribute("nickName", mRandomUsers.get(randomUserIndex + i).getUsername());
            message.setAttribute("headPic", mRandomUsers.get(randomUserIndex + i).getUpic());
            message.setAttribute("userId", mRandomUsers.get(randomUserIndex + i).getUserid());
            message.setAttribute("msgType", "1");
            sendMessage(message, "进入了房间，欢迎欢迎~~~");
          }
        }
      }
      // The index advances even while mRandomUsers is null. Once it passes the list size, no
      // further greetings are sent.
      randomUserIndex += r;
    }
  }
  /**
   * Fetches live info for vid and shows watch_num on a "true" reply. Failures are ignored, so the
   * label keeps its last value. It runs in initData and on every 30-second tick.
   */
  private void getOnlineCount() {
    LiveAPI liveAPI = Http.getInstance().create(LiveAPI.class);
    liveAPI.liveInfo(vid, EvdeRelApp.getUserId()).enqueue(new Callback<LiveInfoBean>() {
      @Override
      public void onResponse(Call<LiveInfoBean> call, Response<LiveInfoBean> response) {
        LiveInfoBean body = response.body();
        if (body != null && body.getReturnvalue().equals("true")) {
          mTvOnline.setText(body.getWatch_num());
        }
      }
      @Override
      public void onFailure(Call<LiveInfoBean> call, Throwable t) {
      }
    });
  }

  /**
   * Logs into chat with the stored "hxid" and "hxpwd", each defaulting to empty. On success it
   * loads groups and conversations, then rejoins the room if an earlier join failed. Login errors
   * are ignored.
   */
  private void loginHx() {
    String id = SharedPrefUtil.getString(this, "hxid", "");
    String pwd = SharedPrefUtil.getString(this, "hxpwd", "");
    EMClient.getInstance().login(id, pwd, new EMCallBack() {
      @Override
      public void onSuccess() {
        EMClient.getInstance().groupManager().loadAllGroups();
        EMClient.getInstance().chatManager().loadAllConversations();
        // The flag is cleared before the join, so a later login success does not trigger a second
        // join.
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

      }
    });
  }
  /**
   * chatType defaults to 0. Only a value of 3 makes sendMessage mark messages as chat-room
   * messages.
   */
  private void initEventData() {
      chatType = getIntent().getExtras().getInt("chatType", 0);
      toChatUsername = getIntent().getExtras().getString("userId");

  }
  // 聊天室相关

  private void initIM() {
    // Turns message notifications off in the settings model before joining the room.
    settingsModel = DemoHelper.getInstance().getModel();
    settingsModel.setSettingMsgNotification(false);
    onChatRoomViewCreation();

  }
  /**
   * Called from initIM and from the login callback in loginHx. A successful join needs no action
   * here, because room messages arrive through the listener registered in setEvent.
   */
  public void onChatRoomViewCreation() {
    EMClient.getInstance().chatroomManager().joinChatRoom(toChatUsername, new EMValueCallBack<EMChatRoom>() {
      @Override
      public void onSuccess(EMChatRoom value) {

      }

      @Override
      public void onError(int error, String errorMsg) {
        // A failed join starts a fresh login, and joins again once it succeeds, once only.
        if (!mRejoined) {
          mRejoined = true;
          mJoinAfterLogin = true;
          loginHx();
        }

      }
    });
  }



  /**
   * A null message is ignored. The chat type is set to ChatRoom only when chatType is 3; otherwise
   * it keeps the type createTxtSendMessage gave it. The message is sent and also appended locally,
   * so the host sees their own greetings without waiting for an echo.
   */
  private void sendMessage(EMMessage message, String content) {
    if (message == null) {
      return;
    }
    if (chatType == 3) {
      message.setChatType(EMMessage.ChatType.ChatRoom);
    }
    EMClient.getInstance().chatManager().sendMessage(message);
    messagelist.add(message);
    adapter.notifyDataSetChanged();
    lv_bullet.setSelection(lv_bullet.getBottom());
  }

  private Receiver rec;
  /**
   * Refreshes the chat list when the "fm_live" broadcast arrives. sendReceiver fires it after
   * every received batch.
   */
  private class Receiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
       if (intent.getAction().equals("fm_live")) {
           adapter.notifyDataSetChanged();
           lv_bullet.setSelection(lv_bullet.getBottom());
       }
    }
  }
  /**
   * Stops the pusher, screen capture and camera preview, stops the clock, removes the chat
   * listener, leaves the room and releases the capture view. The receiver is unregistered only if
   * initData got far enough to create it.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    // 1 停止推流
    // 2 停止屏幕采集
    // 3 停止摄像头预览
    mLivePusher.stopPusher();
    mLivePusher.stopScreenCapture();
    mLivePusher.stopCameraPreview(true);
    mHandler.removeCallbacks(runnable);
    EMClient.getInstance().chatManager().removeMessageListener(this);
    EMClient.getInstance().chatroomManager().leaveChatRoom(toChatUsername);
    mCaptureView.onDestroy();
    if (rec != null) {
      unregisterReceiver(rec);
    }
  }

  private imDanMuAdapter adapter;
  @Override
  public void onMessageReceived(List<EMMessage> list) {
    if (!isFirstInRoom) {
      for (int i = 0; i < list.size(); i++) {
        if (!TextUtils.equals(toChatUsername, list.get(i).getTo())) {
          continue;
        }
        try {
          if (list.get(i).getStringAttribute("msgType").equals("1")) {
            final EMMessage received = list.get(i);
            mHandler.post(new Runnable() {
              @Override
              public void run() {
                messagelist.add(received);
                adapter.notifyDataSetChanged();
              }
            });
          } else if (list.get(i).getStringAttribute("msgType").equals("4")) {
            mGiftVo = new GiftVo();
            // The user id comes from the local EvdeRelApp.getUserId, while the name, picture and
            // gift details come from the message attributes.
            mGiftVo.setUserId("" + EvdeRelApp.getUserId());
            mGiftVo.setName(list.get(i).getStringAttribute("nickName"));
            mGiftVo.setUrl(list.get(i).getStringAttribute("msgGiftImg"));
            mGiftVo.setNum(Integer.parseInt(list.get(i).getStringAttribute("msgGiftNum")));
            mGiftVo.setGiftName(list.get(i).getStringAttribute("msgGiftName"));
            mGiftVo.setPrice(list.get(i).getStringAttribute("msgGiftPrice"));
            mGiftVo.setId(list.get(i).getStringAttribute("msgGiftId"));
            mGiftVo.setHeadPic(list.get(i).getStringAttribute("headPic"));
            // The gift display is triggered here, and the gift itself is added from a separate
            // thread on the next line.
            giftManger.showGift();
            // The runnable copies mGiftVo when it is created, so each thread shows its own gift.
            new Thread(new GetGiftRunnable()).start();
          }
        } catch (HyphenateException e) {
          e.printStackTrace();
        } catch (NumberFormatException e) {
          e.printStackTrace();
        }
      }
    }
    // After every batch, the flag is reset and the list refresh is signalled by broadcast.
    isFirstInRoom=false;
    sendReceiver(messagelist);
  }

  /**
   * Sends a bare "fm_live" broadcast. The list argument is not attached; the receiver refreshes
   * from the shared messagelist.
   */
  private void sendReceiver(List<EMMessage> list) {
    Intent intent = new Intent();
    intent.setAction("fm_live");
    sendBroadcast(intent);
  }

  /**
   * Command messages, acknowledgements and message changes need no handling on this screen.
   */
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
  //分享的布局部分
  private void showPopupWindow(View v){
    View popView = View.inflate(this, R.layout.share_popup_window, null);
    LinearLayout llShareFriendsCircle = (LinearLayout) popView.findViewById(R.id.ll_share_friends_circle);
    LinearLayout llShareWeChat = (LinearLayout) popView.findViewById(R.id.ll_share_we_chat);
    LinearLayout llShareQQ = (LinearLayout) popView.findViewById(R.id.ll_share_qq);
    LinearLayout llShareQQQzone = (LinearLayout) popView.findViewById(R.id.ll_share_qq_qzone);
    LinearLayout llShareWeiBo = (LinearLayout) popView.findViewById(R.id.ll_share_weibo);
    final   PopupWindow popWindow = new PopupWindow(popView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
    popWindow.setAnimationStyle(R.style.AnimBottom);
    popWindow.setFocusable(true);
    llShareFriendsCircle.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        new ShareAction(FMLiveActivity.this)
            .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
            .withText("鹊桥之恋app期待您的加入，快来吧～")
            .withTargetUrl("http://www.sample-app.example/h5/share/APPdownload.html")
            .withMedia(new UMImage(FMLiveActivity.this, getIntent().getStringExtra("pic")))
            .withTitle("鹊桥之恋")
            .setCallback(umShareListener)
            .share();
        popWindow.dismiss();
      }
    });
    llShareWeChat.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        new ShareAction(FMLiveActivity.this)
            .setPlatform(SHARE_MEDIA.WEIXIN)
            .withText("鹊桥之恋app期待您的加入，快来吧～")
            .withTargetUrl("http://www.sample-app.example/h5/share/APPdownload.html")
            .withMedia(new UMImage(FMLiveActivity.this, getIntent().getStringExtra("pic")))
            .withTitle("鹊桥之恋")
            .setCallback(umShareListener)
            .share();
        popWindow.dismiss();
      }
    });
    llShareQQ.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        new ShareAction(FMLiveActivity.this)
            .setPlatform(SHARE_MEDIA.QQ)
            .withText("鹊桥之恋app期待您的加入，快来吧～")
            .withTargetUrl("http://www.sample-app.example/h5/share/APPdownload.html")
            .withMedia(new UMImage(FMLiveActivity.this, getIntent().getStringExtra("pic")))
            .withTitle("鹊桥之恋")
            .setCallback(umShareListener)
            .share();
        popWindow.dismiss();
      }
    });
    llShareQQQzone.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        new ShareAction(FMLiveActivity.this)
            .setPlatform(SHARE_MEDIA.QZONE)
            .withText("鹊桥之恋app期待您的加入，快来吧～")
            .withTargetUrl("http://www.sample-app.example/h5/share/APPdownload.html")
            .withMedia(new UMImage(FMLiveActivity.this, getIntent().getStringExtra("pic")))
            .withTitle("鹊桥之恋")
            .setCallback(umShareListener)
            .share();
        popWindow.dismiss();
      }
    });
    llShareWeiBo.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        new ShareAction(FMLiveActivity.this)
            .setPlatform(SHARE_MEDIA.SINA)
            .withText("鹊桥之恋app期待您的加入，快来吧～")
            .withTargetUrl("http://www.sample-app.example/h5/share/APPdownload.html")
            .withMedia(new UMImage(FMLiveActivity.this, getIntent().getStringExtra("pic")))
            .withTitle("鹊桥之恋")
            .setCallback(umShareListener)
            .share();
        popWindow.dismiss();
      }
    });
    // A mostly transparent black background dims the screen behind the share sheet.
    ColorDrawable dw = new ColorDrawable(0x30000000);
    popWindow.setBackgroundDrawable(dw);
    popWindow.showAtLocation(v,Gravity.BOTTOM, 0, 0);
  }
  /**
   * Reports the share outcome with a toast. On error it also logs the throwable's messages when
   * one is given.
   */
  private UMShareListener umShareListener = new UMShareListener() {
    @Override
    public void onResult(SHARE_MEDIA platform) {
      Log.d("plat","platform"+platform);
      Toast.makeText(FMLiveActivity.this,"分享成功啦",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
      Toast.makeText(FMLiveActivity.this,"分享失败啦",Toast.LENGTH_SHORT).show();
      if(t!=null){
        Log.d("throw","throw:"+t.getMessage());
        Log.d("throw","throw:"+t.getLocalizedMessage());
      }
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
      Toast.makeText(FMLiveActivity.this,"分享取消了",Toast.LENGTH_SHORT).show();
    }
  };
  /**
   * Both volume keys are consumed by returning true, so the default key handling does not run for
   * them. All other keys go to the superclass.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Each volume-key press moves STREAM_MUSIC one step and shows the system volume UI.
    if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {

      mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
          AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
      return true;
    } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
      mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
          AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
      return true;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }
}
