/*
 * Holds a status string, two top-level count strings (lovenum and wxnum) and a list of message
 * rows. Each row has user fields, a lastdate, the message text, nstate and indbdate. Every value
 * is a String read through a getter, and nothing is parsed or validated here.
 */
package com.evderel.javabean.gongxiangdanshen;

import java.util.List;

/**
 * Reply of GongxiangdanshenAPI.getMessageList; userid is numeric text.
 */
public class GxdsMessageListBean {
    private String returnvalue;
    /**
     * The counts are kept as text, so parse them before any arithmetic, and expect null when they
     * are not filled.
     */
    private String lovenum;
    private String wxnum;
    private List<ListBean> list;

    public String getReturnvalue() {
        return returnvalue;
    }

    public String getLovenum() {
        return lovenum;
    }

    public String getWxnum() {
        return wxnum;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String userid;
        private String mobile;
        private String upic;
        private String username;
        private String lastdate;
        private String message;
        /**
         * The state is kept as text and has no setter, unlike NewDsqApplyBean's row, so it cannot
         * be changed locally once filled.
         */
        private String nstate;
        private String indbdate;

        public String getUserid() {
            return userid;
        }

        public String getMobile() {
            return mobile;
        }

        public String getUpic() {
            return upic;
        }

        public String getUsername() {
            return username;
        }

        public String getLastdate() {
            return lastdate;
        }

        public String getMessage() {
            return message;
        }

        public String getNstate() {
            return nstate;
        }

        public String getIndbdate() {
            return indbdate;
        }
    }
}
