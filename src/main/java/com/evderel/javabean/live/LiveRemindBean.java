package com.evderel.javabean.live;

import com.evderel.javabean.GeneralBean;

/**
 * Reply of LiveAPI.liveRemind.
 */
public class LiveRemindBean extends GeneralBean {
}
