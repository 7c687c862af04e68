package com.evderel.javabean.company;

/**
 * Reply of CompanyAPI.publishComment.
 */
public class WriteCommentBean {
    private String returnvalue;
    private String msg;

    public String getReturnvalue() {
        return returnvalue;
    }

    public String getMsg() {
        return msg;
    }
}
