/*
 * Holds returnvalue, msg and a list of rows. Only the rows are Serializable, and only their id can
 * change afterwards, through setId.
 */
package com.evderel.javabean.live;

import java.io.Serializable;
import java.util.List;

public class LiveUrlListBean {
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
     * Without a declared serialVersionUID, the runtime derives one from the class shape, so
     * altering its fields breaks reading rows serialized before the change.
     */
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

        /**
         * This is the only setter among these beans. It changes the row object itself, which the
         * list still holds.
         */
        public void setId(String id) {
            this.id = id;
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
