/*
 * Holds one album reply: status fields, the album's own fields and a list of ListBean entries.
 * Every field is private with a getter and no setter, so values come only from whatever fills the
 * fields directly. A getter returns null for any field left unfilled.
 */
package com.evderel.bean;

import java.util.List;

public class AlbumInfoBean {
    /**
     * returnvalue and msg are kept as text; which values mean success is left to the code reading
     * this bean.
     */
    private String returnvalue;
    private String msg;
    private String pic;
    private String albname;
    private String albinfo;
    /**
     * Counts such as countall, listen_num and note_num are Strings, so a caller needing a number
     * must parse them and handle null or non-numeric text.
     */
    private String countall;
    private List<ListBean> list;

    public String getReturnvalue() {
        return returnvalue;
    }

    public String getMsg() {
        return msg;
    }

    public String getPic() {
        return pic;
    }

    public String getAlbname() {
        return albname;
    }

    public String getAlbinfo() {
        return albinfo;
    }

    public String getCountall() {
        return countall;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Static, so entries exist without an enclosing AlbumInfoBean.
     */
    public static class ListBean {
        private String no;
        private String btitle;
        private String listen_num;
        private String longtime;
        private String note_num;
        private String pic;
        private String id;

        public String getNo() {
            return no;
        }

        public String getBtitle() {
            return btitle;
        }

        public String getListen_num() {
            return listen_num;
        }

        public String getLongtime() {
            return longtime;
        }

        public String getNote_num() {
            return note_num;
        }

        public String getPic() {
            return pic;
        }

        public String getId() {
            return id;
        }
    }
}
