package com.evderel.javabean.mine;

/**
 * Rows shown by MyPhotoGvAdapter.
 */
public class MyPhotoListBean {
    public static class ListBean {
        private String upic;
        private String zhibo_fm;

        public String getUpic() {
            return upic;
        }

        public String getZhibo_fm() {
            return zhibo_fm;
        }
    }
}
