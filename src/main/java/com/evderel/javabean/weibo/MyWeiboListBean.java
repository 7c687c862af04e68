/*
 * Holds a page of the user's own posts: a returnvalue text, a countall total and the post rows.
 * Rows pair a cover wb_pic with a piclist of further texts and a wb_picnum count. None of these
 * are cross-checked here.
 */
package com.evderel.javabean.weibo;

import java.util.List;

public class MyWeiboListBean {
    private String returnvalue;
    /**
     * countall is its own text field, not derived from list. Nothing here keeps it equal to
     * list.size().
     */
    private String countall;
    private List<ListBean> list;

    public String getReturnvalue() {
        return returnvalue;
    }

    public String getCountall() {
        return countall;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String wb_type;
        private String wb_pic;
        private String id;
        /**
         * piclist is a list of strings that can be null or empty independently of wb_pic.
         */
        private List<String> piclist;
        private String wb_title;
        private String indbdate;
        /**
         * wb_picnum is text, separate from piclist. Reading "3" says nothing certain about
         * piclist.size().
         */
        private String wb_picnum;

        public String getWb_type() {
            return wb_type;
        }

        public String getWb_pic() {
            return wb_pic;
        }

        public String getId() {
            return id;
        }

        public List<String> getPiclist() {
            return piclist;
        }

        public String getWb_title() {
            return wb_title;
        }

        public String getIndbdate() {
            return indbdate;
        }

        public String getWb_picnum() {
            return wb_picnum;
        }
    }
}
