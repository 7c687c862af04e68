/*
 * Runs one MediaPlayer inside a started service and drives it through broadcasts. Play, pause,
 * seek and next-track requests arrive at the inner receiver, which calls play, pause or seekTo.
 * The service answers with broadcasts of its own when a track starts, pauses or ends. A background
 * thread polls the player once a second while it plays and broadcasts its position and duration.
 * Pause state is kept in seekToTime, isPause and pauseUrl, so a later play of the same path
 * resumes instead of reloading. onCreate builds the player before the thread and the receiver use
 * it, and onDestroy stops both before it releases the player.
 */
package com.evderel.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.evderel.util.IURL;
import com.evderel.util.L;

/**
 * 自定义服务
 */
public class MusicService extends Service {

    /**
     * Shared statically; it is null before onCreate runs and again after onDestroy.
     */
    public static MediaPlayer player = null;
    MusicReceiver receiver = null;
    /**
     * Position in milliseconds that pause saves and play uses to resume; seekTo also writes it.
     */
    int seekToTime = 0;
    boolean isPause = false;//是否是暂停
    String pauseUrl = "";//给一个暂停播放的url
    Thread updateThread = null;//一个子线程用于更新进度条
    /**
     * Loop flag for the progress thread; volatile so the write in onDestroy is seen by that
     * thread, which checks it only after each one-second sleep.
     */
    volatile boolean isScan = true;

    @Override
    public void onCreate() {
        super.onCreate();
        L.e("prince", "音乐播放的服务已经启动");
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        //音乐准备完成
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.start();
            }
        });
        //播放完成
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                Intent intent = new Intent();
                intent.setAction(IURL.MUSIC_UPDATENEXT_ACTION);
                sendBroadcast(intent);
            }
        });
        //播放出错
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                return true;
            }
        });
        //创建子线程
        updateThread = new Thread(new Runnable() {
            @Override
            public void run() {
                L.e("prince", "子线程启动");
                try {
                    int currentPos = 0;
                    int duration = 0;
                    // Example: 65 s into a 240 s track the broadcast carries cp=65000 and
                    // duration=240000; nothing is sent while paused or stopped, but the loop still
                    // wakes every second.
                    while (isScan) {
                        //在播放音乐
                        if (player.isPlaying()) {
                            currentPos = player.getCurrentPosition();
                            duration = player.getDuration();
                            //广播通知更新进度
                            Intent intent = new Intent();
                            intent.putExtra("cp", currentPos);
                            intent.putExtra("duration", duration);
                            intent.setAction(IURL.MUSIC_UPDATEPROGRESS_ACTION);
                            sendBroadcast(intent);
                        }
                        //休眠
                        Thread.sleep(1000);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        //开启子线程
        updateThread.start();
        this.registerMyReceiver();
    }

    /**
     * 注册广播接收者
     */
    private void registerMyReceiver() {
        receiver = new MusicReceiver();
        IntentFilter filter=new IntentFilter();
        filter.addAction(IURL.MUSIC_PLAY_ACTION);
        filter.addAction(IURL.MUAIC_PAUSE_ACTION);
        filter.addAction(IURL.MUSIC_PROGRESS_ACTION);
        filter.addAction(IURL.MUSIC_PLAYNEXT_ACTION);
        registerReceiver(receiver, filter);
    }


    /**
     * 自定义的广播接收者
     */
    public class MusicReceiver extends BroadcastReceiver {
        /**
         * Play and next both go through play, so a next-track path equal to pauseUrl resumes from
         * the saved position instead of restarting.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (IURL.MUSIC_PLAY_ACTION.equals(action)) {
                //播放音乐
                String musicpath = intent.getStringExtra("musicpath");
                L.e("prince","musicpath="+musicpath);
                play(musicpath);
            } else if (IURL.MUAIC_PAUSE_ACTION.equals(action)) {
                //暂停音乐
                String musicpath = intent.getStringExtra("musicpath");
                pause(musicpath);
            } else if (IURL.MUSIC_PROGRESS_ACTION.equals(action)) {
                //拖动进度条
                int progress = intent.getIntExtra("progress", 0);
                // progress is a percentage of the track, and 0 when the extra is missing.
                seekTo(progress);
            } else if(IURL.MUSIC_PLAYNEXT_ACTION.equals(action)){
                //播放下一首
                String musicpath = intent.getStringExtra("musicpath");
                play(musicpath);
            }
        }
    }

    /**
     * 绑定服务
     * @return
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * 播放
     * @param musicpath 播放的路径
     */
    public void play(String musicpath){
        try {
            // Resumes only when paused and the same path is requested; any other path resets the
            // player and loads it from scratch. A null path throws inside the try, so nothing is
            // played or broadcast.
            if (isPause==true && musicpath.equals(pauseUrl)) {
                player.seekTo(seekToTime);
                player.start();
                // Cleared once it has been used to resume.
                seekToTime = 0;
            } else {
                player.reset();
                player.setDataSource(this, Uri.parse(musicpath));
                player.prepareAsync();//异步网络文件可以播放
            }

            //更新暂停的状态标识
            isPause = false;

            //发送广播，告知正在播放的音乐的Url
            Intent intent = new Intent();
            intent.setAction(IURL.MUSIC_WIDGET_PLAY_ACTION);
            intent.putExtra("musicpath", musicpath);
            sendBroadcast(intent);
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * 拖拽进度条
     * @param progress
     */
    public void seekTo(int progress){
        // Integer math in milliseconds: a duration of 240000 with progress 25 gives 240000*25/100
        // = 60000; multiplying first keeps the fraction from truncating to zero.
        seekToTime = player.getDuration()*progress/100;
        player.seekTo(seekToTime);
    }

    /**
     * 暂停
     * @param musicpath
     */
    public void pause(String musicpath){
        // Does nothing unless the player is playing, so a second pause sends no broadcast and
        // keeps the earlier saved state.
        if (player.isPlaying()) {
            pauseUrl=musicpath;
            seekToTime = player.getCurrentPosition();
            isPause = true;//更新暂停的状态
            player.pause();
            Intent intent = new Intent();
            intent.setAction(IURL.MUSIC_WIDGET_PAUSE_ACTION);
            intent.putExtra("musicpath",musicpath);
            sendBroadcast(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag and the receiver are dealt with first; the thread may still be sleeping and
        // wakes once more before it sees the flag.
        isScan=false;//把子线程停止掉
        unregisterReceiver(receiver);
        player.release();
        player = null;
    }
}
