/*
 * Holds eleven private text fields with getters only. None has a default, so any value the reply
 * omits reads back as null.
 */
package com.evderel.javabean.login;

/**
 * Reply of LoginAPI.login: the user, the chat account and the profile that LoginActivity stores.
 */
public class LoginBean {
    private String returnvalue;
    private String msg;
    private String userid;
    /**
     * hxid and hxpwd come as a pair, and nothing here checks that both are present, so test each
     * for null before use.
     */
    private String hxid;
    private String hxpwd;
    private String step;
    private String upic;
    private String username;
    private String yqcode;
    private String identity;
    /**
     * logintimes is text, so parse it before comparing it with a number.
     */
    private String logintimes;

    public String getReturnvalue() {
        return returnvalue;
    }

    public String getMsg() {
        return msg;
    }

    public String getUserid() {
        return userid;
    }

    public String getHxid() {
        return hxid;
    }

    public String getHxpwd() {
        return hxpwd;
    }

    public String getStep() {
        return step;
    }

    public String getUpic() {
        return upic;
    }

    public String getUsername() {
        return username;
    }

    public String getYqcode() {
        return yqcode;
    }

    public String getIdentity() {
        return identity;
    }

    public String getLogintimes() {
        return logintimes;
    }
}
