/*
 * Holds returnvalue and a list of rows, each with id, comp_name and cpic, all as text. The list is
 * null rather than empty when the reply leaves it out.
 */
package com.evderel.javabean.company;

import java.util.List;

/**
 * Reply of CompanyAPI.companyList.
 */
public class CompanyListBean {
    private String returnvalue;
    private List<ListBean> list;

    public String getReturnvalue() {
        return returnvalue;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String comp_name;
        private String cpic;

        public String getId() {
            return id;
        }

        public String getComp_name() {
            return comp_name;
        }

        public String getCpic() {
            return cpic;
        }
    }
}
