/*
 * Wraps a page of comments: a returnvalue text, comment rows and a countall total. Each row can
 * have its likenum changed in place, while every other field is read-only after parsing.
 */
package com.evderel.javabean.weibo;

import java.util.List;

public class WeiboCommentListBean {
    private String returnvalue;
    private List<ListBean> list;
    /**
     * countall is text and kept separately from list. For example, list may hold 20 rows while
     * countall is "134", and nothing here relates them.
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
     * Fields are text. step can go to CommonUtil.getLevelImage, which treats null or anything
     * outside "2" to "6" as level 1, and flag is passed along as sent.
     */
    public static class ListBean {
        private String upic;
        private String username;
        private String indbdate;
        private String likenum;
        private String step;
        private String flag;
        private String message;
        private String id;

        public String getUpic() {
            return upic;
        }

        public String getUsername() {
            return username;
        }

        public String getIndbdate() {
            return indbdate;
        }

        public String getLikenum() {
            return likenum;
        }

        /**
         * The only setter, so a like can be shown in place. Since likenum is text, a caller bumps
         * it by parsing, adding and writing back, e.g. "4" to 4 + 1 to "5"; null or non-numeric
         * text makes Integer.parseInt throw.
         */
        public void setLikenum(String likenum) {
            this.likenum = likenum;
        }

        public String getStep() {
            return step;
        }

        public String getFlag() {
            return flag;
        }

        public String getMessage() {
            return message;
        }

        public String getId() {
            return id;
        }
    }
}
