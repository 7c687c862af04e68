/*
 * Holds a status pair, returnvalue and msg, and a list of rows whose fields are all text: ids,
 * video_url, titles, counts and profile fields. No field has a setter or initializer, so any field
 * the reply does not fill stays null.
 */
package com.evderel.javabean;

import java.util.List;

public class DbListBean {
    private String returnvalue;
    private String msg;
    /**
     * Null, not empty, when the reply has no list, so check it before iterating.
     */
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
     * Values such as watch_num, age and myheight arrive as text, so readers parse them and must
     * cope with non-numeric values.
     */
    public static class ListBean {
        private String userid;
        private String id;
        private String video_url;
        private String btitle;
        private String watch_num;
        private String username;
        private String step;
        private String age;
        private String city;
        private String myheight;
        private String indbdate;
        private String dbo_fm_pic;
        private String upic;

        public String getUserid() {
            return userid;
        }

        public String getId() {
            return id;
        }

        public String getVideo_url() {
            return video_url;
        }

        public String getBtitle() {
            return btitle;
        }

        public String getWatch_num() {
            return watch_num;
        }

        public String getUsername() {
            return username;
        }

        public String getStep() {
            return step;
        }

        public String getAge() {
            return age;
        }

        public String getCity() {
            return city;
        }

        public String getMyheight() {
            return myheight;
        }

        public String getIndbdate() {
            return indbdate;
        }

        public String getDbo_fm_pic() {
            return dbo_fm_pic;
        }

        public String getUpic() {
            return upic;
        }
    }
}
