/*
 * Holds returnvalue, msg, two top-level count fields, num and sysnum, and a list of user rows that
 * each carry their own msgnum. All values are text exposed through getters only.
 */
package com.evderel.javabean.message;

import java.util.List;

public class MessageList {
    private String returnvalue;
    private String msg;
    /**
     * num and sysnum are separate fields, and nothing here computes either from the rows, so
     * summing msgnum over list need not match them.
     */
    private String num;
    private List<ListBean> list;
    private String sysnum;

    public String getReturnvalue() {
        return returnvalue;
    }

    public String getMsg() {
        return msg;
    }

    public String getNum() {
        return num;
    }

    public List<ListBean> getList() {
        return list;
    }

    public String getSysnum() {
        return sysnum;
    }

    public static class ListBean {
        private String upic;
        private String step;
        private String userid;
        /**
         * Each row keeps userid and hx_userid side by side. Neither is derived from the other, so
         * read whichever id the receiving code expects.
         */
        private String hx_userid;
        private String username;
        private String indbdate;
        private String age;
        private String myheight;
        private String education;
        private String month_income;
        private String msgnum;

        public String getUpic() {
            return upic;
        }

        public String getStep() {
            return step;
        }

        public String getUserid() {
            return userid;
        }

        public String getHx_userid() {
            return hx_userid;
        }

        public String getUsername() {
            return username;
        }

        public String getIndbdate() {
            return indbdate;
        }

        public String getAge() {
            return age;
        }

        public String getMyheight() {
            return myheight;
        }

        public String getEducation() {
            return education;
        }

        public String getMonth_income() {
            return month_income;
        }

        public String getMsgnum() {
            return msgnum;
        }
    }
}
