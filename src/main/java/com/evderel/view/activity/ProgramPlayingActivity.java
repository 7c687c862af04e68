/*
 * Drives an audio program screen that never plays sound itself. It sends play, pause and seek
 * broadcasts carrying a track URL or a percentage, and its receiver updates the time label and
 * seek bar and advances tracks from broadcasts it gets back. Startup asks ProgramPresenter for the
 * program info, and programInfoSuccess fills mData, picks position by URL, builds a two-page pager
 * and calls play(). mData, position, music and isPlaying are the state shared by play(), pause(),
 * next(), previous(), the list popup and its reverse button. Popups add sharing, gift sending, a
 * Handler-based sleep timer and downloads into mCache.
 */
package com.evderel.view.activity;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.adapter.ProgramPlayAdapter;
import com.evderel.adapter.TimeOffAdapter;
import com.evderel.adapter.fm.ProgramPlayingVpAdapter;
import com.evderel.adapter.mine.GridRecyclerViewAdapter;
import com.evderel.bean.ProgramInfoBean;
import com.evderel.bean.ProgramMessageBean;
import com.evderel.bean.ResultBean;
import com.evderel.core.BaseAppCompatActivity;
import com.evderel.customview.MyWindowManager;
import com.evderel.fragment.find.FastBlur;
import com.evderel.http.Http;
import com.evderel.http.api.MineAPI;
import com.evderel.iviews.IProgramView;
import com.evderel.javabean.mine.GiftListBean;
import com.evderel.javabean.mine.SendGiftBean;
import com.evderel.javabean.mine.UserBaseInfoBean;
import com.evderel.presenter.ProgramPresenter;
import com.evderel.service.FloatWindowService;
import com.evderel.util.L;
import com.evderel.util.SharedPrefUtil;
import com.evderel.util.ToastUtils;
import com.evderel.view.fragment.PlayingFragment;
import com.evderel.view.fragment.ProgramInfoFragment;
import com.evderel.widget.LoadingDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloadConfiguration;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 节目播放界面
 */

public class ProgramPlayingActivity extends BaseAppCompatActivity implements IProgramView,OnFileDownloadStatusListener {

