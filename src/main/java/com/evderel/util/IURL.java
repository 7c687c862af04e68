/*
 * Broadcast action strings used as intent actions. MusicService registers for play, pause,
 * progress and next, and sends update-next, update-progress, playing and pausing broadcasts with
 * these values; the rest are not used in the service.
 */
package com.evderel.util;

public class IURL {

    /** 音乐播放 */
    public static final String MUSIC_PLAY_ACTION = "com.evderel.player.MUSICPLAY";
    /** 音乐暂停 */
    public static final String MUAIC_PAUSE_ACTION = "com.evderel.player.MUSICPAUSE";
    /** 音乐播放进度条更新 */
    public static final String MUSIC_PROGRESS_ACTION = "com.evderel.player.MUSICPROGRESS";
    /** 音乐下一首 */
    public static final String MUSIC_PLAYNEXT_ACTION = "com.evderel.player.PLAYNEXT";
    /** 音乐更新到下一首 */
    public static final String MUSIC_UPDATENEXT_ACTION = "com.evderel.player.UPEATENEXT";
    /** 音乐播放进度更新 */
    public static final String MUSIC_UPDATEPROGRESS_ACTION = "com.evderel.player.UPDATEPROGRESS";
    /** 音乐开始播放 */
    public static final String MUSIC_WIDGET_PLAY_ACTION = "com.evderel.player.PLAYING";
    /** 音乐暂停播放 */
    public static final String MUSIC_WIDGET_PAUSE_ACTION = "com.evderel.player.PAUSEING";
    /** 音乐加载结束 */
    public static final String MUSIC_LOADEND_ACTION = "com.evderel.player.MUSICSLOADEND";

    public static final String FLOAT_MUSIC = "com.evderel.player.FLOAT";

}
