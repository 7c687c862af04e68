/*
 * Holds returnvalue, msg and picname as text, each null until it is filled by mapping.
 */
package com.evderel.javabean.login;

public class TxyzmBean {
    private String returnvalue;
    private String msg;
    private String picname;

    public String getReturnvalue() {
        return returnvalue;
    }

    public String getMsg() {
        return msg;
    }

    public String getPicname() {
        return picname;
    }
}
