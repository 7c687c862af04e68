package com.evderel.javabean;

/**
 * Reply of MainAPI.hxidToUserid; no caller reads a field of it.
 */
public class HxidToUseridBean {
}
