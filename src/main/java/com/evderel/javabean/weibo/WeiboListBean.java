/*
 * Wraps a feed reply: a returnvalue text and post rows. Four row fields have setters —
 * if_attention, wb_sharenum, wb_likenum and if_like — so a shown row can reflect a follow, share
 * or like without refetching. Every other field is read-only after parsing. All counts are text,
 * so each local change means parse, adjust and store back.
 */
package com.evderel.javabean.weibo;

import java.util.List;

public class WeiboListBean {
    private String returnvalue;
    private List<ListBean> list;

    public String getReturnvalue() {
        return returnvalue;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Each row holds its own copy of the author's fields. Two rows by the same userid don't share
     * if_attention, so updating one row leaves the other unchanged unless the caller updates both.
     */
    public static class ListBean {
        private String userid;
        /**
         * Follow state kept as raw text. Only this row's copy changes through the setter.
         */
        private String if_attention;
        private String wb_sharenum;
        private String id;
        private String wb_pic;
        private List<String> piclist;
        private String wb_title;
        private String wb_type;
        private String upic;
        private String step;
        private String username;
        private String city;
        private String wb_lead;
        private String indbdate;
        private String wb_picnum;
        private String wb_likenum;
        private String wb_leavenum;
        private String if_top;
        private String if_like;

        public String getUserid() {
            return userid;
        }

        public String getIf_attention() {
            return if_attention;
        }

        /**
         * Stores the value with no checks and tells no one. A list adapter must still refresh the
         * row itself.
         */
        public void setIf_attention(String if_attention) {
            this.if_attention = if_attention;
        }

        public String getWb_sharenum() {
            return wb_sharenum;
        }

        /**
         * Share count as text. A local share goes "8" to 8 + 1 to "9" before it is stored here.
         */
        public void setWb_sharenum(String wb_sharenum) {
            this.wb_sharenum = wb_sharenum;
        }

        public String getId() {
            return id;
        }

        public String getWb_pic() {
            return wb_pic;
        }

        /**
         * Returns the stored list, not a copy, and may return null. Its size is not checked
         * against wb_picnum.
         */
        public List<String> getPiclist() {
            return piclist;
        }

        public String getWb_title() {
            return wb_title;
        }

        public String getWb_type() {
            return wb_type;
        }

        public String getUpic() {
            return upic;
        }

        public String getStep() {
            return step;
        }

        public String getUsername() {
            return username;
        }

        public String getCity() {
            return city;
        }

        public String getWb_lead() {
            return wb_lead;
        }

        public String getIndbdate() {
            return indbdate;
        }

        public String getWb_picnum() {
            return wb_picnum;
        }

        public String getWb_likenum() {
            return wb_likenum;
        }

        /**
         * Like count as text, e.g. "12" becomes "13" after a local like. The value is stored
         * exactly as given, even null.
         */
        public void setWb_likenum(String wb_likenum) {
            this.wb_likenum = wb_likenum;
        }

        public String getWb_leavenum() {
            return wb_leavenum;
        }

        public String getIf_top() {
            return if_top;
        }

        public String getIf_like() {
            return if_like;
        }

        /**
         * Like state as raw text. Change it together with wb_likenum, or the row shows a state and
         * a count that disagree.
         */
        public void setIf_like(String if_like) {
            this.if_like = if_like;
        }
    }
}
