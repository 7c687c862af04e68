/*
 * Holds one flat reply with the status, ylid, username and upic as strings. Test ylid with
 * "0".equals(...) so that a null value does not throw.
 */
package com.evderel.javabean.gongxiangdanshen;

/**
 * Reply of GongxiangdanshenAPI.getMyYuelao; ylid "0" means none.
 */
public class MyYuelaoBean {
    private String returnvalue;
    private String ylid;
    private String username;
    private String upic;

    public String getReturnvalue() {
        return returnvalue;
    }

    public String getYlid() {
        return ylid;
    }

    public String getUsername() {
        return username;
    }

    public String getUpic() {
        return upic;
    }
}
