package com.evderel.javabean.mine;

/**
 * Reply of ZhiFuApi.getQqb; qqbi is integer text.
 */
public class QQBBean {
    private String returnvalue;
    private String msg;
    private String qqbi;

    public String getReturnvalue() {
        return returnvalue;
    }

    public String getMsg() {
        return msg;
    }

    public String getQqbi() {
        return qqbi;
    }
}
