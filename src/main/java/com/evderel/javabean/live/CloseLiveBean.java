/*
 * Holds returnvalue, msg, username, upic and four figures, qqbi, watch_num, like_num and gift_num,
 * as private text fields with getters only.
 */
package com.evderel.javabean.live;

public class CloseLiveBean {
    private String returnvalue;
    private String msg;
    private String qqbi;
    /**
     * The counts are text, so totals need parsing, and parsing a null count throws.
     */
    private String watch_num;
    private String like_num;
    private String username;
    private String upic;
    private String gift_num;

    public String getReturnvalue() {
        return returnvalue;
    }

    public String getMsg() {
        return msg;
    }

    public String getQqbi() {
        return qqbi;
    }

    public String getWatch_num() {
        return watch_num;
    }

    public String getLike_num() {
        return like_num;
    }

    public String getUsername() {
        return username;
    }

    public String getUpic() {
        return upic;
    }

    public String getGift_num() {
        return gift_num;
    }
}
