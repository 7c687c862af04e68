/*
 * Shows chat-room messages as danmaku scrolling over a playing screen, and updates the program
 * title and album art from player broadcasts. onCreateView binds the views, then initDanMu sets
 * the danmaku view to half the screen height and prepares it with an empty parser; drawing starts
 * when the view reports it is prepared. The fragment logs in to the Hyphenate chat client and
 * listens for messages: onMessageReceived collects them into messagelist, sendDanMu picks out text
 * messages, and addDanmaku builds each danmaku on a background thread with a downloaded avatar.
 * The broadcast receiver registered in onResume and the message listener are removed in
 * onDestroyView, which also releases the danmaku view.
 */
package com.evderel.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.DemoModel;
import com.hyphenate.exceptions.HyphenateException;
import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.core.BaseFragment;
import com.evderel.util.SharedPrefUtil;
import com.evderel.widget.CircleImageDrawable;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.util.IOUtils;
import master.flame.danmaku.ui.widget.DanmakuView;

public class PlayingFragment extends BaseFragment implements EMMessageListener {


    @Bind(R.id.tv_program_name)
    TextView tvProgramName;
    @Bind(R.id.danmaku_view)
    DanmakuView danmakuView;
    @Bind(R.id.iv_barrage_switch)
    ImageView ivBarrageSwitch;
    @Bind(R.id.iv_write_comments)
    ImageView ivWriteComments;
    @Bind(R.id.iv_album)
    ImageView ivAlbum;
    private Animation animation;
    private int chatType;
    /**
     * Grows by one entry per received message once the first batch has passed, and is never
     * trimmed.
     */
    public List<EMMessage> messagelist = new ArrayList<EMMessage>();
    private DemoModel settingsModel;
    private String toChatUsername;
    /**
     * While true, onMessageReceived drops incoming messages and sendDanMu shows nothing. It is
     * cleared after the first batch, as in the live rooms.
     */
    private boolean isFirstInRoom = true;//判断是否是刚进入直播间
    private String programUrl;
    private BaseDanmakuParser mParser;
    private DanmakuContext mDanmakuContext;
    /**
     * Keeps the loop in generateSomeDanmaku running; prepared sets it to true and stopDanMu sets
     * it to false.
     */
    private boolean showDanmaku = true;//是否显示弹幕
    private HashMap<Integer, Integer> maxLinesPair;
    private HashMap<Integer, Boolean> overlappingEnablePair;
    private PlayReceiver receiver;

