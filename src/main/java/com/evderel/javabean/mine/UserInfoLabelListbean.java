/*
 * Wraps the labelList reply: a returnvalue text and the label rows. The getters hand back the
 * stored list itself, not a copy.
 */
package com.evderel.javabean.mine;

import java.util.List;

/**
 * Reply of MineAPI.labelList: the rows shown by LabelEditGvAdapter.
 */
public class UserInfoLabelListbean {
    private String returnvalue;
    private List<ListBean> list;

    public String getReturnvalue() {
        return returnvalue;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Each row holds an id and a lame value as raw text. A reply without the key leaves lame null.
     */
    public static class ListBean {
        private String id;
        private String lame;

        public String getId() {
            return id;
        }

        public String getLame() {
            return lame;
        }
    }
}
