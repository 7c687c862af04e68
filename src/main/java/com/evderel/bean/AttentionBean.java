/*
 * Holds a follow reply: returnvalue, msg and fansnum, all as text read through getters.
 */
package com.evderel.bean;

public class AttentionBean {
    private String returnvalue;
    private String msg;
    private String fansnum;

    public String getReturnvalue() {
        return returnvalue;
    }

    public String getMsg() {
        return msg;
    }

    public String getFansnum() {
        return fansnum;
    }
}
