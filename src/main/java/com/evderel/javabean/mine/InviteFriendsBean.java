/*
 * The outer class declares no fields, so an instance of it holds nothing. All data sits in
 * ListBean rows, each with username, qqbi, upic and step as text.
 */
package com.evderel.javabean.mine;

/**
 * Rows shown by InvitedFriendLvAdapter.
 */
public class InviteFriendsBean {
    public static class ListBean {
        private String username;
        private String qqbi;
        private String upic;
        private String step;

        public String getUsername() {
            return username;
        }

        public String getQqbi() {
            return qqbi;
        }

        public String getUpic() {
            return upic;
        }

        public String getStep() {
            return step;
        }
    }
}
