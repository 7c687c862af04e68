package com.evderel.javabean;

/**
 * Reply of LiveVideoAPI.loginOpen/loginTicket/loginFilter; no caller reads a field of it.
 */
public class LiveBean {
}
