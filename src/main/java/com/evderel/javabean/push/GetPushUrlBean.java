/*
 * Holds a push address reply: returnvalue and msg status texts, a push_url, and vid and groupid
 * values returned as text. Absent keys leave null, so callers should check push_url before using
 * it.
 */
package com.evderel.javabean.push;

public class GetPushUrlBean {
    private String returnvalue;
    private String msg;
    private String push_url;
    private String vid;
    private String groupid;

    public String getReturnvalue() {
        return returnvalue;
    }

    public String getMsg() {
        return msg;
    }

    public String getPush_url() {
        return push_url;
    }

    public String getVid() {
        return vid;
    }

    public String getGroupid() {
        return groupid;
    }
}
