package com.evderel.bean;

public class ResultBean {
    private String returnvalue;
    private String msg;

    public String getReturnvalue() {
        return returnvalue;
    }

    public String getMsg() {
        return msg;
    }
}
