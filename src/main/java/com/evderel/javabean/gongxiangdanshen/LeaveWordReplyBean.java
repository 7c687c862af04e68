/*
 * Holds a status string and a list of rows, each pairing a message with its answer and an
 * indbdate, all strings.
 */
package com.evderel.javabean.gongxiangdanshen;

import java.util.List;

/**
 * Reply of GongxiangdanshenAPI.getLeaveWordReply.
 */
public class LeaveWordReplyBean {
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
        /**
         * This stays null unless the reply fills it, so check it before display.
         */
        private String answer;

        public String getIndbdate() {
            return indbdate;
        }

        public String getMessage() {
            return message;
        }

        public String getAnswer() {
            return answer;
        }
    }
}
