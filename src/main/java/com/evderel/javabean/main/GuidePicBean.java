/*
 * Holds returnvalue, msg and a list of rows, each with a single pic text field. getList returns
 * the list itself, not a copy.
 */
package com.evderel.javabean.main;

import java.util.List;

public class GuidePicBean {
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

    public static class ListBean {
        private String pic;

        public String getPic() {
            return pic;
        }
    }
}
