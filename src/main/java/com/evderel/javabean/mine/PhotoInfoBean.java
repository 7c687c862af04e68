package com.evderel.javabean.mine;

/**
 * Reply of AddCoverAPI.addCoverPhoto.
 */
public class PhotoInfoBean {
    private String returnvalue;
    private String msg;

    public String getReturnvalue() {
        return returnvalue;
    }

    public String getMsg() {
        return msg;
    }
}
