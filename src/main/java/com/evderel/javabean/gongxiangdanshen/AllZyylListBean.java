package com.evderel.javabean.gongxiangdanshen;

import java.util.List;

/**
 * Reply of GongxiangdanshenAPI.getAllZyyl; dsq_list holds up to 3 circle members.
 */
public class AllZyylListBean {
    private String returnvalue;
    private List<ListBean> list;

    public String getReturnvalue() {
        return returnvalue;
    }

    public List<ListBean> getList() {
        return list;
    }

    /** A row as in YuelaoListBean's match list. */
    public static class ListBean extends YuelaoListBean.MatchListBean {
    }
}
