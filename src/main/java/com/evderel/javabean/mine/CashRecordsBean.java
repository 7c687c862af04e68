/*
 * Holds returnvalue, msg and a list of rows, each with name, cardno, money and indbdate as text.
 */
package com.evderel.javabean.mine;

import java.util.List;

/**
 * Reply of WithDrawalAPI.withdrawlsList.
 */
public class CashRecordsBean {
    private String returnvalue;
    private String msg;
    private List<ListBean> list;

    public String getReturnvalue() {
        return returnvalue;
    }

    public String getMsg() {
        return msg;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String name;
        private String cardno;
        /**
         * money is text, so totals need parsing first. A null value throws rather than counting as
         * zero; for example, new BigDecimal(null) raises NullPointerException.
         */
        private String money;
        private String indbdate;

        public String getName() {
            return name;
        }

        public String getCardno() {
            return cardno;
        }

        public String getMoney() {
            return money;
        }

        public String getIndbdate() {
            return indbdate;
        }
    }
}
