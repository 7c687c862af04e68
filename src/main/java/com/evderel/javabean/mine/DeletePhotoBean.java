package com.evderel.javabean.mine;

/**
 * Reply of MineAPI.deleteVideo.
 */
public class DeletePhotoBean {
    private String returnvalue;
    private String msg;

    public String getReturnvalue() {
        return returnvalue;
    }

    public String getMsg() {
        return msg;
    }
}
