/*
 * Holds returnvalue, msg and a list of user rows with userid, username, qqbi, upic and step, each
 * text and null until set reflectively.
 */
package com.evderel.javabean.mine;

import java.util.List;

/**
 * Reply of MineAPI.attentionList (callers name the row class listBean).
 */
public class AttentionListBean {
    private String returnvalue;
    private String msg;
    private List<listBean> list;

    public String getReturnvalue() {
        return returnvalue;
    }

    public String getMsg() {
        return msg;
    }

    public List<listBean> getList() {
        return list;
    }

    /**
     * A lowercase class name is legal Java. Type names are case-sensitive, so references must
     * match this exact case.
     */
    public static class listBean {
        private String userid;
        private String username;
        private String qqbi;
        private String upic;
        private String step;

        public String getUserid() {
            return userid;
        }

        public String getUsername() {
            return username;
        }

        public String getQqbi() {
            return qqbi;
        }

        public String getUpic() {
            return upic;
        }

        public String getStep() {
            return step;
        }
    }
}
