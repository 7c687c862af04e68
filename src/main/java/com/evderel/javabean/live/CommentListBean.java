/*
 * Holds returnvalue, msg and a list of rows, each giving upic, step, username, indbdate and
 * message; fields that are never assigned read as null.
 */
package com.evderel.javabean.live;

import java.util.List;

public class CommentListBean {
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
        private String upic;
        private String step;
        private String username;
        /**
         * indbdate is text, so sorting rows by it as strings follows time order only when every
         * value shares one fixed layout.
         */
        private String indbdate;
        private String message;

        public String getUpic() {
            return upic;
        }

        public String getStep() {
            return step;
        }

        public String getUsername() {
            return username;
        }

        public String getIndbdate() {
            return indbdate;
        }

        public String getMessage() {
            return message;
        }
    }
}
