/*
 * Holds a returnvalue and a list of message rows, each carrying a message and its indbdate as
 * text; all fields stay null unless set reflectively.
 */
package com.evderel.javabean.gongxiangdanshen;

import java.util.List;

/**
 * Reply of GongxiangdanshenAPI.getSystemMessage.
 */
public class SystemMessageBean {
    private String returnvalue;
    private List<ListBean> list;

    public String getReturnvalue() {
        return returnvalue;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String indbdate;
        private String message;

        public String getIndbdate() {
            return indbdate;
        }

        public String getMessage() {
            return message;
        }
    }
}
