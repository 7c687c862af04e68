/*
 * Holds nickname, upic and three count fields as private text with getters only; any field the
 * reply does not fill stays null.
 */
package com.evderel.javabean.gongxiangdanshen;

/**
 * Reply of GongxiangdanshenAPI.getUserNewInfo; the counts are numeric text.
 */
public class UserNewInfoBean {
    private String returnvalue;
    private String nickname;
    private String upic;
    private String dsqnum;
    private String dtnum;
    private String joinmy;

    public String getReturnvalue() {
        return returnvalue;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUpic() {
        return upic;
    }

    /**
     * Integer.parseInt on a null or blank count throws NumberFormatException, so check the value
     * before converting it.
     */
    public String getDsqnum() {
        return dsqnum;
    }

    public String getDtnum() {
        return dtnum;
    }

    public String getJoinmy() {
        return joinmy;
    }
}
