/*
 * Runs the broadcaster's side of a live room. On creation it reads the push URL, the live id and
 * the chat-room id from the intent, starts camera capture and streaming, and posts a runnable that
 * polls the watch count every 30 seconds. It then logs into the IM client and joins the room:
 * bullet text and gift messages from the room are shown over the video, and the host's own text is
 * sent into the room. Closing the live goes through the server, and only a successful reply stops
 * the stream and opens EndPusherActivity. Message callbacks, the Handler, the gift thread and a
 * local broadcast all touch the shared messagelist and adapter.
 */
package com.evderel.activity.pusher;

import android.annotation.TargetApi;
import android.app.Activity;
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
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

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
import com.evderel.activity.user.UserInfoActivity;
import com.evderel.adapter.live.ContributionChartsAdapter;
import com.evderel.http.Http;
import com.evderel.http.api.LiveAPI;
import com.evderel.im.GiftShowManager;
import com.evderel.im.GiftVo;
import com.evderel.im.imDanMuAdapter;
import com.evderel.javabean.live.CloseLiveBean;
import com.evderel.javabean.live.GetLiveWatchCountBean;
import com.evderel.javabean.live.LiveInfoBean;
import com.evderel.util.SharedPrefUtil;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 主播推流页面：推流、美颜、分享、弹幕和礼物显示
 */
@SuppressWarnings("deprecation")
public class StartPusherActivity extends Activity implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener, EMMessageListener, PopupWindow.OnDismissListener {

	private ImageView ivBack;// 返回
	private ImageView ivClear;// 清屏
	private TextView tvPopularity;// 人气
	private TextView tvQqbNumber;// 币数
	private TextView tvId;// id
	private TextView tv_send;// 发布弹幕
	private LinearLayout ll1;
	private LinearLayout ll2;
	private LinearLayout ll;
	private LinearLayout ll_title_verticallive;
	private RecyclerView recyclerViewContributionCharts;// 送礼榜
	private ImageView ivSwitchCamera;// 切换摄像头
	private ImageView ivBeauty;// 美颜
	private ImageView ivShare;// 分享
	private ImageView ivSendMessage;// 弹出键盘
	private LinearLayout ll_btngroup_vertivallive;
	private RelativeLayout rl_bottom; // 底布局
	private List<GetLiveWatchCountBean.UserListBean> mSendGiftUserList;

	private TXCloudVideoView mCaptureView; // 推流view
	private TXLivePusher mLivePusher; // 推流
	private TXLivePushConfig mPushConfig; // 推流的config
	private View mPopupWindowLayout;// 退出弹窗布局
	private PopupWindow mPopupWindow;// 退出弹窗

	/**
	 * Starts even, so the first clear-screen tap hides the overlays (2 % 2 == 0) and the next tap
	 * shows them again (3 is odd).
	 */
	private int i = 2; // 清屏切换计数
	private int vid;
	private String pushurl;// 推流地址
	private Handler mHandler = new Handler(); // 定时刷新观看人数
	/**
	 * Re-posts itself before fetching, so the watch count is polled every 30000 ms. The first run
	 * is posted 1000 ms after initData, and onDestroy removes the pending post.
	 */
	private Runnable runnable = new Runnable() {
		public void run() {
			mHandler.postDelayed(this, 30000);
			getWatchCount();
		}
	};
	private int mBeautyLevel = 0; // 美颜等级
	private int mWhiteningLevel = 0;// 美白等级
	private SeekBar mBeautySeekBar;// 美颜的seekbar
	private SeekBar mWhiteningSeekBar;// 美白的seekbar

	private ListView lv_bullet;// 弹幕list
	private imDanMuAdapter adapter;// 弹幕适配器
	private EditText edit_text;// 输入弹幕
	private InputMethodManager imm;// 隐藏软键盘的
	private DemoModel settingsModel;// 环信设置

	// 环信需要
	private String toChatUsername;// 房间号
	/**
	 * Read from the "chatType" extra, defaulting to 0. sendMessage marks a message as a chat-room
	 * message only when this is 3.
	 */
	private int chatType; // 1-单聊 2-群聊 3-聊天室
	/**
	 * While true, onMessageReceived skips the whole batch it is given. It is set to false after
	 * every batch.
	 */
	private boolean isFirstInRoom; // 是否是第一次进入该房间
	// Set when a join failed, so that the next successful login joins again.
	private boolean mJoinAfterLogin;
	// Set at the first failed join; a join that fails again is not tried again.
	private boolean mRejoined;
	// Other login errors are tried again, twice at most.
	private int mLoginRetries;

