/*
 * Holds one program reply in a flat shape: status text and a message, the program's fields, the
 * publishing user's fields and a list of ListBean entries. Every value is a String or that list,
 * read through getters with no setters. A getter therefore returns null for anything the reply
 * left unfilled.
 */
package com.evderel.bean;

import java.util.List;

public class ProgramInfoBean {
    private String returnvalue;
    private String msg;
    private String groupid;
    private String userid;
    private String albname;
    private String note_num;
    private String listen_num;
    private String albpic;
    /**
     * if_like and if_attention are flags kept as text. The reply sets which values mean yes or no,
     * and nothing here checks them.
     */
    private String if_like;
    /**
     * video_url, longtime, note_num and if_like exist both here and on each ListBean. They are
     * separate fields, and nothing here keeps the two levels in step.
     */
    private String video_url;
    private String longtime;
    private List<ListBean> list;
    /**
     * upic, username, ucode, fans and if_attention sit at the top level beside the program fields
     * rather than in a nested object.
     */
    private String upic;
    private String username;
    private String ucode;
    private String fans;
    private String if_attention;
    private String dbo_fm_pic;
    private String albinfo;
    private String bkname;

    public String getReturnvalue() {
        return returnvalue;
    }

    public String getMsg() {
        return msg;
    }

    public String getGroupid() {
        return groupid;
    }

    public String getUserid() {
        return userid;
    }

    public String getAlbname() {
        return albname;
    }

    public String getNote_num() {
        return note_num;
    }

    public String getListen_num() {
        return listen_num;
    }

    public String getAlbpic() {
        return albpic;
    }

    public String getIf_like() {
        return if_like;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getLongtime() {
        return longtime;
    }

    public List<ListBean> getList() {
        return list;
    }

    public String getUpic() {
        return upic;
    }

    public String getUsername() {
        return username;
    }

    public String getUcode() {
        return ucode;
    }

    public String getFans() {
        return fans;
    }

    public String getIf_attention() {
        return if_attention;
    }

    public String getDbo_fm_pic() {
        return dbo_fm_pic;
    }

    public String getAlbinfo() {
        return albinfo;
    }

    public String getBkname() {
        return bkname;
    }

    /**
     * Entries carry their own id, pic and note_num, separate from the top-level fields. The top
     * level has no pic field, only albpic and dbo_fm_pic.
     */
    public static class ListBean {
        private String no;
        private String btitle;
        private String longtime;
        private String video_url;
        private String id;
        private String pic;
        private String note_num;
        private String if_like;

        public String getNo() {
            return no;
        }

        public String getBtitle() {
            return btitle;
        }

        public String getLongtime() {
            return longtime;
        }

        public String getVideo_url() {
            return video_url;
        }

        public String getId() {
            return id;
        }

        public String getPic() {
            return pic;
        }

        public String getNote_num() {
            return note_num;
        }

        public String getIf_like() {
            return if_like;
        }
    }
}
