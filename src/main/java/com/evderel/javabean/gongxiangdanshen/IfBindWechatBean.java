package com.evderel.javabean.gongxiangdanshen;

/**
 * Reply of GongxiangdanshenAPI.ifBindWechat; bind_wx is "yes" when bound.
 */
public class IfBindWechatBean {
    private String returnvalue;
    private String bind_wx;

    public String getReturnvalue() {
        return returnvalue;
    }

    public String getBind_wx() {
        return bind_wx;
    }
}