    public static PlayingFragment newInstance() {
        PlayingFragment playingFragment = new PlayingFragment();
        return playingFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout id is set before the base class's onCreateView runs, and the views are bound
        // before initDanMu, because initDanMu reads danmakuView.
        setRootView(R.layout.fragment_playing);
        ButterKnife.bind(this, super.onCreateView(inflater, container, savedInstanceState));
        initDanMu();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    // 空解析器，弹幕由收到的消息动态添加

    private BaseDanmakuParser parser = new BaseDanmakuParser() {

        // Returns an empty collection, so the view starts with no danmaku and only shows what
        // addDanmaku adds later.
        @Override
        protected IDanmakus parse() {
            return new Danmakus();
        }
    };

    @Override
    protected void initView(View rootView) {


    }

    @Override
    protected void initListener() {
        // This listener is removed again in onDestroyView, so the fragment stops getting messages
        // once its view is gone.
        EMClient.getInstance().chatManager().addMessageListener(this);
    }

    @Override
    protected void initData() {
        loginHx();
        initEventData();
        initIM();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 注册播放接收者
        registerPlayReceiver();
    }

    private void registerPlayReceiver() {
        // onResume runs every time the fragment comes back, so this guard stops a second
        // registration; onDestroyView nulls receiver, which lets the next onResume register again.
        if (receiver != null) {
            return;
        }
        receiver = new PlayReceiver();
        // 创建一个意图过滤器（动作）
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.evderel.player.MUSICPLAY");
        // 注册接收者
        getActivity().registerReceiver(receiver, filter);

    }

    public class PlayReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Loads the music_picture URL into the album image with Glide and shows music_name as
            // the program title.
            if ("com.evderel.player.MUSICPLAY".equals(action)){
                String music_picture = intent.getStringExtra("music_picture");
                Glide.with(getActivity()).load(music_picture).into(ivAlbum);
                tvProgramName.setText(intent.getStringExtra("music_name"));
            }
        }
    }

    @OnClick(R.id.iv_barrage_switch)
    public void barrageSwitch() {
    }

    private SpannableStringBuilder createSpannable(Drawable drawable) {
        String text = "bitmap";
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        ImageSpan span = new ImageSpan(drawable);
        // The image span replaces the six characters of the placeholder text, so the drawable
        // shows in their place; the background span added after the append covers the whole
        // string.
        spannableStringBuilder.setSpan(span, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append("图文混排");
        spannableStringBuilder.setSpan(new BackgroundColorSpan(Color.parseColor("#8A2233B1")), 0, spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * Passed to the SpannedCacheStuffer in initDanMu; both of its callbacks do nothing.
     */
    private BaseCacheStuffer.Proxy mCacheStufferAdapter = new BaseCacheStuffer.Proxy() {

        @Override
        public void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread) {

            if (danmaku.text instanceof Spanned) {
            }
        }

        @Override
        public void releaseResource(BaseDanmaku danmaku) {
        }
    };

    private void initDanMu() {
        initVoiceView();
        // The context is built before prepare, which needs it together with the parser.
        mDanmakuContext = DanmakuContext.create();
        mDanmakuContext.setDanmakuStyle(2, 3).setDuplicateMergingEnabled(false)
                .setCacheStuffer(new SpannedCacheStuffer(), mCacheStufferAdapter)// 缓存显示填充器
                .setMaximumLines(maxLinesPair).preventOverlapping(overlappingEnablePair);


        danmakuView.setCallback(new DrawHandler.Callback() {
            @Override
            public void prepared() {

                // Runs once the view has parsed the empty parser's result; drawing starts only
                // here, not at prepare.
                showDanmaku = true;

                danmakuView.start();

            }

            @Override
            public void updateTimer(DanmakuTimer timer) {

            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {

            }

            @Override
            public void drawingFinished() {

            }
        });
        danmakuView.prepare(parser, mDanmakuContext);
        // Turns on the drawing cache that the SpannedCacheStuffer set in the context fills.
        danmakuView.enableDanmakuDrawingCache(true);
        getActivity().getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
            }
        });


    }

    private void generateSomeDanmaku() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Adds one test danmaku about every 1000 ms until showDanmaku becomes false, for
                // example through stopDanMu.
                while (showDanmaku) {
                    EMMessage danmaku = EMMessage.createTxtSendMessage("你皮，问题不大，不存在的", toChatUsername);
                    danmaku.setAttribute("nickName", "测试一下");
                    danmaku.setAttribute("headPic", "http://203.0.113.10:1070//user_img/161125200223350651_s.jpg");
                    danmaku.setAttribute("userId", EvdeRelApp.getUserId());
                    addDanmaku(danmaku);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }


    /**
     * 将弹幕视图的高度设置为屏幕高度的一半，宽度填满父布局
     */
    private void initVoiceView() {
        //获取屏幕尺寸
        DisplayMetrics metric = new DisplayMetrics();
        // Uses the default display's metrics, so on a 1920-pixel-tall screen the danmaku view gets
        // 960 pixels.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        int height = metric.heightPixels;   // 屏幕高度（像素）
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        params.height = (height / 2);

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        danmakuView.setLayoutParams(params);
    }

    private void sendDanMu(List<EMMessage> messages) {

        // Messages that arrive while isFirstInRoom is true are not shown; only the newest message
        // in the list is checked each time.
        if (!isFirstInRoom) {
            try {
                // Only a msgType of "1" becomes a danmaku, and a "4" is ignored; if reading the
                // attribute throws HyphenateException, the message is logged and skipped.
                if (messages.get(messages.size() - 1).getStringAttribute("msgType").equals("1")) {
                    EMTextMessageBody message = (EMTextMessageBody) messages.get(messages.size() - 1).getBody();

                    String dmessage = message.getMessage();
                    addDanmaku(messages.get(messages.size() - 1));
                } else if (messages.get(messages.size() - 1).getStringAttribute("msgType").equals("4")) {

                }
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 在后台线程中把消息连同头像作为滚动弹幕加入弹幕视图
     */
    private void addDanmaku(final EMMessage message) {
        // The avatar is downloaded inside the thread, because Android does not allow network
        // access on the main thread.
        new Thread() {
            @Override
            public void run() {
                //创建滚动弹幕
                BaseDanmaku danmaku = mDanmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
                InputStream sourceIS = null;
                //消息体
                final EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
                //头像
                if (sourceIS == null) {
                    URL imageSource = null;
                    CircleImageDrawable drawable;
                    try {
                        String head_pic = "http://203.0.113.10:1070//user_img/161125200223350651_s.jpg";
                        imageSource = new URL(head_pic);
                        URLConnection imageConnection = imageSource.openConnection();
                        sourceIS = imageConnection.getInputStream();
                        Bitmap myBitmap = BitmapFactory.decodeStream(sourceIS);

                        drawable = new CircleImageDrawable(myBitmap, 30, 30);

                        if (drawable != null) {
                            // The intrinsic width is used for both bounds, so the avatar is drawn
                            // as a square.
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicWidth());
                            ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                            SpannableStringBuilder spannable = new SpannableStringBuilder("yhm游客156432" + ":" + txtBody.getMessage());

                            // The image span covers characters 0 to 3 of the fixed prefix, so the
                            // avatar takes their place and the rest of the prefix, the colon and
                            // the message text stay visible.
                            spannable.setSpan(span, 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            spannable.setSpan(new BackgroundColorSpan(Color.parseColor("#8A2233B1")), 0, spannable.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            danmaku.text = spannable;
                            danmaku.padding = 5;
                            danmaku.textSize = 50;
                            // nextInt(255) gives 0 to 254 for each of the three channels, and each
                            // channel uses a new Random.
                            danmaku.textColor = Color.rgb(new Random().nextInt(255), new Random().nextInt(255), new Random().nextInt(255));
                            // Giving it the view's current time makes the danmaku start at once
                            // instead of waiting for a later time.
                            danmaku.setTime(danmakuView.getCurrentTime());
                            danmakuView.addDanmaku(danmaku);
                        }
                    } catch (Exception e) {
                        // A failed connection or decode drops this danmaku; the stream is closed
                        // in finally even when it was never opened.
                        e.printStackTrace();
                    } finally {
                        IOUtils.closeQuietly(sourceIS);
                    }
                }

            }
        }.start();

    }

    private void stopDanMu() {
        // Clearing the flag first ends the generator loop before the view is released.
        showDanmaku = false;
        if (danmakuView != null) {
            danmakuView.release();
            danmakuView = null;
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Releases the danmaku view before unbinding; the receiver from onResume and the listener
        // from initListener are removed as well.
        if (danmakuView != null) {
            danmakuView.release();
            danmakuView = null;
        }
        ButterKnife.unbind(this);
        getActivity().unregisterReceiver(receiver);
        receiver = null;
        EMClient.getInstance().chatManager().removeMessageListener(this);

    }

    private void loginHx() {

        // Credentials come from shared preferences, and an empty string is used when a key is
        // missing.
        String hxid = SharedPrefUtil.getString(getActivity(), "hxid", "");
        String hxpwd = SharedPrefUtil.getString(getActivity(), "hxpwd", "");
        EMClient.getInstance().login(hxid, hxpwd, new EMCallBack() {

            @Override
            public void onSuccess() {
                // After a successful login the groups and conversations are loaded into the
                // client; a failed login is ignored.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();

            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                //登陆失败

            }
        });
    }

    /**
     * 初始化聊天室Id
     */
    private void initEventData() {
        // getArguments must return a Bundle here; chatType defaults to 0, and userId is the chat
        // target for messages the fragment creates.
        chatType = getArguments().getInt("chatType", 0);
        toChatUsername = getArguments().getString("userId");
    }

    /**
     * 关闭消息通知
     */
    private void initIM() {
        settingsModel = DemoHelper.getInstance().getModel();
        // Turns off message notifications in the shared settings model while this fragment is in
        // use.
        settingsModel.setSettingMsgNotification(false);
    }

    @Override
    public void onMessageReceived(List<EMMessage> list) {
        //接收消息
        if (!isFirstInRoom) {
            // sendDanMu gets the whole list after each add, and it reads only the last entry, so
            // each newly added message is checked once; a batch of 2 leads to 2 calls.
            for (int j = 0; j < list.size(); j++) {
                messagelist.add(list.get(j));
                sendDanMu(messagelist);
            }
        }
        // The first batch is dropped because the flag is still true; from then on every batch is
        // added to messagelist.
        isFirstInRoom = false;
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


}
