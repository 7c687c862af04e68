package com.evderel.javabean.weibo;

/**
 * Reply of WeiboAPI.getVideoSign; no caller reads a field of it.
 */
public class UploadVideoSignBean {
}
