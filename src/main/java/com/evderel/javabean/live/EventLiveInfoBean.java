package com.evderel.javabean.live;

/**
 * Reply of LiveAPI.eventLiveInfo; no caller reads a field of it.
 */
public class EventLiveInfoBean {
}
