/*
 * Holds the myOrder reply: a list of order rows, with no status or message field. An absent list
 * leaves getList returning null.
 */
package com.evderel.javabean.mine;

import java.util.List;

/**
 * Reply of MyOrderAPI.myOrder; id is numeric text.
 */
public class MyOrderBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Every order field is text. zfprice and indbdate reach the caller unformatted, and zftype and
     * stepname are passed along as sent.
     */
    public static class ListBean {
        /**
         * Numeric text; Long.parseLong("42") gives 42, while null or empty text would throw.
         */
        private String id;
        private String stepname;
        private String indbdate;
        private String zfprice;
        private String orderno;
        private String zftype;

        public String getId() {
            return id;
        }

        public String getStepname() {
            return stepname;
        }

        public String getIndbdate() {
            return indbdate;
        }

        public String getZfprice() {
            return zfprice;
        }

        public String getOrderno() {
            return orderno;
        }

        public String getZftype() {
            return zftype;
        }
    }
}
