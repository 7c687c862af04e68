package com.evderel.javabean;

/**
 * Reply of MainAPI.thumb; no caller reads a field of it.
 */
public class ThumbBean {
}
