/*
 * Holds a reply listing albums: status text, a message and one ListBean per entry, each read only
 * through getters.
 */
package com.evderel.bean;

import java.util.List;

public class AlbumListBean {
    private String returnvalue;
    private String msg;
    private List<ListBean> list;

    public String getReturnvalue() {
        return returnvalue;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Null until the field is filled, so a caller iterating the list needs a null check.
     */
    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String albname;
        private String pnum;
        private String pic;
        private String id;

        public String getAlbname() {
            return albname;
        }

        public String getPnum() {
            return pnum;
        }

        public String getPic() {
            return pic;
        }

        public String getId() {
            return id;
        }
    }
}
