/*
 * Wraps a hot search reply: a returnvalue text and rows of searchkey and searchtype. getList
 * returns the stored list, or null when the reply has none.
 */
package com.evderel.javabean.weibo;

import java.util.List;

public class HotWeiboBean {
    private String returnvalue;
    private List<ListBean> list;

    public String getReturnvalue() {
        return returnvalue;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * searchtype is kept as raw text, so any branching on it is string comparison.
     */
    public static class ListBean {
        private String searchkey;
        private String searchtype;

        public String getSearchkey() {
            return searchkey;
        }

        public String getSearchtype() {
            return searchtype;
        }
    }
}
