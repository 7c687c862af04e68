package com.evderel.javabean.login;

/**
 * Reply of LoginAPI.regist/registSecond; no caller reads a field of it.
 */
public class RegistBean {
}
