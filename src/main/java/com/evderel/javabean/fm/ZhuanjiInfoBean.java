/*
 * Holds a detail reply: a status, albname, albinfo and pic, plus a list of rows, each with a
 * video_url, btitle, id, counts, longtime and file_size. Only the row type is Serializable, so
 * rows can be passed on their own through Java serialization but the outer reply cannot.
 */
package com.evderel.javabean.fm;

import java.io.Serializable;
import java.util.List;

public class ZhuanjiInfoBean {
    private String returnvalue;
    private List<ListBean> list;
    private String albname;
    private String albinfo;
    private String pic;

    public String getReturnvalue() {
        return returnvalue;
    }

    public List<ListBean> getList() {
        return list;
    }

    public String getAlbname() {
        return albname;
    }

    public String getAlbinfo() {
        return albinfo;
    }

    public String getPic() {
        return pic;
    }

    /**
     * Every field is a String, which is Serializable, so a row serializes without extra work. The
     * class declares no serialVersionUID, so the JVM derives one from the class structure, and
     * editing the fields changes that value.
     */
    public static class ListBean implements Serializable {
        private String video_url;
        private String btitle;
        private String id;
        private String listen_num;
        private String longtime;
        private String note_num;
        private String pic;
        private String file_size;

        public String getVideo_url() {
            return video_url;
        }

        public String getBtitle() {
            return btitle;
        }

        public String getId() {
            return id;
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

        public String getFile_size() {
            return file_size;
        }
    }
}
