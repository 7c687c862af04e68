/*
 * Holds a reply made of a status, a message, two count strings and a list of rows. The rows have
 * the same fields as the rows of WhoLikeMeListBean, but the two row types are separate classes.
 */
package com.evderel.javabean.find;

import java.util.List;

/**
 * Reply of FindAPI.wholookmeList.
 */
public class WhoLookMeListBean {
    private String returnvalue;
    private String msg;
    /**
     * count and countall are text, not numbers, so parse them before doing any arithmetic.
     */
    private String count;
    private String countall;
    private List<ListBean> list;

    public String getReturnvalue() {
        return returnvalue;
    }

    public String getMsg() {
        return msg;
    }

    public String getCount() {
        return count;
    }

    public String getCountall() {
        return countall;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String userid;
        private String indbdate;
        private String upic;

        public String getUserid() {
            return userid;
        }

        public String getIndbdate() {
            return indbdate;
        }

        public String getUpic() {
            return upic;
        }
    }
}
