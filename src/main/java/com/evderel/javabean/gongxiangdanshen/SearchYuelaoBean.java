/*
 * Holds a status string, a msg and a list of rows with ylid, upic, usertype, username, dsq,
 * company_industry, position and declaration, all strings. The list stays null unless filled and
 * is returned as stored, so callers should null-check it before iterating.
 */
package com.evderel.javabean.gongxiangdanshen;

import java.util.List;

/**
 * Reply of GongxiangdanshenAPI.searchYuelao.
 */
public class SearchYuelaoBean {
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

    /**
     * The row has the same eight fields as MyAttentionYuelaoBean.ListBean but is its own class, so
     * converting between the two means copying each value.
     */
    public static class ListBean {
        private String ylid;
        private String upic;
        private String usertype;
        private String username;
        private String dsq;
        private String company_industry;
        private String position;
        private String declaration;

        public String getYlid() {
            return ylid;
        }

        public String getUpic() {
            return upic;
        }

        public String getUsertype() {
            return usertype;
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

        public String getPosition() {
            return position;
        }

        public String getDeclaration() {
            return declaration;
        }
    }
}
