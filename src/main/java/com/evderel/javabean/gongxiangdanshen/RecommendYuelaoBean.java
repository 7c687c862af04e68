package com.evderel.javabean.gongxiangdanshen;

import java.util.List;

/**
 * Reply of GongxiangdanshenAPI.recommendYuelao; nextpage is "yes" when more pages exist.
 */
public class RecommendYuelaoBean {
    private String returnvalue;
    private String nextpage;
    private List<ListBean> list;

    public String getReturnvalue() {
        return returnvalue;
    }

    public String getNextpage() {
        return nextpage;
    }

    public List<ListBean> getList() {
        return list;
    }

    /** A row as in YuelaoListBean's match list. */
    public static class ListBean extends YuelaoListBean.MatchListBean {
    }
}
