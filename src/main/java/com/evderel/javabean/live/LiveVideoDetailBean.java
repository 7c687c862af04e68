/*
 * Data holder for a single video detail response: returnvalue and msg plus fourteen strings,
 * ranging from id and video_url to the count fields and the user fields, each with a plain getter
 * and setter.
 */
package com.evderel.javabean.live;

public class LiveVideoDetailBean {


    private String returnvalue;
    private String msg;
    /**
     * id and userid are separate fields, and the getters return each as-is, so a caller must pick
     * the right one.
     */
    private String id;
    private String video_pic;
    private String btitle;
    private String indbdate;
    /**
     * watch_num, like_num, note_num and fans are counts stored as text, so a stored "0" and a
     * missing null are different values here.
     */
    private String watch_num;
    private String like_num;
    private String video_url;
    /**
     * if_like and if_attention are text flags; nothing in this class turns them into booleans.
     */
    private String if_like;
    private String note_num;
    private String username;
    private String upic;
    private String if_attention;
    private String fans;
    private String userid;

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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVideo_pic() {
        return video_pic;
    }

    public void setVideo_pic(String video_pic) {
        this.video_pic = video_pic;
    }

    public String getBtitle() {
        return btitle;
    }

    public void setBtitle(String btitle) {
        this.btitle = btitle;
    }

    /**
     * indbdate is returned exactly as stored, with no date parsing or formatting.
     */
    public String getIndbdate() {
        return indbdate;
    }

    public void setIndbdate(String indbdate) {
        this.indbdate = indbdate;
    }

    public String getWatch_num() {
        return watch_num;
    }

    public void setWatch_num(String watch_num) {
        this.watch_num = watch_num;
    }

    public String getLike_num() {
        return like_num;
    }

    public void setLike_num(String like_num) {
        this.like_num = like_num;
    }

    public String getVideo_url() {
        return video_url;
    }

    /**
     * Stores the URL string unchanged; nothing here checks that it is well formed.
     */
    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getIf_like() {
        return if_like;
    }

    public void setIf_like(String if_like) {
        this.if_like = if_like;
    }

    public String getNote_num() {
        return note_num;
    }

    public void setNote_num(String note_num) {
        this.note_num = note_num;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUpic() {
        return upic;
    }

    public void setUpic(String upic) {
        this.upic = upic;
    }

    public String getIf_attention() {
        return if_attention;
    }

    public void setIf_attention(String if_attention) {
        this.if_attention = if_attention;
    }

    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
