package com.evderel.javabean.mine;

/**
 * Reply of WithDrawalAPI.withDrawal.
 */
public class WithDrawalBean {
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
