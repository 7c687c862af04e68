/*
 * Shared constants: request codes, crop size, upload and order-state flags sent as strings, and
 * paging settings.
 */
package com.evderel.util;

public class ConstantUtils {
    /**
     * Mutable, process-wide page counter; AlbumInfoActivity sets it to 1 for a fresh load and adds
     * 1 for each load-more, and any other code that uses it shares this same value.
     */
    public static int PAGENO = 1;
    /** 裁剪图片 */
    public static final int CROP_PICTURE = 0x01;
    /** 发送消息 */
    public static final int SEND_MESSAGE = 0x02;
    /** 裁剪图片的宽 */
    public static final String CROP_PICTURE_WIDTH = "200";
    /** 裁剪图片的高 */
    public static final String CROP_PICTURE_HEIGHT = "200";
    /** 上传标记（用户头像） */
    public static final String UP_FLAG_USER_HEADER = "1";
    /** 上传标记（照片） */
    public static final String UP_FLAG_PHOTO = "2";
    /** 上传标记（视频封面） */
    public static final String UP_FLAG_VIDEO_COVER = "4";
    /** 上传标记（播客封面） */
    public static final String UP_FLAG_PODCAST_COVER = "5";
    /** 上传标记（专辑封面） */
    public static final String UP_FLAG_ALBUM_COVER = "6";
    /** 上传标记（节目封面） */
    public static final String UP_FLAG_PROGRAM_COVER = "10";
    /** 未付款订单 */
    public static final String NO_PAYMENT_ORDER_NSTATE = "1";
    /** 已付款订单 */
    public static final String PAID_ORDER_NSTATE = "10";
    /** 已取消订单 */
    public static final String CANCEL_ORDER_NSTATE = "100";
    /** 音频文件 */
    public static final int AUDIO_FILE = 0x20;
    /** 分页参数 */
    public static final int PAGESIZE = 10;
    /** 播客封面修改参数 */
    public static final String MODIFY_PODCAST_COVER = "11";
}
