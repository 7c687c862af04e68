package com.evderel.javabean.live;

/**
 * Reply of LiveAPI.userStep; no caller reads a field of it.
 */
public class RecordingBean {
}
