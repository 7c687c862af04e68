/*
 * Holds a status string and a list of profile rows, each carrying fifteen strings: ylid, upic,
 * username, dsq, company_industry, declaration, position, step, age, city, myheight, month_income,
 * constellation, contactnum and ylsay. No field is typed as a number, so callers must parse
 * anything numeric. The class itself never checks or converts a value.
 */
package com.evderel.javabean.gongxiangdanshen;

import java.util.List;

/**
 * Reply of GongxiangdanshenAPI.getDanshenquan; ylid is a matchmaker or member id, by list.
 */
public class DanshenquanListBean {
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
         * One field holds both kinds of id, so code reading it must know which list the row came
         * from before using it as either.
         */
        private String ylid;
        private String upic;
        private String username;
        private String dsq;
        private String company_industry;
        private String declaration;
        private String position;
        private String step;
        private String age;
        private String city;
        private String myheight;
        /**
         * Income is kept as free text, in whatever unit or format the reply sends.
         */
        private String month_income;
        private String constellation;
        private String contactnum;
        private String ylsay;

        public String getYlid() {
            return ylid;
        }

        public String getUpic() {
            return upic;
        }

        public String getUsername() {
            return username;
        }

        public String getDsq() {
            return dsq;
        }

        public String getCompany_industry() {
            return company_industry;
        }

        public String getDeclaration() {
            return declaration;
        }

        public String getPosition() {
            return position;
        }

        public String getStep() {
            return step;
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

        public String getContactnum() {
            return contactnum;
        }

        public String getYlsay() {
            return ylsay;
        }
    }
}
