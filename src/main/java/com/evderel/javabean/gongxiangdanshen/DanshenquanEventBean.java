/*
 * Holds a status string and a list of event rows with upic, username, flag_str, indbdate and days,
 * all strings returned as stored.
 */
package com.evderel.javabean.gongxiangdanshen;

import java.util.List;

/**
 * Reply of GongxiangdanshenAPI.getDanshenquanEvent; days is numeric text or null.
 */
public class DanshenquanEventBean {
    private String returnvalue;
    private List<ListBean> list;

    public String getReturnvalue() {
        return returnvalue;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String upic;
        private String username;
        private String flag_str;
        private String indbdate;
        /**
         * This may be null as well as numeric text, so check for null before parsing and decide
         * what to show when the count is absent.
         */
        private String days;

        public String getUpic() {
            return upic;
        }

        public String getUsername() {
            return username;
        }

        public String getFlag_str() {
            return flag_str;
        }

        public String getIndbdate() {
            return indbdate;
        }

        public String getDays() {
            return days;
        }
    }
}
