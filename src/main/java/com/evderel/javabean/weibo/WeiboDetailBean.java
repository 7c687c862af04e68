/*
 * Holds one detail record as plain fields with a getter and setter each, plus two nested static
 * types for the entries of its two object lists. No method validates, converts or copies anything:
 * each setter stores the given reference and each getter hands it back. Every field is therefore
 * null until set, and list contents are shared with whoever supplied or reads them. Every scalar,
 * including those whose names suggest counts or flags, is a String, so any numeric or boolean use
 * needs parsing by the caller.
 */
package com.evderel.javabean.weibo;

import java.util.List;

/**
 * Only the implicit no-argument constructor exists, so instances start with every field null and
 * are filled solely through the setters.
 */
public class WeiboDetailBean {

    /**
     * returnvalue and msg are stored exactly as given; nothing in this class checks or interprets
     * them.
     */
    private String returnvalue;
    private String msg;
    private String wbid;
    private String wb_title;
    private String wb_lead;
    private String wb_content;
    private String indbdate;
    /**
     * This and the next three fields are Strings despite their count-like names, so arithmetic or
     * ordering needs Integer.parseInt or similar, which throws on null or non-numeric text.
     */
    private String wb_likenum;
    private String wb_leavenum;
    private String wb_sharenum;
    private String wb_seenum;
    private String wb_type;
    /**
     * tjlist and advertise hold the nested types declared below; either stays null unless its
     * setter is called, so check for null before iterating.
     */
    private List<TjlistBean> tjlist;
    private List<AadvertiseBean> advertise;
    private String wb_video;
    /**
     * if_attention and if_like are Strings, not booleans; no conversion exists here, so callers
     * compare the text themselves.
     */
    private String if_attention;
    private String if_like;
    private String userid;
    private String upic;
    private String username;
    private String step;
    /**
     * setPiclist stores the caller's own list object, so later changes to that list show through
     * getPiclist and vice versa.
     */
    private List<String> piclist;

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

    public String getWbid() {
        return wbid;
    }

    public void setWbid(String wbid) {
        this.wbid = wbid;
    }

    public String getWb_title() {
        return wb_title;
    }

    public void setWb_title(String wb_title) {
        this.wb_title = wb_title;
    }

    public String getWb_lead() {
        return wb_lead;
    }

    public void setWb_lead(String wb_lead) {
        this.wb_lead = wb_lead;
    }

    public String getWb_content() {
        return wb_content;
    }

    public void setWb_content(String wb_content) {
        this.wb_content = wb_content;
    }

    public String getIndbdate() {
        return indbdate;
    }

    public void setIndbdate(String indbdate) {
        this.indbdate = indbdate;
    }

    public String getWb_likenum() {
        return wb_likenum;
    }

    public void setWb_likenum(String wb_likenum) {
        this.wb_likenum = wb_likenum;
    }

    public String getWb_leavenum() {
        return wb_leavenum;
    }

    public void setWb_leavenum(String wb_leavenum) {
        this.wb_leavenum = wb_leavenum;
    }

    public String getWb_sharenum() {
        return wb_sharenum;
    }

    public void setWb_sharenum(String wb_sharenum) {
        this.wb_sharenum = wb_sharenum;
    }

    public String getWb_seenum() {
        return wb_seenum;
    }

    public void setWb_seenum(String wb_seenum) {
        this.wb_seenum = wb_seenum;
    }

    public String getWb_type() {
        return wb_type;
    }

    public void setWb_type(String wb_type) {
        this.wb_type = wb_type;
    }

    public String getWb_video() {
        return wb_video;
    }

    public void setWb_video(String wb_video) {
        this.wb_video = wb_video;
    }

    public String getIf_attention() {
        return if_attention;
    }

    public void setIf_attention(String if_attention) {
        this.if_attention = if_attention;
    }

    public String getIf_like() {
        return if_like;
    }

    public void setIf_like(String if_like) {
        this.if_like = if_like;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUpic() {
        return upic;
    }

    public void setUpic(String upic) {
        this.upic = upic;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public List<String> getPiclist() {
        return piclist;
    }

    public void setPiclist(List<String> piclist) {
        this.piclist = piclist;
    }

    public List<TjlistBean> getTjlist() {
        return tjlist;
    }

    public void setTjlist(List<TjlistBean> tjlist) {
        this.tjlist = tjlist;
    }

    public List<AadvertiseBean> getAdvertise() {
        return advertise;
    }

    public void setAdvertise(List<AadvertiseBean> advertise) {
        this.advertise = advertise;
    }

    /**
     * Entry type for tjlist; being static, it can be created without any WeiboDetailBean and
     * filled on its own.
     */
    public static class TjlistBean {
        /**
         * wbid : 1
         * wb_title : 标题一
         * wb_picnum : 2
         * wb_pic : http://img.example/11.jpg
         * wb_video_time : 视频时长
         * username : 用户昵称一
         */

        private String wbid;
        private String wb_title;
        /**
         * wb_picnum is a String and no code here ties it to the size of piclist, so the two can
         * disagree.
         */
        private String wb_picnum;
        private String wb_pic;
        /**
         * wb_video_time is kept as free text; no parsing into a duration happens in this class.
         */
        private String wb_video_time;
        private String username;
        private List<String> piclist;

        public String getWbid() {
            return wbid;
        }

        public void setWbid(String wbid) {
            this.wbid = wbid;
        }

        public String getWb_title() {
            return wb_title;
        }

        public void setWb_title(String wb_title) {
            this.wb_title = wb_title;
        }

        public String getWb_picnum() {
            return wb_picnum;
        }

        public void setWb_picnum(String wb_picnum) {
            this.wb_picnum = wb_picnum;
        }

        public String getWb_pic() {
            return wb_pic;
        }

        public void setWb_pic(String wb_pic) {
            this.wb_pic = wb_pic;
        }

        public String getWb_video_time() {
            return wb_video_time;
        }

        public void setWb_video_time(String wb_video_time) {
            this.wb_video_time = wb_video_time;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public List<String> getPiclist() {
            return piclist;
        }

        public void setUsername(List<String> piclist) {
            this.piclist = piclist;
        }
    }

    /**
     * Entry type for the advertise list, with two String fields and no logic; both stay null until
     * set.
     */
    public static class AadvertiseBean {
        /**
         * apic : 广告图片
         * aurl : 广告地址
         */

        private String apic;
        private String aurl;

        public String getApic() {
            return apic;
        }

        public void setApic(String apic) {
            this.apic = apic;
        }

        public String getAurl() {
            return aurl;
        }

        public void setAurl(String aurl) {
            this.aurl = aurl;
        }
    }
}
