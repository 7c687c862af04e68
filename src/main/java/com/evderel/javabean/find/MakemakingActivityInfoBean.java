/*
 * Holds one event reply by reusing every row field and getter of the list row type it extends, and
 * adds the reply status, message and three detail fields as read-only strings.
 */
package com.evderel.javabean.find;

/**
 * Reply of MakemakingAPI.activityInfo: one event, with its sponsor, end and introduction.
 */
public class MakemakingActivityInfoBean extends MakemakingActivityListBean.ListBean {
    private String returnvalue;
    private String msg;
    private String spname;
    private String end_date;
    private String ncontent;

    public String getReturnvalue() {
        return returnvalue;
    }

    public String getMsg() {
        return msg;
    }

    public String getSpname() {
        return spname;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getNcontent() {
        return ncontent;
    }
}
