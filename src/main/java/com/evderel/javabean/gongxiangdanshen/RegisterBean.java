/*
 * Holds a registration reply as flat strings: the status, msg, userid, the uuid and password pair,
 * step, upic and username. Each is readable only through its getter.
 */
package com.evderel.javabean.gongxiangdanshen;

/**
 * Reply of GongxiangdanshenAPI.register; uuid/password are the chat account.
 */
public class RegisterBean {
    private String returnvalue;
    private String msg;
    private String userid;
    private String uuid;
    /**
     * The password is held as plain text in the object, so any code that logs or serializes this
     * bean also exposes it.
     */
    private String password;
    private String step;
    private String upic;
    private String username;

    public String getReturnvalue() {
        return returnvalue;
    }

    public String getMsg() {
        return msg;
    }

    public String getUserid() {
        return userid;
    }

    public String getUuid() {
        return uuid;
    }

    public String getPassword() {
        return password;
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
}