    /**
     * These view fields are filled by the generated binder during ButterKnife.bind in onCreate.
     * They are package-visible so that binder can assign them directly.
     */
    @Bind(R.id.iv_background)
    ImageView ivBackground;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.iv_arrow_down)
    ImageView ivArrowDown;
    @Bind(R.id.iv_share)
    ImageView ivShare;
    @Bind(R.id.rl_title)
    RelativeLayout rlTitle;
    @Bind(R.id.rlt_time)
    RelativeLayout rltTime;
    @Bind(R.id.tv_common_count)
    TextView tvCommonCount;
    @Bind(R.id.flt_common)
    RelativeLayout fltCommon;
    @Bind(R.id.rlt_reward)
    RelativeLayout rltReward;
    @Bind(R.id.iv_praise)
    ImageView ivPraise;
    @Bind(R.id.tv_praise_count)
    TextView tvPraiseCount;
    @Bind(R.id.flt_praise)
    RelativeLayout fltPraise;
    @Bind(R.id.rlt_program_list)
    RelativeLayout rltProgramList;
    @Bind(R.id.ll_bottom)
    LinearLayout llBottom;
    @Bind(R.id.iv_prev)
    ImageView ivPrev;
    @Bind(R.id.iv_pause)
    ImageView ivPause;
    @Bind(R.id.iv_next)
    ImageView ivNext;
    @Bind(R.id.ll_play)
    LinearLayout llPlay;
    @Bind(R.id.tv_played_time)
    TextView tvPlayedTime;
    @Bind(R.id.tv_sum_time)
    TextView tvSumTime;
    @Bind(R.id.seek_bar)
    SeekBar seekBar;
    @Bind(R.id.rl_seek_bar)
    RelativeLayout rlSeekBar;
    @Bind(R.id.vp_program_playing)
    ViewPager vpProgramPlaying;
    @Bind(R.id.ll_indicator)
    LinearLayout llIndicator;


    /**
     * Replaced by a new dialog on every loadingDialog() call. The info, praise and failure
     * callbacks dismiss whichever dialog is current.
     */
    private LoadingDialog mLoadingDialog;
    private ProgramPresenter mPresenter;
    /**
     * Read from prefs in initData, with an empty string when absent. An empty value blocks gift
     * sending, and the presenter reads it through getUserId_2.
     */
    private String userId;
    /**
     * Starts as the intent's extra and is replaced by the playing item's id in play(). The comment
     * screen, the share link and the presenter (through getProgramId) all read the latest value.
     */
    private String programId;
    private List<Fragment> mFragments;
    /**
     * The item now playing, set by play() and programInfoSuccess. pause() and seekTo() dereference
     * it, so both need a loaded item.
     */
    private ProgramInfoBean.ListBean music;
    /**
     * URL of the current item. It first comes from the info response and is later set by play();
     * the list popup uses it to mark the selected row.
     */
    private String musicUrl;
    /**
     * Last percentage (0–100) the user dragged to. It is applied only when the drag ends.
     */
    private int seekBarProgress;
    /**
     * True while mData is in its original order. It is a field, so the reverse button's state
     * survives closing and reopening the list popup.
     */
    private boolean flag = true;
    private List<ProgramInfoBean.ListBean> mData;//集合的数据
    private ProgramPlayAdapter programPlayAdapter;

    /**
     * One indicator dot per pager page, created in programInfoSuccess.
     */
    private ImageView[] images;//用于存放图片的数组
    private List<String> mStrings;//关闭定时的集合对象
    /**
     * Both values come from the progress broadcast. The code treats them as milliseconds, passing
     * them to Date and, through the sleep timer, to Thread.sleep.
     */
    private int musicDuration;//当前音频时长
    private int playTime;//当前播放进度
    private String progreamPicture;//分享时候展现的图片
    private String programName;//节目的名字
    /**
     * mRoot is the storage folder and mCache the download folder inside it; initData creates both.
     */
    private File mRoot;
    private File mCache;
    /**
     * Intent extra. When it is "1" and an item is known, programInfoSuccess sends a pause
     * broadcast before play.
     */
    private String type;
    /**
     * Request code that links the overlay-settings screen to its result in onActivityResult.
     */
    public static int OVERLAY_PERMISSION_REQ_CODE = 1234;
    /**
     * Kept as a field so the send-gift callback can dismiss the popup after a successful send.
     */
    private PopupWindow popupWindowGift;
    /**
     * Uploader id from the program info, used as the gift receiver. gift() stays disabled while it
     * is null.
     */
    private String otherId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_program_playing;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    protected void initListeners() {
        // Page changes move the focus dot. For example, with 2 dots, selecting page 1 focuses dot
        // 1 (1 % 2) and resets dot 0.
        vpProgramPlaying.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < images.length; i++) {
                    if (i == position % images.length) {
                        images[i].setImageResource(R.drawable.dots_focus);
                    } else {
                        images[i].setImageResource(R.drawable.dots_normal);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Only user drags are recorded, so setProgress calls from the progress receiver never
        // trigger a seek. The seek is sent once, when the finger lifts.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    L.i("prince", "ProgtamPlayingActivity=" + progress);
                    seekBarProgress = progress;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seekTo(seekBarProgress);
            }
        });

    }

    @Override
    protected void initData() {
        // The presenter gets this activity both as its context and as the view it reports results
        // to.
        mPresenter = new ProgramPresenter(this);
        mPresenter.attachView(this);
        // Progress is a percentage. The receiver writes playTime * 100 / duration, and seekTo
        // scales the duration by progress / 100.
        seekBar.setMax(100);

         // mkdir creates only the last folder level, so mRoot must be created before mCache, whose
         // parent it is.
         mRoot = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "queqiaozl");
         mCache = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "queqiaozl" + File.separator + "FMDownload");
        if (!mRoot.exists()){
            mRoot.mkdir();
        }
        if (!mCache.exists()){
            mCache.mkdir();
        }
        userId = SharedPrefUtil.getString(getApplicationContext(), "user_id", "");
        // The presenter's first info request reads this id through getProgramId.
        programId = getIntent().getStringExtra("program_id");
        // The info page reads the program from prefs as soon as the pager makes it, which is
        // before play() stores the current one.
        SharedPrefUtil.putString(getApplicationContext(), "program_id", programId);
        type = getIntent().getStringExtra("type");

        //在进入节目播放界面之前，判断是否有小悬浮框，如果有，将悬浮框隐藏，并且将Service关闭

        MyWindowManager.removeSmallWindow(getApplicationContext());
        Intent intent = new Intent(this, FloatWindowService.class);
        stopService(intent);
        // The dialog opened here is dismissed by programInfoSuccess or onFailure.
        loadingDialog();
        mPresenter.programInfo();
        mFragments = new ArrayList<>();
        // Runs after the folders exist, because the downloader is configured to write into mCache.
        initFileDownLoad();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the view fields and click handlers through the generated binder; every click
        // handler below relies on it.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.rlt_program_list)
    public void program() {
        // mData stays null until the program info has loaded, so the list button does nothing
        // before then.
        if (mData == null) {
            return;
        }
        showProgramPopupWindow(rltProgramList);
    }

    @OnClick(R.id.flt_common)
    public void common() {
        // The comment screen receives the id of the item now playing, because play() keeps
        // programId current.
        Intent intent = new Intent(ProgramPlayingActivity.this, CommonActivity.class);
        intent.putExtra("program_id", programId);
        startActivity(intent);
    }

    @OnClick(R.id.flt_praise)
    public void praise() {
        // The dialog is dismissed by programPraiseSuccess or onFailure.
        loadingDialog();
        mPresenter.programPraise();
    }

    @OnClick(R.id.rlt_time)
    public void time() {
        showTimePopupWindow();
    }

    @OnClick(R.id.iv_share)
    public void share() {
        showPopupWindow(ivShare);
    }

    @OnClick(R.id.iv_arrow_down)
    public void arrowDown() {
        // Leaving while playing goes through adkForPermission, which starts the floating window
        // service before finishing, so playback can continue outside the screen. The back key
        // follows the same rule.
        if (isPlaying) {
            adkForPermission();
        } else {
            finish();
        }
    }

    public void pause() {
        // Only flips local state and the button icon. The player stops on its own when it receives
        // the broadcast, which carries the current item's URL.
        isPlaying = false;
        ivPause.setImageResource(R.mipmap.play);
        Intent intent = new Intent();
        intent.setAction("com.evderel.player.MUSICPAUSE");
        String musicPath = music.getVideo_url();
        intent.putExtra("musicpath", musicPath);
        sendBroadcast(intent);
    }

    public void seekTo(int progress) {
        // Example: a length of "03:20" is 200000 ms, and progress 50 gives 100000 ms, shown as
        // "01:40". The broadcast carries the percentage, not milliseconds. A malformed length or a
        // null music ends in the catch without any broadcast.
        try {
            String duration = music.getLongtime();
            SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss");
            long current = dateToMillionSecond(duration) * progress / 100;
            tvPlayedTime.setText(dateFormat.format(current));
            Intent intent = new Intent();
            intent.setAction("com.evderel.player.MUSICPROGRESS");
            intent.putExtra("progress", progress);
            sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: "1:02:03" gives (3600 + 120 + 3) * 1000 = 3723000. "03:20" gives 200000. Any other
     * number of parts gives 0, and a non-numeric part throws NumberFormatException to the caller.
     */
    private long dateToMillionSecond(String date) {
        long millionSeconds = 0;
        String[] split = date.split(":");
        if (split.length == 3) {
            int hour = Integer.parseInt(split[0]);
            int minute = Integer.parseInt(split[1]);
            int second = Integer.parseInt(split[2]);
            millionSeconds = (hour * 60 * 60 + minute * 60 + second) * 1000;
        } else if (split.length == 2) {
            int minute = Integer.parseInt(split[0]);
            int second = Integer.parseInt(split[1]);
            millionSeconds = (minute * 60 + second) * 1000;
        }
        return millionSeconds;
    }

    /**
     * 上一首
     */
    public void previous() {
        // Wraps backwards. With 5 items, position 0 becomes 4. With an empty list, position
        // becomes -1 and play() only shows its toast.
        if (position - 1 < 0) {
            position = mData.size() - 1;
        } else {
            position--;
        }
        play();
    }

    /**
     * 下一首
     */
    public void next() {
        // Wraps forwards. With 5 items, position 4 becomes 0. With an empty list, position becomes
        // 0 and play() only shows its toast.
        if (position >= mData.size() - 1) {
            position = 0;
        } else {
            position++;
        }
        play();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume but only unregistered in onDestroy. The receiver therefore
        // keeps updating the screen while the activity is stopped.
        registerPlayReceiver();
    }

    private PlayReceiver receiver;

    /**
     * 注册播放状态的广播
     */
    private void registerPlayReceiver() {
        // Drops the receiver from an earlier resume first, so repeated resumes never leave two
        // receivers that would each call next() on one broadcast.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        receiver = new PlayReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.evderel.player.UPEATENEXT");
        intentFilter.addAction("com.evderel.player.UPDATEPROGRESS");
        registerReceiver(receiver, intentFilter);
    }

    /**
     * Handles two broadcasts from the player: the next-track action advances through next(), and
     * the progress action carries cp and duration, which default to -1 when missing.
     */
    public class PlayReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.evderel.player.UPEATENEXT".equals(action)) {
                next();
            } else if ("com.evderel.player.UPDATEPROGRESS".equals(action)) {
                playTime = intent.getIntExtra("cp", -1);
                musicDuration = intent.getIntExtra("duration", -1);
                SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss");
                Date date = new Date(playTime);
                String cpStr = dateFormat.format(date);
                tvPlayedTime.setText(cpStr);
                // Example: cp 90000 and duration 180000 show "01:30" and give progress 9000000 /
                // 180000 = 50. The multiplication is done in int before the division.
                int progress = playTime * 100 / musicDuration;
                seekBar.setProgress(progress);
            }
        }
    }

    /**
     * Index into mData of the current item. next(), previous(), a list click and the reverse
     * button change it, and play() reads it.
     */
    private int position;

    /**
     * 专门写了个方法,用来控制音乐下标和播放音乐
     */
    private void play() {
        // Serves both resume and track change. It always reloads the item at position, sets
        // isPlaying, refreshes labels and the like icon, and broadcasts MUSICPLAY with the URL,
        // picture and name.
        if (mData != null && mData.size() > 0) {
            music = mData.get(position);
            isPlaying = true;
            ivPause.setImageResource(R.mipmap.pause);
            tvSumTime.setText(music.getLongtime());
            musicUrl = music.getVideo_url();
            programId = music.getId();
            // Kept in prefs as well so the info page shows the item now playing.
            SharedPrefUtil.putString(getApplicationContext(), "program_id", programId);
            progreamPicture = music.getPic();
            programName = music.getBtitle();
            tvCommonCount.setText(music.getNote_num());
            // The like icon follows the item's own flag, so it can differ between items of the
            // same album.
            if (music.getIf_like().equals("yes")) {
                ivPraise.setImageResource(R.mipmap.thump_up2);
            } else {
                ivPraise.setImageResource(R.mipmap.thump_up1);
            }
            L.e("prince", "开始？？？");
            Intent intent = new Intent();
            String musicPath = music.getVideo_url();
            L.e("prince", "musicpath=" + musicPath);
            intent.putExtra("musicpath", musicPath);
            intent.putExtra("music_picture", music.getPic());
            intent.putExtra("music_name", programName);
            intent.setAction("com.evderel.player.MUSICPLAY");
            sendBroadcast(intent);
        } else {
            ToastUtils.showShort(this, "该节目已被删除或损坏");
        }
    }

    /**
     * 是否正在播放
     */
    private boolean isPlaying = false;

    /**
     * 悬浮框开启权限
     */
    public void adkForPermission() {
        // From API 23 on, the overlay permission is checked. Without it, the settings screen opens
        // and onActivityResult continues the flow. With it, or below API 23, the floating window
        // service starts and the activity closes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(ProgramPlayingActivity.this)) {
                ToastUtils.showShort(this, "当前无权限，请授权！");
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE);
            } else {
                Intent intent = new Intent(ProgramPlayingActivity.this, FloatWindowService.class);
                startService(intent);
                finish();
            }
        } else {
            Intent intent = new Intent(ProgramPlayingActivity.this, FloatWindowService.class);
            startService(intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //分享后回调,可以得到分享成功还是失败
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // The share SDK sees every result first. The overlay request code then either starts the
        // service and finishes, or leaves the user on this screen with a toast.
        if (requestCode == OVERLAY_PERMISSION_REQ_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(ProgramPlayingActivity.this)) {
                    ToastUtils.showShort(this, "权限授予失败，无法开启悬浮窗");
                } else {
                    ToastUtils.showShort(this, "权限授予成功！");
                    Intent intent = new Intent(ProgramPlayingActivity.this, FloatWindowService.class);
                    startService(intent);
                    finish();
                }
            }
        }
    }

    @OnClick(R.id.iv_pause)
    public void ivPause() {
        // Toggles on isPlaying. Resuming calls play(), which re-sends the current item's URL
        // instead of a separate resume action.
        if (isPlaying) {
            pause();
        } else {
            play();
        }
    }

    @OnClick(R.id.iv_prev)
    public void prev() {
        // Both skip buttons wait for the info response, because next() and previous() read
        // mData.size().
        if (mData == null) {
            return;
        }
        previous();
    }

    @OnClick(R.id.iv_next)
    public void ivNext() {
        if (mData == null) {
            return;
        }
        next();
    }

    /**
     * Count shown in the gift popup. gift() resets it to 1 on every open.
     */
    private int mGiftCount = 1;

    @OnClick(R.id.rlt_reward)
    public void gift() {
        // The receiver's id comes with the program info, so gifts stay off until it loaded.
        if (otherId == null) {
            return;
        }
        // Builds a new popup on each open. The stored "giftId" is cleared first, so sending does
        // nothing until a gift id is stored again under that key.
        View viewGift = View.inflate(this, R.layout.popupwindow_userinfoactivity, null);
        mGiftCount = 1;
        SharedPrefUtil.remove(this, "giftId");
        final TextView tvQqbCount = (TextView) viewGift.findViewById(R.id.queqiaobicount);
        final TextView tvSubGiftCount = (TextView) viewGift.findViewById(R.id.tv_subgiftcount);
        final TextView tvAddGiftCount = (TextView) viewGift.findViewById(R.id.tv_addgiftcount);
        final TextView tvGiftCount = (TextView) viewGift.findViewById(R.id.tv_giftcount);
        TextView tvSendGift = (TextView) viewGift.findViewById(R.id.tv_sendgift);
        tvSubGiftCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decrements only while the shown count is above 1, so the count never drops below
                // 1.
                if (Integer.valueOf(tvGiftCount.getText().toString()) > 1) {
                    mGiftCount = mGiftCount - 1;
                    tvGiftCount.setText("" + mGiftCount);
                }
            }
        });
        tvAddGiftCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGiftCount = mGiftCount + 1;
                tvGiftCount.setText("" + mGiftCount);
            }
        });
        tvSendGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends only when a gift id is stored and both user ids are present. Both ids are
                // parsed with Integer.parseInt, so a non-numeric id throws inside this click.
                int giftid = SharedPrefUtil.getInt(ProgramPlayingActivity.this, "giftId", -1);
                int giftcount = Integer.valueOf(tvGiftCount.getText().toString());
                if (giftid != -1 && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(otherId)) {
                    Http.getInstance().create(MineAPI.class).sendGift(Integer.parseInt(userId),Integer.parseInt(otherId),giftid, giftcount).enqueue(new Callback<SendGiftBean>() {
                        @Override
                        public void onResponse(Call<SendGiftBean> call, Response<SendGiftBean> response) {
                            SendGiftBean bean = response.body();
                            if (bean == null) {
                                ToastUtils.showShort(ProgramPlayingActivity.this, "网络异常");
                                return;
                            }
                            Log.e("prince", "princes=====" + response.body()
                                    .toString());
                            // On "true", the balance label updates, the stored gift id is cleared
                            // and the popup closes. "noqqbi" gets its own toast, and any other
                            // value shows the server message.
                            if (bean.getReturnvalue().equals("true")) {
                                tvQqbCount.setText("" + bean.getMyqqbi());
                                ToastUtils.showShort(ProgramPlayingActivity.this, "赠送成功");
                                SharedPrefUtil.remove(ProgramPlayingActivity.this, "giftId");
                                popupWindowGift.dismiss();
                            }else if (bean.getReturnvalue().equals("noqqbi")){
                                ToastUtils.showShort(ProgramPlayingActivity.this, "鹊桥币不足");
                            }else {
                                ToastUtils.showShort(ProgramPlayingActivity.this, bean.getMsg());
                            }
                        }

                        @Override
                        public void onFailure(Call<SendGiftBean> call, Throwable t) {
                            Toast.makeText(ProgramPlayingActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
        // Loads the balance shown in the popup. It uses EvdeRelApp.getUserId() rather than the
        // userId field, and a failure leaves the label unchanged.
        Http.getInstance().create(MineAPI.class).userBaseInfo(EvdeRelApp.getUserId())
                .enqueue(new Callback<UserBaseInfoBean>() {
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
        // A background drawable together with focus lets touches outside the popup and the back
        // key dismiss it.
        popupWindowGift = new PopupWindow(viewGift, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindowGift.setAnimationStyle(R.style.AnimBottom);
        popupWindowGift.setFocusable(true);
        popupWindowGift.setBackgroundDrawable(new BitmapDrawable());
        popupWindowGift.showAtLocation(rltReward, Gravity.BOTTOM, 0, 0);
        final RecyclerView recyclerView = (RecyclerView) viewGift.findViewById(R.id.rv_popupwindow_userinfo);
        // A horizontal grid with 2 rows, so gifts scroll sideways.
        GridLayoutManager manager = new GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);
        Http.getInstance().create(MineAPI.class).giftList(50, 1)
                .enqueue(new Callback<GiftListBean>() {
                    @Override
                    public void onResponse(Call<GiftListBean> call, Response<GiftListBean> response) {
                        GiftListBean data = response.body();
                        if (data == null) {
                            return;
                        }
                        // One false flag per gift, so no gift starts selected in the grid.
                        boolean[] flags = new boolean[data.getList().size()];
                        for (int i = 0; i < flags.length; i++) {
                            flags[i] = false;
                        }
                        recyclerView.setAdapter(new GridRecyclerViewAdapter(data.getList(), ProgramPlayingActivity.this, flags));
                    }
                    @Override
                    public void onFailure(Call<GiftListBean> call, Throwable t) {
                    }
                });
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases everything this screen registered or started: the download listener, the
        // broadcast receiver and any pending sleep timer. This keeps a late timer from calling
        // pause() after destruction.
        FileDownloader.unregisterDownloadStatusListener(this);
        unregisterReceiver(receiver);
        cancelTimer();
    }

    private void loadingDialog() {
        // Builds a new dialog each time rather than reusing the old one. Setting it cancelable
        // lets the user dismiss it while a request is still running.
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.setText(R.string.loading);
        mLoadingDialog.setCancelEnable(true);
        mLoadingDialog.show();
    }

    //初始化下载管理器
    public void initFileDownLoad() {
        // Runs on every start of this screen. The configured folder is mCache, and this activity
        // registers itself for status callbacks until onDestroy unregisters it.
        FileDownloadConfiguration.Builder builder = new FileDownloadConfiguration.Builder(this);
////设置缓存文件夹
        builder.configFileDownloadDir(mCache.getPath());
////设置同时下载队列的最大值
        builder.configDownloadTaskSize(3);
////设置当下载出错时的自动重试次数
        builder.configRetryDownloadTimes(5);
////配置是否开启调试模式
        builder.configDebugMode(true);
////设置超时时间
        builder.configConnectTimeout(25000);
        FileDownloadConfiguration configuration = builder.build();
        FileDownloader.init(configuration);
        FileDownloader.registerDownloadStatusListener(this);
    }


    /**
     * 节目详情里面的分享功能
     *
     * @param v
     */
    private void showPopupWindow(View v) {
        // The five share targets send the same text, link, image and title; only the platform
        // differs. The link embeds the current programId, and the picture and title come from the
        // last play().
        View popView = View.inflate(this, R.layout.share_popup_window, null);

        LinearLayout llShareFriendsCircle = (LinearLayout) popView.findViewById(R.id.ll_share_friends_circle);
        LinearLayout llShareWeChat = (LinearLayout) popView.findViewById(R.id.ll_share_we_chat);
        LinearLayout llShareQQ = (LinearLayout) popView.findViewById(R.id.ll_share_qq);
        LinearLayout llShareQQQzone = (LinearLayout) popView.findViewById(R.id.ll_share_qq_qzone);
        LinearLayout llShareWeiBo = (LinearLayout) popView.findViewById(R.id.ll_share_weibo);

        PopupWindow popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setAnimationStyle(R.style.AnimBottom);
        popWindow.setFocusable(true);

        llShareFriendsCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareAction(ProgramPlayingActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)//传入平台
                        .withText("我在鹊桥FM发现了一档很不错的节目，推荐给你哦~~~\n" + SharedPrefUtil.getString(ProgramPlayingActivity.this, "username", "") + "   邀请码:" + SharedPrefUtil.getString(ProgramPlayingActivity.this, "yqcode", ""))//分享内容
                        .withTargetUrl("http://www.share-site.example/h5/share/program.html?did=" + programId) //分享的链接
                        .withMedia(new UMImage(ProgramPlayingActivity.this, progreamPicture))
                        .withTitle(programName) //分享标题
                        .setCallback(umShareListener)//回调监听器
                        .share();
                // The popup closes as soon as the share is handed off. The outcome arrives later
                // in umShareListener.
                popWindow.dismiss();
            }
        });

        llShareWeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareAction(ProgramPlayingActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)//传入平台
                        .withText("我在鹊桥FM发现了一档很不错的节目，推荐给你哦~~~\n" + SharedPrefUtil.getString(ProgramPlayingActivity.this, "username", "") + "   邀请码:" + SharedPrefUtil.getString(ProgramPlayingActivity.this, "yqcode", ""))//分享内容
                        .withTargetUrl("http://www.share-site.example/h5/share/program.html?did=" + programId) //分享的链接
                        .withMedia(new UMImage(ProgramPlayingActivity.this, progreamPicture))
                        .withTitle(programName) //分享标题
                        .setCallback(umShareListener)//回调监听器
                        .share();
                popWindow.dismiss();
            }
        });
        llShareQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareAction(ProgramPlayingActivity.this).setPlatform(SHARE_MEDIA.QQ)//传入平台
                        .withText("我在鹊桥FM发现了一档很不错的节目，推荐给你哦~~~\n" + SharedPrefUtil.getString(ProgramPlayingActivity.this, "username", "") + "   邀请码:" + SharedPrefUtil.getString(ProgramPlayingActivity.this, "yqcode", ""))//分享内容
                        .withTargetUrl("http://www.share-site.example/h5/share/program.html?did=" + programId) //分享的链接
                        .withMedia(new UMImage(ProgramPlayingActivity.this, progreamPicture))
                        .withTitle(programName) //分享标题
                        .setCallback(umShareListener)//回调监听器
                        .share();
                popWindow.dismiss();
            }
        });
        llShareQQQzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareAction(ProgramPlayingActivity.this).setPlatform(SHARE_MEDIA.QZONE)//传入平台
                        .withText("我在鹊桥FM发现了一档很不错的节目，推荐给你哦~~~\n" + SharedPrefUtil.getString(ProgramPlayingActivity.this, "username", "") + "   邀请码:" + SharedPrefUtil.getString(ProgramPlayingActivity.this, "yqcode", ""))//分享内容
                        .withTargetUrl("http://www.share-site.example/h5/share/program.html?did=" + programId) //分享的链接
                        .withMedia(new UMImage(ProgramPlayingActivity.this, progreamPicture))
                        .withTitle(programName) //分享标题
                        .setCallback(umShareListener)//回调监听器
                        .share();
                popWindow.dismiss();
            }
        });
        llShareWeiBo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareAction(ProgramPlayingActivity.this).setPlatform(SHARE_MEDIA.SINA)//传入平台
                        .withText("我在鹊桥FM发现了一档很不错的节目，推荐给你哦~~~\n" + SharedPrefUtil.getString(ProgramPlayingActivity.this, "username", "") + "   邀请码:" + SharedPrefUtil.getString(ProgramPlayingActivity.this, "yqcode", ""))//分享内容
                        .withTargetUrl("http://www.share-site.example/h5/share/program.html?did=" + programId) //分享的链接
                        .withMedia(new UMImage(ProgramPlayingActivity.this, progreamPicture))
                        .withTitle(programName) //分享标题
                        .setCallback(umShareListener)//回调监听器
                        .share();
                popWindow.dismiss();
            }
        });

        // ARGB 0x30000000 is black at 48/255 alpha, a light dim behind the sheet.
        ColorDrawable dw = new ColorDrawable(0x30000000);
        popWindow.setBackgroundDrawable(dw);
        popWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    private void showProgramPopupWindow(View view) {
        // A new adapter is made on each open. Its selected row is matched by musicUrl, so the
        // highlight follows the playing item even after the list is reversed.
        View popView = View.inflate(this, R.layout.program_list_item, null);
        ListView lvProgram = (ListView) popView.findViewById(R.id.lv_program);
        if (mData != null && mData.size() > 0) {
            programPlayAdapter = new ProgramPlayAdapter(this, mData, R.layout.program_play_item);
            programPlayAdapter.setSelectId(musicUrl);
            lvProgram.setAdapter(programPlayAdapter);
        }
        ImageView ivPositiveReverse = (ImageView) popView.findViewById(R.id.iv_positive_reverse);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();
        // The sheet is two thirds of the display height; for example, 1920 px gives 1280 px.
        PopupWindow popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, height * 2 / 3);
        popWindow.setAnimationStyle(R.style.AnimBottom);
        popWindow.setFocusable(true);
        lvProgram.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
                // A row tap moves the highlight, sets position to the tapped index and plays that
                // item.
                programPlayAdapter.setSelectId(mData.get(index).getVideo_url());
                programPlayAdapter.notifyDataSetChanged();
                position = index;
                play();
            }
        });
        // With no programs loaded there is no adapter, and the list stays empty.
        if (programPlayAdapter != null) {
            programPlayAdapter.setListener(new ProgramPlayAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    switch (view.getId()) {
                        case R.id.iv_download:
                            // The completion callback finds the item by the file's URL.
                            ToastUtils.showShort(ProgramPlayingActivity.this,"开始下载");
                            // Downloads are keyed by URL, and reStart begins or resumes the task
                            // for that URL.
                            FileDownloader.reStart(mData.get(position).getVideo_url());
                            break;
                    }
                }
            });
        }

        ivPositiveReverse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (programPlayAdapter == null) {
                    return;
                }
                if (flag) {
                    flag = false;
                    // Reverses mData itself. next(), previous(), the list clicks and download
                    // indices all read that same list, so the playing index is mirrored too.
                    Collections.reverse(mData);
                    // Mirrors the index around the list's middle. For example, with 5 items,
                    // position 1 becomes 3, which is the same item after the reverse.
                    position = mData.size() - 1 - position;
                    programPlayAdapter.notifyDataSetChanged();
                    ivPositiveReverse.setImageResource(R.mipmap.up);
                } else {
                    flag = true;
                    Collections.reverse(mData);
                    position = mData.size() - 1 - position;
                    programPlayAdapter.notifyDataSetChanged();
                    ivPositiveReverse.setImageResource(R.mipmap.down);
                }
            }
        });

        ColorDrawable dw = new ColorDrawable(0x30000000);
        popWindow.setBackgroundDrawable(dw);
        popWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }


    public void showTimePopupWindow() {
        // The first child of the content view is the anchor, so the popup shows over the whole
        // layout.
        View parent = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        View popView = View.inflate(this, R.layout.time_popup_window, null);
        ListView lvTime = (ListView) popView.findViewById(R.id.lv_time);
        mStrings = new ArrayList<String>();
        mStrings.add("不定时关闭");
        mStrings.add("10分钟");
        mStrings.add("20分钟");
        mStrings.add("30分钟");
        mStrings.add("60分钟");
        mStrings.add("播放完当前节目");
        final TimeOffAdapter mAdapter = new TimeOffAdapter(this, mStrings, R.layout.time_item);
        lvTime.setAdapter(mAdapter);
        // A row tap only moves the highlight. The timer changes only through the adapter's check
        // callback below.
        lvTime.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                mAdapter.setSelectId(i);
                mAdapter.notifyDataSetChanged();
            }
        });

        mAdapter.setmCheckChange(new TimeOffAdapter.OnMyCheckChangedListener() {
            @Override
            public void setSelectedId(int selectedId) {
                // Row index to delay: 0 cancels the running timer; 1–4 are 10, 20, 30 and 60
                // minutes in ms. 5 uses the time left in the current program.
                if (selectedId == 0) {
                    // Choosing "off" also drops a timeout message that is already waiting in
                    // mHandler.
                    cancelTimer();
                } else if (selectedId == 1) {
                    timer(600000);
                } else if (selectedId == 2) {
                    timer(1200000);
                } else if (selectedId == 3) {
                    timer(1800000);
                } else if (selectedId == 4) {
                    timer(60 * 60 * 1000);
                } else if (selectedId == 5) {
                    // Example: duration 180000 and played 90000 give a 90000 ms delay. Before the
                    // first progress broadcast both values are 0, so the pause comes at once.
                    timer((musicDuration - playTime));
                }
                mAdapter.setSelectId(selectedId);
                mAdapter.notifyDataSetChanged();
            }
        });

        TextView tvClose = (TextView) popView.findViewById(R.id.tv_close);
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        // Sized to the full display, and setOutsideTouchable(false) means only the close button or
        // the back key closes it.
        final PopupWindow popWindow = new PopupWindow(popView, width, height);
        popWindow.setAnimationStyle(R.style.AnimBottom);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(false);
        tvClose.setOnClickListener(new View.OnClickListener() {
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
     * 定时关闭
     *
     * @param time
     */
    private void timer(final long time) {
        // Each choice starts its own sleeping thread and cancels the earlier one. When it wakes,
        // it posts to mHandler so that pause() runs on the main thread.
        cancelTimer();
        mTimerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // cancelTimer's interrupt wakes this sleep into the catch block, so a
                    // cancelled thread never posts TIME_FINISH.
                    Thread.sleep(time);
                    //通知ui线程，让指定UI线程执行某个方法
                    mHandler.sendEmptyMessage(TIME_FINISH);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        mTimerThread.start();
    }

    private Thread mTimerThread;

    /**
     * Interrupting covers a thread that is still sleeping. removeMessages covers one that has
     * already posted but whose message has not been handled yet.
     */
    private void cancelTimer() {
        if (mTimerThread != null) {
            mTimerThread.interrupt();
            mTimerThread = null;
        }
        mHandler.removeMessages(TIME_FINISH);
    }

    private static final int TIME_FINISH = 1;
    /**
     * Created with the activity on the main thread, so handleMessage, and the pause() it calls,
     * run on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIME_FINISH:
                    pause();
                    break;
            }
        }
    };

    @Override
    public String getUserId_2() {
        // The presenter reads the user and program ids through these getters. The paging and
        // message getters return null on this screen.
        return userId;
    }

    @Override
    public String getPageSize() {
        return null;
    }

    @Override
    public String getPageNo() {
        return null;
    }

    @Override
    public String getProgramId() {
        return programId;
    }

    @Override
    public String getMessageId() {
        return null;
    }

    @Override
    public String getMessage() {
        return null;
    }

    @Override
    public void programInfoSuccess(ProgramInfoBean result) {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        if (result.getReturnvalue().equals("true")) {
            // The chat page receives the group id under the "userId" key, together with chatType
            // 3.
            PlayingFragment fragment = new PlayingFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("chatType", 3);
            bundle.putString("userId", result.getGroupid());
            fragment.setArguments(bundle);
            mFragments.add(fragment);
            mFragments.add(ProgramInfoFragment.newInstance());
            mVpAdapter = new ProgramPlayingVpAdapter(getFragmentManager(), mFragments);
            vpProgramPlaying.setAdapter(mVpAdapter);
            // One dot per page, 20 × 20 px with 5 px side margins. The first dot starts focused to
            // match page 0.
            images = new ImageView[mFragments.size()];
            for (int i = 0; i < images.length; i++) {
                ImageView imageView = new ImageView(ProgramPlayingActivity.this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(20, 20);
                layoutParams.setMargins(5, 0, 5, 0);
                imageView.setLayoutParams(layoutParams);
                if (i == 0) {
                    imageView.setImageResource(R.drawable.dots_focus);
                } else {
                    imageView.setImageResource(R.drawable.dots_normal);
                }
                //将该图片添加到数组中
                images[i] = imageView;
                llIndicator.addView(imageView);
            }
            // From here on, gift() is enabled.
            otherId=result.getUserid();
            tvName.setText(result.getAlbname());
            L.i("prince", "result.getAlbname()===" + result.getAlbname());
            tvCommonCount.setText(result.getNote_num());
            tvPraiseCount.setText(result.getListen_num());
            // The album picture is blurred for the background, with a fallback image shown while
            // loading and on error.
            Glide.with(this).load(result.getAlbpic()).centerCrop().transform(new FastBlur(this, 40))
                    .error(R.mipmap.fm_background).placeholder(R.mipmap.fm_background).into(ivBackground);
            if (result.getIf_like().equals("yes")) {
                ivPraise.setImageResource(R.mipmap.thump_up2);
            } else {
                ivPraise.setImageResource(R.mipmap.thump_up1);
            }
            SharedPrefUtil.putString(getApplicationContext(), "album_picture", result.getAlbpic()
            );
            musicUrl = result.getVideo_url();
            tvSumTime.setText(result.getLongtime());
            mData = result.getList();
            // Picks the item whose URL matches the info's URL. The last match wins, and with no
            // match position keeps its earlier value, 0 on a fresh start.
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).getVideo_url().equals(musicUrl)) {
                    position = i;
                }
            }
            // Must be set before pause() below, because pause() reads music.getVideo_url(). With
            // no items, play() only shows its toast.
            if (mData.size() > 0) {
                music = mData.get(position);
            }
            // Both branches end in play(). Type "1" first broadcasts a pause for the matched item.
            if (type.equals("1") && music != null) {
                pause();
                play();
            } else {
                play();
            }
        } else {
            ToastUtils.showShort(ProgramPlayingActivity.this, result.getMsg());
        }
    }

    @Override
    public void programMessageSuccess(ResultBean result) {

    }

    @Override
    public void programPraiseSuccess(ResultBean result) {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        ToastUtils.showShort(ProgramPlayingActivity.this, result.getMsg());

        if (result.getReturnvalue().equals("true")) {
            ivPraise.setImageResource(R.mipmap.thump_up2);
        }
    }

    @Override
    public void programMessageListPraiseSuccess(ResultBean result) {

    }

    @Override
    public void programMessageListSuccess(ProgramMessageBean result) {

    }

    @Override
    public void onFailure(String failedMessage) {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    private ProgramPlayingVpAdapter mVpAdapter;

    /**
     * Receives share outcomes only from the popup's ShareAction calls and reports each as a toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            ToastUtils.showShort(ProgramPlayingActivity.this, "分享成功啦！");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showShort(ProgramPlayingActivity.this, "分享失败啦！");
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
                Log.d("throw", "throw:" + t.getLocalizedMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showShort(ProgramPlayingActivity.this, "分享取消了！");
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //响应按键事件
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isPlaying) {
                adkForPermission();
            } else {
                this.finish();
            }
        }
        return false;
    }


    //下载状态的回调
    @Override
    public void onFileDownloadStatusWaiting(DownloadFileInfo downloadFileInfo) {

    }

    @Override
    public void onFileDownloadStatusPreparing(DownloadFileInfo downloadFileInfo) {

    }

    @Override
    public void onFileDownloadStatusPrepared(DownloadFileInfo downloadFileInfo) {

    }

    @Override
    public void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo, float downloadSpeed, long remainingTime) {
    }

    @Override
    public void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo) {

    }

    @Override
    public void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo) {
        ToastUtils.showShort(this, "下载完成！");
        String url = downloadFileInfo.getUrl();
        for (ProgramInfoBean.ListBean item : mData) {
            if (item.getVideo_url().equals(url)) {
                FileDownloader.rename(url, item.getBtitle() + ".mp3", true, null);
                break;
            }
        }
    }

    @Override
    public void onFileDownloadStatusFailed(String url, DownloadFileInfo downloadFileInfo, FileDownloadStatusFailReason failReason) {
        String failType = failReason.getType();
        failReason.getUrl();
        if(FileDownloadStatusFailReason.TYPE_URL_ILLEGAL.equals(failType)){
            ToastUtils.showShort(ProgramPlayingActivity.this,"下载连接错误！");
        } else if(FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_IS_FULL.equals(failType)){
            //下载失败类型：存储空间不足
            ToastUtils.showShort(ProgramPlayingActivity.this,"存储空间不足！");
        } else if(FileDownloadStatusFailReason.TYPE_NETWORK_DENIED.equals(failType)){
            //下载失败类型：无法连接网络
            ToastUtils.showShort(ProgramPlayingActivity.this,"无法连接网络，请检查网络！");
        } else if(FileDownloadStatusFailReason.TYPE_NETWORK_TIMEOUT.equals(failType)){
            //下载失败类型：连接超时
            ToastUtils.showShort(ProgramPlayingActivity.this,"连接超时！");
        } else { //其他类型：未知错误
            ToastUtils.showShort(ProgramPlayingActivity.this,"未知错误！");
        }

    }
}
