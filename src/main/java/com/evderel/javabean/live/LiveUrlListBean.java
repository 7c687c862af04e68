package com.evderel.javabean.live;

import java.io.Serializable;

public class LiveUrlListBean {
    public static class ListBean implements Serializable {
        private String id;
        private String watch_num;
        private String btitle;
        private String username;
        private String zhibo_fm_pic;
        private String upic;

        public String getId() {
            return id;
        }

        public String getWatch_num() {
            return watch_num;
        }

        public String getBtitle() {
            return btitle;
        }

        public String getUsername() {
            return username;
        }

        public String getZhibo_fm_pic() {
            return zhibo_fm_pic;
        }

        public String getUpic() {
            return upic;
        }
    }
}
