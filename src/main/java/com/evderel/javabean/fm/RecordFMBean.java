package com.evderel.javabean.fm;

import java.util.List;

/**
 * Holds a status string and a list of rows with id, albname, pnum and pic, all read-only through
 * getters. These are the same fields as DiantaiInfoBean.ListBean, but the row is declared as its
 * own nested class.
 */
public class RecordFMBean {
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
        private String albname;
        private String pnum;
        private String pic;

        public String getId() {
            return id;
        }

        public String getAlbname() {
            return albname;
        }

        public String getPnum() {
            return pnum;
        }

        public String getPic() {
            return pic;
        }
    }
}
