/*
 * Holds a status string and a list of rows pairing an indbdate with a money value. Both are kept
 * as strings, so amounts must be parsed before summing.
 */
package com.evderel.javabean.gongxiangdanshen;

import java.util.List;

/**
 * Reply of GongxiangdanshenAPI.getClearingRecord.
 */
public class ClearingRecordBean {
    private String returnvalue;
    private List<ListBean> list;

    public String getReturnvalue() {
        return returnvalue;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String indbdate;
        private String money;

        public String getIndbdate() {
            return indbdate;
        }

        public String getMoney() {
            return money;
        }
    }
}
