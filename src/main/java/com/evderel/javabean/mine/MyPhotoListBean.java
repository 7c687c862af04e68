/*
 * Wraps the myPhotoList reply: returnvalue and msg status texts plus the photo rows. The getters
 * return the stored list itself, so edits a caller makes to it also change this bean.
 */
package com.evderel.javabean.mine;

import java.util.List;

/**
 * Reply of MineAPI.myPhotoList: the rows shown by MyPhotoGvAdapter.
 */
public class MyPhotoListBean {
    private String returnvalue;
    private String msg;
    private List<ListBean> list;

    public String getReturnvalue() {
        return returnvalue;
    }

    public String getMsg() {
        return msg;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * A row pairs an id with upic and zhibo_fm texts. Either text can be null when the reply omits
     * it.
     */
    public static class ListBean {
        private String id;
        private String upic;
        private String zhibo_fm;

        public String getId() {
            return id;
        }

        public String getUpic() {
            return upic;
        }

        public String getZhibo_fm() {
            return zhibo_fm;
        }
    }
}
