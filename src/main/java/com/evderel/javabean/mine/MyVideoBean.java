/*
 * Wraps the myVideoList reply: returnvalue and msg texts plus video rows. The shape matches the
 * photo reply, but the two are separate classes and do not share rows.
 */
package com.evderel.javabean.mine;

import java.util.List;

/**
 * Reply of MineAPI.myVideoList.
 */
public class MyVideoBean {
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
     * Each row holds an id, a vpic value and a video_url. All three stay text.
     */
    public static class ListBean {
        private String id;
        private String vpic;
        private String video_url;

        public String getId() {
            return id;
        }

        public String getVpic() {
            return vpic;
        }

        public String getVideo_url() {
            return video_url;
        }
    }
}
