/*
 * Wraps a city list reply: a returnvalue text and rows of city_name and city_id. A missing list
 * makes getList return null.
 */
package com.evderel.javabean.sys;

import java.util.List;

public class CityListBean {
    private String returnvalue;
    private List<ListBean> list;

    public String getReturnvalue() {
        return returnvalue;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * city_id is kept as text. A caller that compares ids compares strings, so "7" and "07"
     * differ.
     */
    public static class ListBean {
        private String city_name;
        private String city_id;

        public String getCity_name() {
            return city_name;
        }

        public String getCity_id() {
            return city_id;
        }
    }
}
