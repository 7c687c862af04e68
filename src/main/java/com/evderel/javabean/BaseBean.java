package com.evderel.javabean;

public class BaseBean {
    private String returnvalue;
    private String msg;

    public String getReturnvalue() {
        return returnvalue;
    }

    public String getMsg() {
        return msg;
    }
}
