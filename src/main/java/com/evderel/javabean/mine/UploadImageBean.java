/*
 * Data holder for an image upload response: returnvalue, msg, picurl and pid strings, each with
 * plain accessors.
 */
package com.evderel.javabean.mine;

public class UploadImageBean {
    private String returnvalue;
    private String msg;
    private String picurl;
    private String pid;

    /**
     * The pid accessors come first, out of field order, which has no effect on behaviour.
     */
    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getReturnvalue() {
        return returnvalue;
    }

    public void setReturnvalue(String returnvalue) {
        this.returnvalue = returnvalue;
    }

    /**
     * Returns picurl as stored; it stays null until setPicurl runs.
     */
    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