	public List<EMMessage> messagelist = new ArrayList<EMMessage>(); // 消息集合

	/**
	 * A new Timer is made on each keyboard request. Its task runs on the timer's own thread after
	 * 300 ms.
	 */
	private Timer timer;// 延时弹出键盘
	private EMChatRoomChangeListener chatRoomChangeListener;// 监听聊天室的信息
	private String pic;

	// 礼物需要
	private SurfaceView surfaceView; // 礼物动画相关
	private LinearLayout giftCon; // 礼物层
	private GiftShowManager giftManger; // 礼物管理类
	/**
	 * Filled from the display metrics in initGif. The surface callback uses this size as the
	 * rectangle its background bitmap is scaled into.
	 */
	private int SCREEN_WITH = 0;
	private int SCREEN_HEIGHT = 0; // 屏幕尺寸
	/**
	 * Overwritten for every gift message. Each GetGiftRunnable keeps the instance that was current
	 * when it was constructed.
	 */
	private GiftVo mGiftVo;// 礼物bean

	/**
	 * Registered for the "pusher" action at the end of initData and unregistered in onDestroy.
	 */
	private Receiver rec;// 自定义广播

	/**
	 * Clears the translucent status and navigation flags and asks the window to draw the system
	 * bar backgrounds. It then sets or clears only the translucent-status bit. With on == true,
	 * the status bar ends up translucent and the navigation bar does not.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
				| WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS; // 透明状态栏
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * requestFeature must run before setContentView, because the window rejects feature requests
	 * once content is set. Views are looked up before initData, and initData uses them before
	 * initListener wires the clicks.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().requestFeature(Window.FEATURE_NO_TITLE); // 隐藏标题栏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);// 透明状态栏
		}
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 设置屏幕长亮
		setContentView(R.layout.activity_startpusher); // 设置主页布局
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); // 键盘弹出时调整布局
		initView(); // 初始化view
		initData(); // 初始化数据
		initListener(); // 初始化点击事件

	}

	/**
	 * Looks up the overlay views and builds the exit-confirmation popup once. Later back taps
	 * reuse that same popup.
	 */
	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivClear = (ImageView) findViewById(R.id.iv_clear);
		tvPopularity = (TextView) findViewById(R.id.tv_popularity);
		tvQqbNumber = (TextView) findViewById(R.id.tv_qqb_number);
		tvId = (TextView) findViewById(R.id.tv_id);
		tv_send = (TextView) findViewById(R.id.tv_send);
		recyclerViewContributionCharts = (RecyclerView) findViewById(R.id.recyclerView_contribution_charts);
		ll1 = (LinearLayout) findViewById(R.id.ll1);
		ll2 = (LinearLayout) findViewById(R.id.ll2);
		ll = (LinearLayout) findViewById(R.id.ll);
		ll_title_verticallive = (LinearLayout) findViewById(R.id.ll_title_verticallive);
		ivSwitchCamera = (ImageView) findViewById(R.id.iv_switch_camera);
		ivBeauty = (ImageView) findViewById(R.id.iv_beauty);
		ivShare = (ImageView) findViewById(R.id.iv_share);
		ivSendMessage = (ImageView) findViewById(R.id.iv_sendmessage);
		// Uses the same id as ll2, so this field and ll2 are one view. Both the clear-screen
		// toggle and the message-input toggle change its visibility.
		ll_btngroup_vertivallive = (LinearLayout) findViewById(R.id.ll2);
		rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
		mCaptureView = (TXCloudVideoView) findViewById(R.id.txcv_pusher);
		lv_bullet = (ListView) findViewById(R.id.lv_bullet_verticallive);
		edit_text = (EditText) findViewById(R.id.edit_text);
		mPopupWindowLayout = View.inflate(StartPusherActivity.this,
				R.layout.popupwindew_close_live, null);
		mPopupWindow = new PopupWindow(mPopupWindowLayout,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Order matters here. initEventData sets toChatUsername before initIM joins that room, and
	 * adapter and imm must exist before any message or key input arrives.
	 */
	@SuppressWarnings({ "deprecation", "static-access" })
	private void initData() {
		mSendGiftUserList = new ArrayList<>();
		pushurl = getIntent().getStringExtra("push_url"); // 推流地址
		// The "vid" extra must be a decimal string. If it is missing or non-numeric, parseInt
		// throws and creation fails.
		vid = Integer.parseInt(getIntent().getStringExtra("vid")); // vid

		// Runs asynchronously. Until it answers, pic stays null and the id and coin labels keep
		// their layout text.
		liveInfo(); // 进入直播房间信息

		mLivePusher = new TXLivePusher(this); // 推流对象初始化
		mPushConfig = new TXLivePushConfig(); // 推流config对象初始化
		mLivePusher.setConfig(mPushConfig); // 推流对象config设置
		mLivePusher.startPusher(pushurl); // 开始推流
		mLivePusher.startCameraPreview(mCaptureView); // 摄像头加载
		mLivePusher.setBeautyFilter(mBeautyLevel, mWhiteningLevel); // 设置美颜参数
		// The first watch-count poll comes one second after streaming starts; later polls come
		// from the runnable itself.
		mHandler.postDelayed(runnable, 1000);

		adapter = new imDanMuAdapter(StartPusherActivity.this, messagelist, 2); // 弹幕适配器
		lv_bullet.setAdapter(adapter);
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		initGif(); // 初始化礼物
		// Login runs asynchronously, so it may still be pending when initIM tries to join the
		// room. A failed join falls back to logging in again and then rejoining.
		loginHx(); // 登录环信
		initEventData(); // 初始化聊天需要的数据
		initIM(); // 初始化消息推送

		rec = new Receiver();
		IntentFilter bi = new IntentFilter();
		bi.addAction("pusher");
		registerReceiver(rec, bi);
	}

	private void initListener() {
		ivBack.setOnClickListener(this);
		ivClear.setOnClickListener(this);
		ivSwitchCamera.setOnClickListener(this);
		ivBeauty.setOnClickListener(this);
		ivShare.setOnClickListener(this);
		ivSendMessage.setOnClickListener(this);
		tv_send.setOnClickListener(this);
		mPopupWindow.setOnDismissListener(this);
	}

	/**
	 * Fills the cover picture, user code and coin labels only when the body exists and its return
	 * value is "true". A failed call is ignored and leaves the labels as they are.
	 */
	public void liveInfo() {
		LiveAPI liveAPI = Http.getInstance().create(LiveAPI.class);
		liveAPI.liveInfo(vid, EvdeRelApp.getUserId()).enqueue(
				new Callback<LiveInfoBean>() {

					@Override
					public void onResponse(Call<LiveInfoBean> call,
							Response<LiveInfoBean> response) {
						LiveInfoBean body = response.body();

						if (body != null && body.getReturnvalue().equals("true")) {
							pic = body.getPic();
							tvId.setText(body.getUcode());
							tvQqbNumber.setText(body.getQqbi());

						}
					}

					@Override
					public void onFailure(Call<LiveInfoBean> call, Throwable t) {

					}
				});

	}

	/**
	 * One handler serves the overlay buttons and the exit popup's two buttons. The popup's
	 * listeners are attached on each back tap, before it is shown.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			TextView tvQueding = (TextView) mPopupWindowLayout
					.findViewById(R.id.tv_queding);
			TextView tvCancel = (TextView) mPopupWindowLayout
					.findViewById(R.id.tv_cancel);
			tvQueding.setOnClickListener(this);
			tvCancel.setOnClickListener(this);
			showPopupWindow(mPopupWindow, v); // 退出提示
			break;
		case R.id.tv_cancel:
			mPopupWindow.dismiss();
			break;
		case R.id.tv_queding:
			closeLive();
			break;
		// Each tap flips the visibility of the four overlay groups and the icon, using the parity
		// of i.
		case R.id.iv_clear:// 所有布局隐藏
			if (i % 2 == 0) {
				ivClear.setImageResource(R.mipmap.ic_new_verticallive_1);
				ll.setVisibility(View.INVISIBLE); // 隐藏布局
				ll1.setVisibility(View.INVISIBLE);
				ll2.setVisibility(View.INVISIBLE);
				ll_title_verticallive.setVisibility(View.INVISIBLE);
			} else {
				ivClear.setImageResource(R.mipmap.ic_new_verticallive);
				ll.setVisibility(View.VISIBLE); // 显示布局
				ll1.setVisibility(View.VISIBLE);
				ll2.setVisibility(View.VISIBLE);
				ll_title_verticallive.setVisibility(View.VISIBLE);
			}
			i++;
			break;
		case R.id.iv_switch_camera: // 摄像头切换
			mLivePusher.switchCamera();
			break;
		case R.id.iv_beauty:
			showPopupWindow(mBeautyLevel, mWhiteningLevel);
			break;
		case R.id.iv_share:
			showPopupWindow(v);
			break;
		case R.id.iv_sendmessage: // 弹幕
			ll_btngroup_vertivallive.setVisibility(View.INVISIBLE);
			rl_bottom.setVisibility(View.VISIBLE);
			keyBoardShow();
			break;
		// The input bar is hidden and the button row restored on every send, even when the trimmed
		// text is empty and nothing is sent. Type "1" is the msgType that onMessageReceived shows
		// as bullet text.
		case R.id.tv_send: // 发送文字
			ll_btngroup_vertivallive.setVisibility(View.VISIBLE);
			rl_bottom.setVisibility(View.GONE);
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);// 隐藏键盘
			imm.hideSoftInputFromWindow(edit_text.getWindowToken(), 0);
			String content = edit_text.getText().toString().trim();
			if (!TextUtils.isEmpty(content)) {
				sendTextMessage(edit_text.getText().toString().trim(), "1");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 美颜设置弹窗
	 *
	 * @param beautyProgress
	 *            磨皮参数
	 * @param whiteningProgress
	 *            美白参数
	 */
	private void showPopupWindow(int beautyProgress, int whiteningProgress) {
		View parent = ((ViewGroup) this.findViewById(android.R.id.content))
				.getChildAt(0);
		View popView = View.inflate(this, R.layout.seekbar_popup_window, null);
		Button btnCancel = (Button) popView.findViewById(R.id.btn_cancel);
		mBeautySeekBar = (SeekBar) popView.findViewById(R.id.beauty_seekbar);
		mWhiteningSeekBar = (SeekBar) popView
				.findViewById(R.id.whitening_seekbar);

		int width = getResources().getDisplayMetrics().widthPixels;
		int height = getResources().getDisplayMetrics().heightPixels;
		final PopupWindow popWindow = new PopupWindow(popView, width, height);

		popWindow.setAnimationStyle(R.style.AnimBottom);
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(false);

		mBeautySeekBar.setProgress(beautyProgress);
		mWhiteningSeekBar.setProgress(whiteningProgress);

		mBeautySeekBar.setOnSeekBarChangeListener(this);
		mWhiteningSeekBar.setOnSeekBarChangeListener(this);

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popWindow.dismiss();
			}
		});

		ColorDrawable dw = new ColorDrawable(0x30000000);
		popWindow.setBackgroundDrawable(dw);
		popWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Undoes what setup started: the stream, capture and preview, the polling runnable, the
	 * message listener added in onResume, room membership and the receiver.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mLivePusher.stopPusher();
		mLivePusher.stopScreenCapture();
		mLivePusher.stopCameraPreview(true);
		mHandler.removeCallbacks(runnable);
		EMClient.getInstance().chatManager().removeMessageListener(this);
		EMClient.getInstance().chatroomManager().leaveChatRoom(toChatUsername);
		mCaptureView.onDestroy();
		if (rec != null)
			unregisterReceiver(rec);
	}

	@Override
	protected void onResume() {
		super.onResume();
		EMClient.getInstance().chatManager().addMessageListener(this);
	}

	/**
	 * Back never finishes the activity directly. It starts the same server close as the confirm
	 * button, and the activity finishes only when the server returns "true". Every other key
	 * returns false without calling super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeLive();
			handled = true;
		}
		return handled;
	}

	/**
	 * Asks the server to end this live. A null body or a transport failure shows a network toast,
	 * and a non-"true" reply shows the server's message; in those cases the stream keeps running.
	 * On success it stops pushing, passes the returned stats to EndPusherActivity and finishes.
	 */
	private void closeLive() {
		LiveAPI liveAPI = Http.getInstance().create(LiveAPI.class);
		liveAPI.colseLive(EvdeRelApp.getUserId(), vid).enqueue(
				new Callback<CloseLiveBean>() {
					@Override
					public void onResponse(Call<CloseLiveBean> call,
							Response<CloseLiveBean> response) {
						CloseLiveBean body = response.body();
						if (body == null) {
							Toast.makeText(StartPusherActivity.this, "网络异常！",
									Toast.LENGTH_SHORT).show();
							return;
						}
						if (body.getReturnvalue().equals("true")) {
							mLivePusher.stopPusher();
							Intent intent = new Intent(StartPusherActivity.this, EndPusherActivity.class);
							intent.putExtra("qqbi", body.getQqbi());
							intent.putExtra("watch_num", body.getWatch_num());
							intent.putExtra("like_num", body.getLike_num());
							intent.putExtra("username", body.getUsername());
							intent.putExtra("upic", body.getUpic());
							startActivity(intent);
							finish();
						} else {
							Toast.makeText(StartPusherActivity.this,
									body.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}

					@SuppressWarnings("deprecation")
					@Override
					public void onFailure(Call<CloseLiveBean> call, Throwable t) {
						Toast.makeText(StartPusherActivity.this, "网络异常！",
								Toast.LENGTH_SHORT).show();
					}
				});

	}

	/**
	 * Both seek bars share this callback and are told apart by id, so the level that did not
	 * change keeps its last value. The filter is reapplied on every change. A false return means
	 * the device cannot run the filter, and a toast follows each such change.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (seekBar.getId() == R.id.beauty_seekbar) {
			mBeautyLevel = progress;
		} else if (seekBar.getId() == R.id.whitening_seekbar) {
			mWhiteningLevel = progress;
		}

		if (mLivePusher != null) {
			if (!mLivePusher.setBeautyFilter(mBeautyLevel, mWhiteningLevel)) {
				Toast.makeText(this, "当前机型的性能无法支持美颜功能",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Builds a bottom share popup with five platform rows. Each row shares the same title, text
	 * and link carrying the current user id, with pic as the image, then dismisses the popup.
	 * Results are reported by umShareListener.
	 */
	private void showPopupWindow(View v) {
		View popView = View.inflate(this, R.layout.share_popup_window, null);
		LinearLayout llShareFriendsCircle = (LinearLayout) popView
				.findViewById(R.id.ll_share_friends_circle);
		LinearLayout llShareWeChat = (LinearLayout) popView
				.findViewById(R.id.ll_share_we_chat);
		LinearLayout llShareQQ = (LinearLayout) popView
				.findViewById(R.id.ll_share_qq);
		LinearLayout llShareQQQzone = (LinearLayout) popView
				.findViewById(R.id.ll_share_qq_qzone);
		LinearLayout llShareWeiBo = (LinearLayout) popView
				.findViewById(R.id.ll_share_weibo);
		final PopupWindow popWindow = new PopupWindow(popView,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		popWindow.setAnimationStyle(R.style.AnimBottom);
		popWindow.setFocusable(true);

		llShareFriendsCircle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				new ShareAction(StartPusherActivity.this)
						.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
						.withText("鹊桥之恋app期待您的加入，快来吧～")
						.withTargetUrl("http://www.live-share.example/h5/share/live.html?userId="
								+ EvdeRelApp.getUserId())
						.withMedia(new UMImage(StartPusherActivity.this, pic))
						.withTitle("鹊桥之恋").setCallback(umShareListener)
						.share();
				popWindow.dismiss();
			}
		});
		llShareWeChat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				new ShareAction(StartPusherActivity.this)
						.setPlatform(SHARE_MEDIA.WEIXIN)
						.withText("鹊桥之恋app期待您的加入，快来吧～")
						.withTargetUrl("http://www.live-share.example/h5/share/live.html?userId="
								+ EvdeRelApp.getUserId())
						.withMedia(new UMImage(StartPusherActivity.this, pic))
						.withTitle("鹊桥之恋").setCallback(umShareListener)
						.share();
				popWindow.dismiss();
			}
		});
		llShareQQ.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				new ShareAction(StartPusherActivity.this)
						.setPlatform(SHARE_MEDIA.QQ)
						.withText("鹊桥之恋app期待您的加入，快来吧～")
						.withTargetUrl("http://www.live-share.example/h5/share/live.html?userId="
								+ EvdeRelApp.getUserId())
						.withMedia(new UMImage(StartPusherActivity.this, pic))
						.withTitle("鹊桥之恋").setCallback(umShareListener)
						.share();
				popWindow.dismiss();
			}
		});
		llShareQQQzone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				new ShareAction(StartPusherActivity.this)
						.setPlatform(SHARE_MEDIA.QZONE)
						.withText("鹊桥之恋app期待您的加入，快来吧～")
						.withTargetUrl("http://www.live-share.example/h5/share/live.html?userId="
								+ EvdeRelApp.getUserId())
						.withMedia(new UMImage(StartPusherActivity.this, pic))
						.withTitle("鹊桥之恋").setCallback(umShareListener)
						.share();
				popWindow.dismiss();
			}
		});
		llShareWeiBo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				new ShareAction(StartPusherActivity.this)
						.setPlatform(SHARE_MEDIA.SINA)
						.withText("鹊桥之恋app期待您的加入，快来吧～")
						.withTargetUrl("http://www.live-share.example/h5/share/live.html?userId="
								+ EvdeRelApp.getUserId())
						.withMedia(new UMImage(StartPusherActivity.this, pic))
						.withTitle("鹊桥之恋").setCallback(umShareListener)
						.share();
				popWindow.dismiss();
			}
		});

		ColorDrawable dw = new ColorDrawable(0x30000000);
		popWindow.setBackgroundDrawable(dw);
		popWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Only shows a toast for each outcome. On error it also logs the throwable's messages when one
	 * is given.
	 */
	private UMShareListener umShareListener = new UMShareListener() {

		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat", "platform" + platform);
			Toast.makeText(StartPusherActivity.this, "分享成功啦", Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(StartPusherActivity.this, "分享失败啦", Toast.LENGTH_SHORT)
					.show();
			if (t != null) {
				Log.d("throw", "throw:" + t.getMessage());
				Log.d("throw", "throw:" + t.getLocalizedMessage());
			}

		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(StartPusherActivity.this, "分享取消了", Toast.LENGTH_SHORT)
					.show();
		}
	};

	/********************************************
	 ************************************环信IM相关*****************************************
	 **************************************************************************************/

	/**
	 * 初始化IM配置
	 */
	private void initIM() {
		settingsModel = DemoHelper.getInstance().getModel();
		settingsModel.setSettingMsgNotification(false); // 关闭消息通知
		onChatRoomViewCreation();
	}

	/**
	 * 初始化聊天需要的数据
	 */
	private void initEventData() {
		chatType = getIntent().getExtras().getInt("chatType", 0);
		toChatUsername = getIntent().getExtras().getString("userId");
	}

	/**
	 * Credentials come from shared preferences and default to empty strings. On success it loads
	 * groups and conversations, then rejoins the room only if a failed join asked for it.
	 */
	private void loginHx() {
			String id = SharedPrefUtil.getString(this, "hxid", "");
			String pwd = SharedPrefUtil.getString(this, "hxpwd", "");
			EMClient.getInstance().login(id, pwd, new EMCallBack() {

				@Override
				public void onSuccess() {
					EMClient.getInstance().groupManager()
							.loadAllGroups(); // 加载所有的群组
					EMClient.getInstance().chatManager()
							.loadAllConversations(); // 加载所有聊天的会话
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
						// mLoginRetries++ < 2 passes when the count is 0 and 1 and fails at 2, so
						// after the first failure at most two more attempts follow.
						loginHx();
					}
				}
			});

	}

	/**
	 * 加入聊天室
	 */
	public void onChatRoomViewCreation() {
		EMClient.getInstance().chatroomManager()
				.joinChatRoom(toChatUsername, new EMValueCallBack<EMChatRoom>() {

					@Override
					public void onSuccess(EMChatRoom value) {
					}

					@Override
					public void onError(int error, String errorMsg) {
						// Joins again once a fresh login succeeds, once only.
						if (!mRejoined) {
							mRejoined = true;
							mJoinAfterLogin = true;
							loginHx();
						}
					}
				});
	}

	/**
	 * 发送文本消息
	 *
	 * @param content
	 */
	private void sendTextMessage(String content, String type) {
		EMMessage message = EMMessage.createTxtSendMessage(content,
				toChatUsername);
		message.setAttribute("nickName",
				SharedPrefUtil.getString(StartPusherActivity.this, "username",
						"用户"));
		message.setAttribute("headPic",
				SharedPrefUtil.getString(StartPusherActivity.this, "user_pic",
						null));
		message.setAttribute("msgType", type);
		sendMessage(message, content);
	}

	/**
	 * 发送文本消息
	 *
	 * @param content
	 */
	private void sendTextMessage(String content) {

		EMMessage message = EMMessage.createTxtSendMessage(content,
				toChatUsername);

		message.setAttribute("nickName",
				SharedPrefUtil.getString(StartPusherActivity.this, "username",
						"用户"));
		message.setAttribute("headPic",
				SharedPrefUtil.getString(StartPusherActivity.this, "user_pic",
						null));
		sendMessage(message, content);
	}

	/**
	 * 发送消息核心方法
	 *
	 * @param message
	 */
	private void sendMessage(EMMessage message, String content) {
		if (message == null) {

			return;
		}
		if (chatType == 3)
			message.setChatType(EMMessage.ChatType.ChatRoom);


		EMClient.getInstance().chatManager().sendMessage(message);
		messagelist.add(message);
		adapter.notifyDataSetChanged();
		lv_bullet.setSelection(lv_bullet.getBottom());
		edit_text.setText("");
	}

	/**
	 * 键盘显示
	 */
	private void keyBoardShow() {
		edit_text.setFocusable(true);
		edit_text.setFocusableInTouchMode(true);
		edit_text.requestFocus(); // 强制获得焦点
		timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				showSoftKeyboard();
			}
		}, 300);
	}

	/**
	 * toggleSoftInput toggles rather than only shows, so a call while the keyboard is already up
	 * hides it.
	 */
	void showSoftKeyboard() {
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}

	/**
	 * 收到消息之后
	 *
	 * @param list
	 */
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
					} else if (list.get(i).getStringAttribute("msgType")
							.equals("4")) {
						mGiftVo = new GiftVo();
						mGiftVo.setUserId("" + EvdeRelApp.getUserId());
						mGiftVo.setName(list.get(i).getStringAttribute(
								"nickName"));
						mGiftVo.setUrl(list.get(i).getStringAttribute(
								"msgGiftImg"));
						mGiftVo.setNum(Integer.parseInt(list.get(i)
								.getStringAttribute("msgGiftNum")));
						mGiftVo.setGiftName(list.get(i).getStringAttribute(
								"msgGiftName"));
						mGiftVo.setPrice(list.get(i).getStringAttribute(
								"msgGiftPrice"));
						mGiftVo.setId(list.get(i).getStringAttribute(
								"msgGiftId"));
						mGiftVo.setHeadPic(list.get(i).getStringAttribute(
								"headPic"));
						giftManger.showGift();
						// GetGiftRunnable copies mGiftVo when it is created, so each thread adds
						// its own gift.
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
		sendReceiver(messagelist); // 通知
	}

	/**
	 * Command, read-ack, delivery-ack and change events are ignored; only onMessageReceived
	 * updates the screen.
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

	/**
	 * ***************************************************** 礼物相关
	 * *****************************
	 * ********************************************************************
	 */

	/**
	 * 初始化礼物相关
	 */

	private void initGif() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		SCREEN_WITH = dm.widthPixels; // 获取屏幕宽度
		SCREEN_HEIGHT = dm.heightPixels; // 获取屏幕高度

		// 绘制背景图的SurfaceView
		surfaceView = (SurfaceView) findViewById(R.id.surface_view);
		surfaceView.getHolder().addCallback(new LivingHolderCallBack());

		giftCon = (LinearLayout) findViewById(R.id.gift_con); // 礼物layout
		giftManger = new GiftShowManager(this, giftCon);
	}

	/**
	 * The list argument is not put into the intent. The broadcast only signals Receiver to refresh
	 * and scroll the list.
	 */
	private void sendReceiver(List<EMMessage> list) {
		Intent intent = new Intent();
		intent.setAction("pusher");
		sendBroadcast(intent);
	}

	/**
	 * Draws the background bitmap once, scaled to the full screen size, each time the surface is
	 * created. Size changes do not redraw it.
	 */
	private class LivingHolderCallBack implements SurfaceHolder.Callback {
		private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			Canvas canvas = holder.lockCanvas();
			Bitmap bm = BitmapFactory.decodeResource(getResources(),
					R.mipmap.background_endpusher);
			RectF rectF = new RectF(0, 0, SCREEN_WITH, SCREEN_HEIGHT);
			canvas.drawBitmap(bm, null, rectF, null);
			holder.unlockCanvasAndPost(canvas); // 解锁画布并显示之前绘制的图片
		}

		@Override
		public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width,
				int height) {

		}

		@Override
		public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

		}
	}

	/**
	 * The field initializer runs on the thread that constructs the runnable, so the gift is fixed
	 * before start() even if mGiftVo is replaced by a later message.
	 */
	private class GetGiftRunnable implements Runnable { // 在新线程中添加礼物
		private final GiftVo giftVo = mGiftVo;

		@Override
		public void run() {
			// addGift is called on the new worker thread, not on the main thread.
			giftManger.addGift(giftVo);
		}

	}

	/**
	 * 收到消息后刷新弹幕列表的广播
	 */
	private class Receiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("pusher")) {
				adapter.notifyDataSetChanged();
				lv_bullet.setSelection(lv_bullet.getBottom());
			}
		}

	}

	/**
	 * Registered only on the exit popup, it restores full window alpha after
	 * showPopupWindow(PopupWindow, View) dimmed it to 0.5. The beauty and share popups do not dim
	 * the window.
	 */
	@Override
	public void onDismiss() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 1f;
		getWindow().setAttributes(lp);
	}

	/**
	 * Centers the popup over the given view and dims the window to half alpha until onDismiss
	 * restores it.
	 */
	private void showPopupWindow(PopupWindow popupWindow, View view) {
		// 使其聚集
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		// 背景变暗
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.5f;
		getWindow().setAttributes(lp);
	}

	/**
	 * On a "true" reply, shows the watch count and refills mSendGiftUserList in place. It builds a
	 * new horizontal layout manager and adapter on every poll. Tapping an item opens
	 * UserInfoActivity with that item's gzuserid, read from the list at tap time. Failures are
	 * ignored, so the previous values stay on screen.
	 */
	private void getWatchCount() {
		LiveAPI liveAPI = Http.getInstance().create(LiveAPI.class);
		liveAPI.liveWatchCount(vid).enqueue(
				new Callback<GetLiveWatchCountBean>() {
					@Override
					public void onResponse(Call<GetLiveWatchCountBean> call,
							Response<GetLiveWatchCountBean> response) {
						GetLiveWatchCountBean bean = response.body();
						if (bean != null && bean.getReturnvalue().equals("true")) {
							tvPopularity.setText(bean.getWatch_num());
							// 处理列表数据
							mSendGiftUserList.clear();
							mSendGiftUserList.addAll(bean.getUser_list());
							LinearLayoutManager layoutManager = new LinearLayoutManager(
									StartPusherActivity.this);
							layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
							recyclerViewContributionCharts
									.setLayoutManager(layoutManager);
							ContributionChartsAdapter contributionChartsAdapter = new ContributionChartsAdapter(
									StartPusherActivity.this,
									mSendGiftUserList);
							recyclerViewContributionCharts
									.setAdapter(contributionChartsAdapter);

							contributionChartsAdapter
									.setOnItemClickListener(new ContributionChartsAdapter.OnItemClickListener() {
										@Override
										public void onItemClick(View view,
												int positon) {
											Intent intent = new Intent(
													StartPusherActivity.this,
													UserInfoActivity.class);
											intent.putExtra(
													"userid",
													mSendGiftUserList
															.get(positon)
															.getGzuserid());

											startActivity(intent);
										}
									});
						}
					}

					@Override
					public void onFailure(Call<GetLiveWatchCountBean> call,
							Throwable t) {

					}
				});
	}
}
