/*
 * Holds returnvalue, msg and a list of user rows with userid, step, account, upic and username,
 * all text exposed only through getters.
 */
package com.evderel.javabean.main;

import java.util.List;

public class PhotoListBean {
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
        private String userid;
        private String step;
        /**
         * account is kept apart from userid and username. Nothing here derives it from either, so
         * read it only from this field.
         */
        private String account;
        private String upic;
        private String username;

        public String getUserid() {
            return userid;
        }

        public String getStep() {
            return step;
        }

        public String getAccount() {
            return account;
        }

        public String getUpic() {
            return upic;
        }

        public String getUsername() {
            return username;
        }
    }
}
