/*
 * Holds just a list of person rows, with no returnvalue or msg field to read. Each row keeps its
 * values as text, plus label_list as a list of plain strings.
 */
package com.evderel.javabean.main;

import java.util.List;

public class SearchPeopleBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String userid;
        private String upic;
        private String step;
        private String username;
        private String age;
        private String myheight;
        private String picnum;
        /**
         * This is the only List<String> field among these beans. Its elements are bare strings,
         * not row objects, and the list itself is null until assigned.
         */
        private List<String> label_list;
        private String if_attention;
        /**
         * if_attention and if_greet are text, so test them with equals rather than ==.
         */
        private String if_greet;
        private String hx_userid;

        public String getUserid() {
            return userid;
        }

        public String getUpic() {
            return upic;
        }

        public String getStep() {
            return step;
        }

        public String getUsername() {
            return username;
        }

        public String getAge() {
            return age;
        }

        public String getMyheight() {
            return myheight;
        }

        public String getPicnum() {
            return picnum;
        }

        public List<String> getLabel_list() {
            return label_list;
        }

        public String getIf_attention() {
            return if_attention;
        }

        public String getIf_greet() {
            return if_greet;
        }

        public String getHx_userid() {
            return hx_userid;
        }
    }
}
