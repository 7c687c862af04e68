package com.evderel.javabean.live;

import com.evderel.javabean.push.GetPushUrlBean;

/**
 * Reply of LiveAPI.eventLiveInfo: the passed event live's push URL, live id (vid) and chat room
 * (groupid), as create_live answers them.
 */
public class EventLiveInfoBean extends GetPushUrlBean {
}
