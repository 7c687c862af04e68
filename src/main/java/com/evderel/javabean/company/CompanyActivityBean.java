package com.evderel.javabean.company;

import java.util.List;

/**
 * Reply of CompanyAPI.companyActivity; flag is "live", "activity" or "vod".
 */
public class CompanyActivityBean {
    private String returnvalue;
    private List<ListBean> list;

    public String getReturnvalue() {
        return returnvalue;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String flag;
        private String id;

        public String getFlag() {
            return flag;
        }

        public String getId() {
            return id;
        }
    }
}
