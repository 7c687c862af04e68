/*
 * Wraps an area list reply: a returnvalue text and rows of area_name and area_id, kept as sent.
 * getList returns the stored list itself.
 */
package com.evderel.javabean.sys;

import java.util.List;

public class DiquListBean {
    private String returnvalue;
    private List<ListBean> list;

    public String getReturnvalue() {
        return returnvalue;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * area_id stays text, so comparisons are string comparisons.
     */
    public static class ListBean {
        private String area_name;
        private String area_id;

        public String getArea_name() {
            return area_name;
        }

        public String getArea_id() {
            return area_id;
        }
    }
}
