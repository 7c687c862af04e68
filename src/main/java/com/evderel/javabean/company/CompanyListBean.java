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

        public String getId() {
            return id;
        }
    }
}
