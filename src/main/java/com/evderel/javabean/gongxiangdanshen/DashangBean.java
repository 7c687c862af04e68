/*
 * Holds the result as strings, so compare returnvalue with String.equals. Read myqqbi and indbdate
 * as text, and parse myqqbi only after a null check.
 */
package com.evderel.javabean.gongxiangdanshen;

/**
 * Reply of GongxiangdanshenAPI.dashang; returnvalue "true", "shortage" or other.
 */
public class DashangBean {
    private String returnvalue;
    private String msg;
    private String myqqbi;
    private String indbdate;

    public String getReturnvalue() {
        return returnvalue;
    }

    public String getMsg() {
        return msg;
    }

    public String getMyqqbi() {
        return myqqbi;
    }

    public String getIndbdate() {
        return indbdate;
    }
}
