/*
 * Holds a like reply: a returnvalue text and the new wb_likenum as text, to be parsed by the
 * caller if needed.
 */
package com.evderel.javabean.weibo;

public class PraiseWeiboBean {
    private String returnvalue;
    private String wb_likenum;

    public String getReturnvalue() {
        return returnvalue;
    }

    public String getWb_likenum() {
        return wb_likenum;
    }
}
