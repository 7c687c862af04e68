/*
 * Read-only holder for a message list response: a returnvalue and msg as strings plus a list of
 * ListBean entries. Neither class here has a setter or a constructor that takes values, only
 * getters.
 */
package com.evderel.bean;

import java.util.List;

public class ProgramMessageBean {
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
     * One entry of the list; every field, id and likenum included, is kept as a String.
     */
    public static class ListBean {
        private String username;
        private String indbdate;
        private String message;
        private String likenum;
        private String upic;
        private String id;

        public String getUsername() {
            return username;
        }

        public String getIndbdate() {
            return indbdate;
        }

        public String getMessage() {
            return message;
        }

        public String getLikenum() {
            return likenum;
        }

        public String getUpic() {
            return upic;
        }

        public String getId() {
            return id;
        }
    }
}
