/*
 * Holds returnvalue and a list of rows with ranking, username, contribute, step and upic, all text
 * read through getters.
 */
package com.evderel.javabean.mine;

import java.util.List;

/**
 * Reply of FansConstructionAPI.fansConstruction.
 */
public class FansConstructionBean {
    private String returnvalue;
    private List<ListBean> list;

    public String getReturnvalue() {
        return returnvalue;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        /**
         * ranking is text, so ordering rows by it as strings puts "10" before "9". Parse it to an
         * int before sorting.
         */
        private String ranking;
        private String username;
        private String contribute;
        private String step;
        private String upic;

        public String getRanking() {
            return ranking;
        }

        public String getUsername() {
            return username;
        }

        public String getContribute() {
            return contribute;
        }

        public String getStep() {
            return step;
        }

        public String getUpic() {
            return upic;
        }
    }
}
