/*
 * Wraps a province list reply: a returnvalue text and rows of province_id and province_name. A
 * missing list makes getList return null, and the rows keep the reply's order.
 */
package com.evderel.javabean.sys;

import java.util.List;

public class ProviceListBean {
    private String returnvalue;
    private List<ListBean> list;

    public String getReturnvalue() {
        return returnvalue;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * province_id is text, not a number.
     */
    public static class ListBean {
        private String province_id;
        private String province_name;

        public String getProvince_id() {
            return province_id;
        }

        public String getProvince_name() {
            return province_name;
        }
    }
}
