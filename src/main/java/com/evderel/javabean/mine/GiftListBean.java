/*
 * Holds only a list of rows, with no returnvalue or msg. Each row gives id, gname, qqbi and jpic
 * as text.
 */
package com.evderel.javabean.mine;

import java.util.List;

/**
 * Reply of MineAPI.giftList; id is numeric text.
 */
public class GiftListBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String gname;
        /**
         * qqbi is also text, so parse it before any arithmetic.
         */
        private String qqbi;
        private String jpic;

        public String getId() {
            return id;
        }

        public String getGname() {
            return gname;
        }

        public String getQqbi() {
            return qqbi;
        }

        public String getJpic() {
            return jpic;
        }
    }
}
