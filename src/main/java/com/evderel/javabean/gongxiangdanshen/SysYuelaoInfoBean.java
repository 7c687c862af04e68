/*
 * Holds the mapped reply as private String fields and a list of ListBean rows, read only through
 * getters. Nothing here assigns a field, so each stays null until it is set reflectively, and
 * callers cannot change it afterwards.
 */
package com.evderel.javabean.gongxiangdanshen;

import java.util.List;

/**
 * Reply of GongxiangdanshenAPI.getSysYuelaoInfo.
 */
public class SysYuelaoInfoBean {
    private String returnvalue;
    /**
     * mannum and womannum are separate text counts. Nothing here links them to the number of rows
     * in list, so parse them rather than counting rows.
     */
    private String mannum;
    private String womannum;
    private List<ListBean> list;

    public String getReturnvalue() {
        return returnvalue;
    }

    public String getMannum() {
        return mannum;
    }

    public String getWomannum() {
        return womannum;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One row per user. Every value, age and myheight included, is text, so numeric sorting or
     * arithmetic needs parsing first.
     */
    public static class ListBean {
        private String userid;
        private String upic;
        private String step;
        private String username;
        private String age;
        private String city;
        private String myheight;
        private String month_income;
        private String constellation;

        public String getUserid() {
            return userid;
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

        public String getAge() {
            return age;
        }

        public String getCity() {
            return city;
        }

        public String getMyheight() {
            return myheight;
        }

        public String getMonth_income() {
            return month_income;
        }

        public String getConstellation() {
            return constellation;
        }
    }
}
