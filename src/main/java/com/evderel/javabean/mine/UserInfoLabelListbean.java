package com.evderel.javabean.mine;

/**
 * Rows shown by LabelEditGvAdapter.
 */
public class UserInfoLabelListbean {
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
