package com.evderel.javabean.live;

/**
 * Reply of LiveAPI.ifAppliedEventLiveBean; no caller reads a field of it.
 */
public class IfAppliedEventLiveBean {
}
