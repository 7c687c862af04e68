package com.evderel.javabean.gongxiangdanshen;

import java.util.List;

/**
 * Reply of GongxiangdanshenAPI.getAllQyyl.
 */
public class AllQyylListBean {
    private String returnvalue;
    private List<ListBean> list;

    public String getReturnvalue() {
        return returnvalue;
    }

    public List<ListBean> getList() {
        return list;
    }

    /** A row as in YuelaoListBean's comp list. */
    public static class ListBean extends YuelaoListBean.CompListBean {
    }
}
