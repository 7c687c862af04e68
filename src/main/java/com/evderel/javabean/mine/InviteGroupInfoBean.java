/*
 * Carries the groupInfo reply: a returnvalue status text and a list of rows, each holding a userid
 * and a upic value. Absent keys leave their fields null.
 */
package com.evderel.javabean.mine;

import java.util.List;

/**
 * Reply of InviteFriendsAPI.groupInfo.
 */
public class InviteGroupInfoBean {
    private String returnvalue;
    private List<ListBean> list;

    public String getReturnvalue() {
        return returnvalue;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Getters return the stored values as they are, with no defaulting.
     */
    public static class ListBean {
        private String userid;
        private String upic;

        public String getUserid() {
            return userid;
        }

        public String getUpic() {
            return upic;
        }
    }
}
