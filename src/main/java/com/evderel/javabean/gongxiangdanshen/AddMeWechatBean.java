/*
 * Holds a status string and a list of rows, each with id, upic, username, indbdate, remark, weixin
 * and weixin_img, all strings read only through getters.
 */
package com.evderel.javabean.gongxiangdanshen;

import java.util.List;

/**
 * Reply of GongxiangdanshenAPI.getAddMe; id is numeric text.
 */
public class AddMeWechatBean {
    private String returnvalue;
    private List<ListBean> list;

    public String getReturnvalue() {
        return returnvalue;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        /**
         * This is numeric text, so parse it with a guard: Integer.parseInt throws
         * NumberFormatException on null or empty input.
         */
        private String id;
        private String upic;
        private String username;
        /**
         * The date is kept as text in whatever format the reply uses, and nothing here parses it.
         */
        private String indbdate;
        private String remark;
        private String weixin;
        private String weixin_img;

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

        public String getRemark() {
            return remark;
        }

        public String getWeixin() {
            return weixin;
        }

        public String getWeixin_img() {
            return weixin_img;
        }
    }
}
