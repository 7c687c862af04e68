package com.evderel.javabean.find;

/**
 * Rows shown by WhoLikeMeGvAdapter.
 */
public class WhoLikeMeListBean {
    public static class ListBean {
        private String indbdate;
        private String upic;

        public String getIndbdate() {
            return indbdate;
        }

        public String getUpic() {
            return upic;
        }
    }
}
