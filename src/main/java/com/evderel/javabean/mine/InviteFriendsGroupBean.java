/*
 * Holds the groupCount reply as text fields and a list of group rows. No code here converts or
 * checks the values. Any field whose key the reply lacks stays null.
 */
package com.evderel.javabean.mine;

import java.util.List;

/**
 * Reply of InviteFriendsAPI.groupCount; count and groupid are numeric text.
 */
public class InviteFriendsGroupBean {
    private String returnvalue;
    private String yqnum;
    private String count;
    private List<ListBean> list;

    public String getReturnvalue() {
        return returnvalue;
    }

    public String getYqnum() {
        return yqnum;
    }

    public String getCount() {
        return count;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * The row carries only groupid. A caller turning it into a number must handle null and
     * non-numeric text.
     */
    public static class ListBean {
        private String groupid;

        public String getGroupid() {
            return groupid;
        }
    }
}
