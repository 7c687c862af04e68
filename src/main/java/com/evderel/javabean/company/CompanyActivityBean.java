/*
 * Holds returnvalue and a list of rows, each with flag, id, pic and title, all as text. Unlike
 * GeneralBean, there is no msg field.
 */
package com.evderel.javabean.company;

import java.util.List;

/**
 * Reply of CompanyAPI.companyActivity; flag is "live", "activity" or "vod".
 */
public class CompanyActivityBean {
    private String returnvalue;
    /**
     * Null rather than empty when the reply has no list, since it has no initializer.
     */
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
        private String pic;
        private String title;

        public String getPic() {
            return pic;
        }

        public String getTitle() {
            return title;
        }

        public String getFlag() {
            return flag;
        }

        public String getId() {
            return id;
        }
    }
}
