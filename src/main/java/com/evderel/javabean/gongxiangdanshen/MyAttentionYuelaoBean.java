/*
 * Holds a status string and a list of rows with ylid, upic, usertype, dsq, username,
 * company_industry, declaration and position, all strings. The row has the same eight fields as
 * SearchYuelaoBean.ListBean, but the two are separate classes, so one cannot be passed where the
 * other is expected.
 */
package com.evderel.javabean.gongxiangdanshen;

import java.util.List;

/**
 * Reply of GongxiangdanshenAPI.getAttentionYuelao.
 */
public class MyAttentionYuelaoBean {
    private String returnvalue;
    private List<ListBean> list;

    public String getReturnvalue() {
        return returnvalue;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String ylid;
        private String upic;
        /**
         * The type is kept as text, so branch on it with String.equals rather than ==.
         */
        private String usertype;
        private String dsq;
        private String username;
        private String company_industry;
        private String declaration;
        private String position;

        public String getYlid() {
            return ylid;
        }

        public String getUpic() {
            return upic;
        }

        public String getUsertype() {
            return usertype;
        }

        public String getDsq() {
            return dsq;
        }

        public String getUsername() {
            return username;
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
    }
}
