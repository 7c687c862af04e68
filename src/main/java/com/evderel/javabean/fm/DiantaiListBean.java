package com.evderel.javabean.fm;

import java.util.List;

/**
 * Holds a list reply: a status string and rows giving an id, ucode, listen count, bkname and
 * fm_pic, all strings read through getters. SearchFMBean reuses this exact shape.
 */
public class DiantaiListBean {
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
        private String ucode;
        /**
         * The count is kept as text, so parse it before comparing or summing.
         */
        private String listen_num;
        private String bkname;
        private String fm_pic;

        public String getId() {
            return id;
        }

        public String getUcode() {
            return ucode;
        }

        public String getListen_num() {
            return listen_num;
        }

        public String getBkname() {
            return bkname;
        }

        public String getFm_pic() {
            return fm_pic;
        }
    }
}
