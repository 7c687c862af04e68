/*
 * Wraps a search result page: a returnvalue text, result rows and a countall total. The rows have
 * the same post fields as MyWeiboListBean's plus username. They are a separate class, so neither
 * can be passed where the other is expected.
 */
package com.evderel.javabean.weibo;

import java.util.List;

public class SearchWeiboBean {
    private String returnvalue;
    private List<ListBean> list;
    /**
     * Total as text, kept apart from the list. A page of 10 rows can come with countall "57", and
     * nothing here links the two.
     */
    private String countall;

    public String getReturnvalue() {
        return returnvalue;
    }

    public List<ListBean> getList() {
        return list;
    }

    public String getCountall() {
        return countall;
    }

    /**
     * Every field except piclist is text. getPiclist returns the stored list itself.
     */
    public static class ListBean {
        private String wb_type;
        private List<String> piclist;
        private String wb_title;
        /**
         * A text count, not checked against piclist.
         */
        private String wb_picnum;
        private String indbdate;
        private String username;
        private String wb_pic;
        private String id;

        public String getWb_type() {
            return wb_type;
        }

        public List<String> getPiclist() {
            return piclist;
        }

        public String getWb_title() {
            return wb_title;
        }

        public String getWb_picnum() {
            return wb_picnum;
        }

        public String getIndbdate() {
            return indbdate;
        }

        public String getUsername() {
            return username;
        }

        public String getWb_pic() {
            return wb_pic;
        }

        public String getId() {
            return id;
        }
    }
}
