package com.evderel.javabean.mine;

/**
 * Reply of MineAPI.sendGift; returnvalue "true", "noqqbi" or other.
 */
public class SendGiftBean {
    private String returnvalue;
    private String msg;
    private String myqqbi;

    public String getReturnvalue() {
        return returnvalue;
    }

    public String getMsg() {
        return msg;
    }

    public String getMyqqbi() {
        return myqqbi;
    }
}
