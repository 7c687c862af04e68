package com.evderel.javabean;

/**
 * Reply of MainAPI.activityVideo; no caller reads a field of it.
 */
public class ActivityVideoBean {
}
