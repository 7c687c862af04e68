/*
 * Holds a status string and a list of user rows. Each row mixes the user's own fields (userid,
 * upic, username, province, city, age, myheight, constellation, company_industry) with ylid, the
 * yl_upic and yl_username pair and ylsay, plus hx_userid and if_love. All values are strings.
 * if_love alone has a setter, so it is the one value callers can change on a row after it is
 * filled.
 */
package com.evderel.javabean.gongxiangdanshen;

import java.util.List;

/**
 * Reply of GongxiangdanshenAPI.getRecommendSingle; userid is numeric text.
 */
public class SingleRecommendBean {
    private String returnvalue;
    private List<ListBean> list;

    public String getReturnvalue() {
        return returnvalue;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String userid;
        private String ylid;
        private String upic;
        private String username;
        private String province;
        private String city;
        private String age;
        private String myheight;
        private String constellation;
        private String company_industry;
        private String yl_upic;
        private String yl_username;
        private String ylsay;
        /**
         * This is a second id beside userid. The two are separate strings, and neither is derived
         * from the other here.
         */
        private String hx_userid;
        private String if_love;

        public String getUserid() {
            return userid;
        }

        public String getYlid() {
            return ylid;
        }

        public String getUpic() {
            return upic;
        }

        public String getUsername() {
            return username;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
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

        public String getYl_upic() {
            return yl_upic;
        }

        public String getYl_username() {
            return yl_username;
        }

        public String getYlsay() {
            return ylsay;
        }

        public String getHx_userid() {
            return hx_userid;
        }

        public String getIf_love() {
            return if_love;
        }

        /**
         * This changes only this row, and nothing in the class sends or saves the new value.
         */
        public void setIf_love(String if_love) {
            this.if_love = if_love;
        }
    }
}
