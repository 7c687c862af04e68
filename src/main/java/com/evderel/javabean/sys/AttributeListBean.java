/*
 * Wraps an attribute list reply: status texts and rows pairing aname with acode. The getters
 * return stored values, and the list itself rather than a copy.
 */
package com.evderel.javabean.sys;

import java.util.List;

public class AttributeListBean {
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
     * aname and acode stay text. A row whose key is missing holds null for that field.
     */
    public static class ListBean {
        private String aname;
        private String acode;

        public String getAname() {
            return aname;
        }

        public String getAcode() {
            return acode;
        }
    }
}
