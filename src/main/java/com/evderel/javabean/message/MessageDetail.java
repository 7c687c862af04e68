/*
 * Holds just a list of message rows, each with flag, message, indbdate and upic as text; there is
 * no returnvalue or msg field.
 */
package com.evderel.javabean.message;

import java.util.List;

public class MessageDetail {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        /**
         * flag is text, so compare it with equals.
         */
        private String flag;
        private String message;
        private String indbdate;
        private String upic;

        public String getFlag() {
            return flag;
        }

        public String getMessage() {
            return message;
        }

        public String getIndbdate() {
            return indbdate;
        }

        public String getUpic() {
            return upic;
        }
    }
}
