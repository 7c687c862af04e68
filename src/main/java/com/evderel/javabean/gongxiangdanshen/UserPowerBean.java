package com.evderel.javabean.gongxiangdanshen;

/**
 * Reply of GongxiangdanshenAPI.getUserPower; checkpower is "yes" when allowed.
 */
public class UserPowerBean {
    private String checkpower;

    public String getCheckpower() {
        return checkpower;
    }
}
