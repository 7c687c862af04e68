/*
 * Holds a status string, the qqbi and profit totals as strings, and a list of rows with indbdate,
 * username, state and money. Nothing is summed or checked here, so the totals are not derived from
 * the rows; they are only what the reply sends.
 */
package com.evderel.javabean.gongxiangdanshen;

import java.util.List;

/**
 * Reply of GongxiangdanshenAPI.getMyEarnings.
 */
public class MyEarningsBean {
    private String returnvalue;
    private String qqbi;
    private String profit;
    private List<ListBean> list;

    public String getReturnvalue() {
        return returnvalue;
    }

    public String getQqbi() {
        return qqbi;
    }

    public String getProfit() {
        return profit;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String indbdate;
        private String username;
        private String state;
        private String money;

        public String getIndbdate() {
            return indbdate;
        }

        public String getUsername() {
            return username;
        }

        public String getState() {
            return state;
        }

        public String getMoney() {
            return money;
        }
    }
}
