/*
 * Holds returnvalue, a watch_num count and a user_list of rows with gzuserid and upic. Nothing
 * here ties watch_num to the list's size, so the two can differ.
 */
package com.evderel.javabean.live;

import java.util.List;

public class GetLiveWatchCountBean {
    private String returnvalue;
    private String watch_num;
    private List<UserListBean> user_list;

    public String getReturnvalue() {
        return returnvalue;
    }

    public String getWatch_num() {
        return watch_num;
    }

    public List<UserListBean> getUser_list() {
        return user_list;
    }

    public static class UserListBean {
        private String gzuserid;
        private String upic;

        public String getGzuserid() {
            return gzuserid;
        }

        public String getUpic() {
            return upic;
        }
    }
}
