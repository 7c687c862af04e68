/*
 * Holds a reply made of a status, a message and a list of rows, each carrying a userid, an
 * indbdate string and an upic value. LoveTogetherListBean extends this class, so both replies
 * share this shape and any change here affects both.
 */
package com.evderel.javabean.find;

import java.util.List;

/**
 * Reply of FindAPI.wholikemeList; its rows are shown by WhoLikeMeGvAdapter.
 */
public class WhoLikeMeListBean {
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
