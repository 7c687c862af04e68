package com.evderel.javabean.mine;

/**
 * Reply of MyDianboAPI.myDianbo; no caller reads it.
 */
public class MyDianboBean {
}
