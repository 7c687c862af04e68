package com.evderel.javabean.fm;

import java.util.List;

/**
 * Holds a status string and a list of user rows, each with a username, upic and userid as strings.
 * The list stays null unless filled and is returned without copying.
 */
public class RandomUserBean {
    private String returnvalue;
    private List<ListBean> list;

    public String getReturnvalue() {
        return returnvalue;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String username;
        private String upic;
        private String userid;

        public String getUsername() {
            return username;
        }

        public String getUpic() {
            return upic;
        }

        public String getUserid() {
            return userid;
        }
    }
}
