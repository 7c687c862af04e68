/*
 * Carries title and content alongside returnvalue and msg. It repeats GeneralBean's two fields
 * instead of extending it, and none of the four has a setter.
 */
package com.evderel.javabean;

/**
 * Reply of H5API.sysRule: the rules shown by JoinRulerActivity.
 */
public class RuleBean {
    private String returnvalue;
    private String msg;
    private String title;
    private String content;

    public String getReturnvalue() {
        return returnvalue;
    }

    public String getMsg() {
        return msg;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
