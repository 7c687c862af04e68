/*
 * Plays one local audio file whose path and name arrive in the starting intent. initData stops
 * other playback (the floating window, its service and the music service), reads the file's
 * duration, starts a new MediaPlayer and a 50 ms timer. The timer pushes the position into the
 * seek bar and, through mHandler, into the elapsed-time text. The isSeekBarChanging flag, set by
 * the seek-bar listener, stops the timer from fighting a drag. Bound click methods toggle
 * playback, close the screen or open a share popup, and onDestroy releases the player and cancels
 * the timer under the same lock the timer uses.
 */
package com.evderel.view.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderel.R;
import com.evderel.core.BaseAppCompatActivity;
import com.evderel.customview.MyWindowManager;
import com.evderel.service.FloatWindowService;
import com.evderel.service.MusicService;
import com.evderel.util.ToastUtils;
import com.evderel.widget.CircleImageView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class LocalPlayActivity extends BaseAppCompatActivity {

    /**
     * Created in initData and set to null in onDestroy while holding the activity lock, which the
     * timer also takes before reading it.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Message code the timer thread sends to mHandler to request an elapsed-time text update.
     */
    private final static int UPDATE_TIME = 1;
    @Bind(R.id.tv_name) TextView tvName;
    @Bind(R.id.iv_arrow_down) ImageView ivArrowDown;
    @Bind(R.id.iv_share) ImageView ivShare;
    @Bind(R.id.rlt_title) RelativeLayout rltTitle;
    @Bind(R.id.iv_background) ImageView ivBackground;
    @Bind(R.id.tv_playing_time) TextView tvPlayingTime;
    @Bind(R.id.tv_long_time) TextView tvLongTime;
    @Bind(R.id.seek_bar) SeekBar seekBar;
    @Bind(R.id.rl_seek_bar) RelativeLayout rlSeekBar;
    @Bind(R.id.civ_program) CircleImageView civProgram;
    @Bind(R.id.iv_previous)ImageView ivPrevious;
    @Bind(R.id.iv_play_pause) ImageView ivPlayPause;
    @Bind(R.id.iv_next) ImageView ivNext;
    @Bind(R.id.ll) LinearLayout ll;
    /**
     * True while the user holds the seek bar thumb. The timer skips its updates while it is true,
     * so the thumb stays where the finger put it.
     */
    private boolean isSeekBarChanging = false;
    private Timer timer;
    private String filePath;
    private Animation animation;
    /**
     * Playback position in milliseconds, recorded by playOrPause when it pauses.
     */
    private int currentPostion;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_local_play;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    protected void initListeners() {

        // The disc rotation stops and the button shows the play icon again, so the next tap goes
        // to the start branch of playOrPause.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {//播放完毕
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                civProgram.clearAnimation();
                ivPlayPause.setImageResource(R.mipmap.play);

            }
        });

        // 拖动进度条时暂停刷新，松手后跳转播放位置
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // 当进度条的值改变时触发
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            // Raising the flag at the start of the drag stops the 50 ms timer from overwriting the
            // progress the user is setting.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeekBarChanging = true;
            }

            // 当停止滑动的时候触发
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                isSeekBarChanging = false;
                // Progress is in milliseconds because setMax used the duration in ms, so the thumb
                // position maps straight to a seekTo offset. For example, a thumb at 90000 jumps
                // playback to 1:30.
                mediaPlayer.seekTo(seekBar.getProgress());//跳转到要播放的时间
            }
        });

    }

    @Override
    protected void initData() {
        // Removes the small floating window and stops both services, so their playback does not
        // overlap this player.
        MyWindowManager.removeSmallWindow(getApplicationContext());

        Intent intent = new Intent(this, FloatWindowService.class);
        stopService(intent);

        Intent intent1 = new Intent(this, MusicService.class);
        stopService(intent1);

        // MusicService.player is a static player shared through the class; stopping it halts audio
        // the service had started.
        if (MusicService.player != null) {
            MusicService.player.stop();
        }
        filePath = getIntent().getStringExtra("file_path");
        // The title is the file name up to its first ".mp3", so "song.mp3" shows "song". The name
        // must contain ".mp3": otherwise indexOf returns -1 and substring throws.
        tvName.setText(getIntent().getStringExtra("file_name").substring(0,getIntent().getStringExtra("file_name").indexOf(".mp3")));

        // A throwaway player, created only to read the duration and released at once; playback
        // uses the separate mediaPlayer below.
        MediaPlayer player = MediaPlayer.create(this, Uri.fromFile(new File(filePath)));
        long currentTime = player.getDuration();//歌曲的长度
        player.release();
        // For example, a duration of 215000 ms shows as "03:35".
        String time = formatLongToTimeStr(currentTime);
        tvLongTime.setText(time);

        seekBar.setProgress(0);
        // The max is the duration in ms, so the timer's progress values and the seekTo offsets
        // share one unit.
        seekBar.setMax((int) currentTime);
        animation = AnimationUtils.loadAnimation(this,R.anim.music_play_animation);//加载动画
        // Linear interpolation keeps the rotation speed constant, so the disc does not ease in and
        // out on each repeat.
        LinearInterpolator lin = new LinearInterpolator();//设置动画匀速运动
        animation.setInterpolator(lin);

        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(filePath);

            // prepare is synchronous, so start only runs once the data source is ready.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
        civProgram.startAnimation(animation);
        int finalTime = mediaPlayer.getCurrentPosition();

        // The timer runs on its own thread with no initial delay and a 50 ms period, so the seek
        // bar moves about twenty times a second.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Locks the activity, as onDestroy does while releasing the player, so a tick
                // cannot query a player that is being released. The null check then skips ticks
                // after release.
                synchronized (LocalPlayActivity.this) {
                    if (!isSeekBarChanging && mediaPlayer != null) {
                        seekBar.setProgress(mediaPlayer.getCurrentPosition());
                        // The seek bar is set directly here, while the text update travels to
                        // mHandler with the position in arg1.
                        Message msg = mHandler.obtainMessage(UPDATE_TIME);
                        msg.arg1 = mediaPlayer.getCurrentPosition();
                        mHandler.sendMessage(msg);
                    }
                }
            }
        }, 0, 50);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @Bind fields and @OnClick methods through LocalPlayActivity$$ViewBinder after
        // super.onCreate returns.
        ButterKnife.bind(this);
    }

    /**
     * Chooses its branch by isPlaying. Pausing stops the rotation, shows the play icon and records
     * the position. Resuming calls start, which continues from the paused position, restarts the
     * rotation and shows the pause icon.
     */
    @OnClick(R.id.iv_play_pause) public void playOrPause(){
        if (mediaPlayer.isPlaying()){
            mediaPlayer.pause();
            civProgram.clearAnimation();
            ivPlayPause.setImageResource(R.mipmap.play);
            currentPostion = mediaPlayer.getCurrentPosition();
        } else {
            mediaPlayer.start();
            civProgram.startAnimation(animation);
            ivPlayPause.setImageResource(R.mipmap.pause);
        }
    }

    /**
     * Created with the no-argument constructor while the activity is constructed, so it handles
     * the timer's messages on the main thread's looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_TIME:
                    // The check covers a message delivered after the binder's unbind has cleared
                    // the field.
                    if (tvPlayingTime != null) {
                        tvPlayingTime.setText(formatLongToTimeStr(Long.valueOf(msg.arg1)));// 更新文本
                    }

                    break;
            }

        }
    };

    // 将长整型的时间数 转换成字符串
    private static String formatLongToTimeStr(Long mills) {

        int hour = 0;
        int minute = 0;
        int second = 0;

        // Drops the millisecond remainder, then carries seconds into minutes and minutes into
        // hours. For example, 3725000 ms gives 3725 s, then 62 min 5 s, then 1 h 2 min, which
        // prints "1:02:05"; 65000 ms prints "01:05".
        second = mills.intValue() / 1000;//1000变为秒

        if (second >= 60) {
            minute = second / 60;
            second = second % 60;
        }
        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
        }


        // Minutes and seconds are always padded to two digits; hours appear, unpadded, only when
        // nonzero.
        return ((hour > 0 ? hour + ":" : "") + getTwoLength(minute) + ":" + getTwoLength(second));
    }

    // 将单数转换为两位数 ，比如3转化为03，但是15则不变
    private static String getTwoLength(final int data) {
        return data < 10 ? "0" + data : "" + data;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        /**
         * 释放各种资源
         */
        synchronized (this) {
            // Stops and releases the player, then nulls it, so any later timer tick sees null and
            // does nothing.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
        // Cancelling stops future ticks; the timer is nulled so the cancel happens only once.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @OnClick(R.id.iv_arrow_down) public void arrowDown(){
        finish();
    }

    @OnClick(R.id.iv_share)public void share(){
        // The popup is anchored to the share icon's window.
        showPopupWindow(ivShare);
    }
    /**
     * Callback shared by every share action in the popup. Each outcome shows a short toast, and an
     * error also logs the throwable's messages when one is given.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);

            ToastUtils.showShort(LocalPlayActivity.this, "分享成功啦！");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showShort(LocalPlayActivity.this, "分享失败啦！");
            if(t!=null){
                Log.d("throw","throw:"+t.getMessage());
                Log.d("throw","throw:"+t.getLocalizedMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showShort(LocalPlayActivity.this, "分享取消了！");
        }
    };

    /**
     * Inflates share_popup_window, finds its five platform rows and shows them in a full-width,
     * content-height popup. Each row starts a share with the same text, link, icon and title,
     * differing only in the target platform, and then dismisses the popup.
     */
    private void showPopupWindow(View v) {
        View popView = View.inflate(this, R.layout.share_popup_window, null);
        LinearLayout llShareFriendsCircle = (LinearLayout) popView.findViewById(R.id.ll_share_friends_circle);
        LinearLayout llShareWeChat = (LinearLayout) popView.findViewById(R.id.ll_share_we_chat);
        LinearLayout llShareQQ = (LinearLayout) popView.findViewById(R.id.ll_share_qq);
        LinearLayout llShareQQQzone = (LinearLayout) popView.findViewById(R.id.ll_share_qq_qzone);
        LinearLayout llShareWeiBo = (LinearLayout) popView.findViewById(R.id.ll_share_weibo);

        final PopupWindow popWindow = new PopupWindow(popView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        popWindow.setAnimationStyle(R.style.AnimBottom);
        // The popup takes focus, so it receives input ahead of the screen behind it.
        popWindow.setFocusable(true);

        llShareFriendsCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareAction(LocalPlayActivity.this)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withText("示例交友app期待您的加入，快来吧~"
                        )
                        .withTargetUrl("http://www.share-demo.example/h5/share/APPdownload.html")
                        .withMedia(new UMImage(LocalPlayActivity.this, R.mipmap.ic_appicon))
                        .withTitle("示例交友")
                        .setCallback(umShareListener)
                        .share();
                popWindow.dismiss();
            }
        });
        llShareWeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareAction(LocalPlayActivity.this)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .withText("示例交友app期待您的加入，快来吧~"
                        )
                        .withTargetUrl("http://www.share-demo.example/h5/share/APPdownload.html")
                        .withMedia(new UMImage(LocalPlayActivity.this, R.mipmap.ic_appicon))
                        .withTitle("示例交友")
                        .setCallback(umShareListener)
                        .share();
                popWindow.dismiss();
            }
        });
        llShareQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareAction(LocalPlayActivity.this)
                        .setPlatform(SHARE_MEDIA.QQ)
                        .withText("示例交友app期待您的加入，快来吧~"
                        )
                        .withTargetUrl("http://www.share-demo.example/h5/share/APPdownload.html")
                        .withMedia(new UMImage(LocalPlayActivity.this, R.mipmap.ic_appicon))
                        .withTitle("示例交友")
                        .setCallback(umShareListener)
                        .share();
                popWindow.dismiss();
            }
        });
        llShareQQQzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareAction(LocalPlayActivity.this)
                        .setPlatform(SHARE_MEDIA.QZONE)
                        .withText("示例交友app期待您的加入，快来吧~"
                        )
                        .withTargetUrl("http://www.share-demo.example/h5/share/APPdownload.html")
                        .withMedia(new UMImage(LocalPlayActivity.this, R.mipmap.ic_appicon))
                        .withTitle("示例交友")
                        .setCallback(umShareListener)
                        .share();
                popWindow.dismiss();
            }
        });
        llShareWeiBo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareAction(LocalPlayActivity.this)
                        .setPlatform(SHARE_MEDIA.SINA)
                        .withText("示例交友app期待您的加入，快来吧~"
                        )
                        .withTargetUrl("http://www.share-demo.example/h5/share/APPdownload.html")
                        .withMedia(new UMImage(LocalPlayActivity.this, R.mipmap.ic_appicon))
                        .withTitle("示例交友")
                        .setCallback(umShareListener)
                        .share();
                popWindow.dismiss();
            }
        });
        ColorDrawable dw = new ColorDrawable(0x30000000);
        popWindow.setBackgroundDrawable(dw);

        // Shown at the bottom of the window that contains v, with no offset.
        popWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

}
