package com.evderel.javabean.login;

/**
 * Reply of LoginAPI.ifRegistedWechat; no caller reads a field of it.
 */
public class IfRegistedWechatBean {
}
