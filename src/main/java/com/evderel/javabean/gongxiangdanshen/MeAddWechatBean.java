/*
 * Holds a status string and a list of rows, each with a userid, profile strings (upic, username,
 * age, myheight, constellation, company_industry) and the weixin and weixin_img pair. All nine
 * values are strings returned as stored, and the class does no parsing or checks.
 */
package com.evderel.javabean.gongxiangdanshen;

import java.util.List;

/**
 * Reply of GongxiangdanshenAPI.getMeAdd; userid is numeric text.
 */
public class MeAddWechatBean {
    private String returnvalue;
    private List<ListBean> list;

    public String getReturnvalue() {
        return returnvalue;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        /**
         * This is numeric text, so parse it with a guard: Integer.parseInt throws
         * NumberFormatException on null or empty input.
         */
        private String userid;
        private String upic;
        private String username;
        /**
         * Age and height are text, not numbers, so sorting or filtering on them needs parsing
         * first.
         */
        private String age;
        private String myheight;
        private String constellation;
        private String company_industry;
        private String weixin;
        private String weixin_img;

        public String getUserid() {
            return userid;
        }

        public String getUpic() {
            return upic;
        }

        public String getUsername() {
            return username;
        }

        public String getAge() {
            return age;
        }

        public String getMyheight() {
            return myheight;
        }

        public String getConstellation() {
            return constellation;
        }

        public String getCompany_industry() {
            return company_industry;
        }

        public String getWeixin() {
            return weixin;
        }

        public String getWeixin_img() {
            return weixin_img;
        }
    }
}
