/*
 * Holds a parsed reply about podcast permissions: status fields, the account's bkname, pic and
 * ucode, album and draft counts, and lists of albums and drafts. Every field is a String, counts
 * included, so callers parse numbers themselves. The class and both nested types implement
 * Serializable, so the whole object can be serialized as long as the list objects stored in it are
 * serializable too. Nothing here checks that the counts match the list sizes.
 */
package com.evderel.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @包名 com.evderel.bean
 */
public class PodcastPermissionsBean implements Serializable{

    /**
     * Status is kept as text, not as a boolean.
     */
    private String returnvalue;
    private String msg;
    private String nstate;
    private String bkname;
    private String pic;
    private String ucode;
    /**
     * Counts are strings and must be parsed before use; a missing value stays null.
     */
    private String album_count;
    private String draft_count;

    /**
     * Both lists are null until set, e.g. when a reply leaves them out, so callers should check
     * before iterating.
     */
    private List<AlbumlistBean> albumlist;
    private List<DraftlistBean> draftlist;

    public String getReturnvalue() {
        return returnvalue;
    }

    public void setReturnvalue(String returnvalue) {
        this.returnvalue = returnvalue;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getNstate() {
        return nstate;
    }

    public void setNstate(String nstate) {
        this.nstate = nstate;
    }

    public String getBkname() {
        return bkname;
    }

    public void setBkname(String bkname) {
        this.bkname = bkname;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUcode() {
        return ucode;
    }

    public void setUcode(String ucode) {
        this.ucode = ucode;
    }

    public String getAlbum_count() {
        return album_count;
    }

    public void setAlbum_count(String album_count) {
        this.album_count = album_count;
    }

    public String getDraft_count() {
        return draft_count;
    }

    public void setDraft_count(String draft_count) {
        this.draft_count = draft_count;
    }

    public List<AlbumlistBean> getAlbumlist() {
        return albumlist;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through this bean.
     */
    public void setAlbumlist(List<AlbumlistBean> albumlist) {
        this.albumlist = albumlist;
    }

    public List<DraftlistBean> getDraftlist() {
        return draftlist;
    }

    public void setDraftlist(List<DraftlistBean> draftlist) {
        this.draftlist = draftlist;
    }

    /**
     * One album entry; pnum is its only field that DraftlistBean lacks.
     */
    public static class AlbumlistBean implements Serializable{
        private String id;
        private String albname;
        private String albinfo;
        private String pic;
        private String pnum;

        public String getPnum() {
            return pnum;
        }

        public void setPnum(String pnum) {
            this.pnum = pnum;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAlbname() {
            return albname;
        }

        public void setAlbname(String albname) {
            this.albname = albname;
        }

        public String getAlbinfo() {
            return albinfo;
        }

        public void setAlbinfo(String albinfo) {
            this.albinfo = albinfo;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }
    }

    /**
     * One draft entry; it shares id, albname, albinfo and pic with AlbumlistBean and adds
     * file_size, flag, video_url and longtime, all as strings.
     */
    public static class DraftlistBean implements Serializable{
        private String id;
        private String albname;
        private String albinfo;
        private String pic;
        private String file_size;
        private String flag;
        private String video_url;
        private String longtime;

        public String getLongtime() {
            return longtime;
        }

        public void setLongtime(String longtime) {
            this.longtime = longtime;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAlbname() {
            return albname;
        }

        public void setAlbname(String albname) {
            this.albname = albname;
        }

        public String getAlbinfo() {
            return albinfo;
        }

        public void setAlbinfo(String albinfo) {
            this.albinfo = albinfo;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getFile_size() {
            return file_size;
        }

        public void setFile_size(String file_size) {
            this.file_size = file_size;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            // Like every setter here, this stores the value as given, with no check or conversion.
            this.video_url = video_url;
        }
    }
}
