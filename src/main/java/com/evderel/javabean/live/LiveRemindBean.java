package com.evderel.javabean.live;

/**
 * Reply of LiveAPI.liveRemind (AnchorInfoLiveFragment only compares the body itself); no caller reads a field of it.
 */
public class LiveRemindBean {
}
