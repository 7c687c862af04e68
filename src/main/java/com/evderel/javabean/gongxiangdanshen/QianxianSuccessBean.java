/*
 * Holds a status string, a countall string and a list of rows with upic, username and qqbi, all
 * kept as text.
 */
package com.evderel.javabean.gongxiangdanshen;

import java.util.List;

/**
 * Reply of GongxiangdanshenAPI.getQianxianSuccess.
 */
public class QianxianSuccessBean {
    private String returnvalue;
    /**
     * countall is not computed from the list, so it can differ from list.size(). Parse it before
     * use.
     */
    private String countall;
    private List<ListBean> list;

    public String getReturnvalue() {
        return returnvalue;
    }

    public String getCountall() {
        return countall;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String upic;
        private String username;
        private String qqbi;

        public String getUpic() {
            return upic;
        }

        public String getUsername() {
            return username;
        }

        public String getQqbi() {
            return qqbi;
        }
    }
}
