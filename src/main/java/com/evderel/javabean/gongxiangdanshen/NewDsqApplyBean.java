/*
 * Holds a status string and a list of rows with id, upic, username, indbdate and nstate. Only
 * nstate has a setter, so it is the one value callers can change after the row is filled.
 */
package com.evderel.javabean.gongxiangdanshen;

import java.util.List;

/**
 * Reply of GongxiangdanshenAPI.getNewDsqApply; id is numeric text.
 */
public class NewDsqApplyBean {
    private String returnvalue;
    private List<ListBean> list;

    public String getReturnvalue() {
        return returnvalue;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String upic;
        private String username;
        private String indbdate;
        private String nstate;

        public String getId() {
            return id;
        }

        public String getUpic() {
            return upic;
        }

        public String getUsername() {
            return username;
        }

        public String getIndbdate() {
            return indbdate;
        }

        public String getNstate() {
            return nstate;
        }

        /**
         * This changes only this row object, and nothing in this class sends the new state
         * anywhere else.
         */
        public void setNstate(String nstate) {
            this.nstate = nstate;
        }
    }
}
