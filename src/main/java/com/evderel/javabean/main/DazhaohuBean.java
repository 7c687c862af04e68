package com.evderel.javabean.main;

/**
 * Reply of MainAPI.dazhaohu; no caller reads a field of it.
 */
public class DazhaohuBean {
}
