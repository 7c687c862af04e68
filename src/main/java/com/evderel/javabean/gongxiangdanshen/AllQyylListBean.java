package com.evderel.javabean.gongxiangdanshen;

import java.util.List;

/**
 * Reply of GongxiangdanshenAPI.getAllQyyl.
 */
public class AllQyylListBean {
    private String returnvalue;
    private List<ListBean> list;

    public String getReturnvalue() {
        return returnvalue;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String ylid;
        private String upic;
        private String username;
        private String dsq;
        private String position;

        public String getYlid() {
            return ylid;
        }

        public String getUpic() {
            return upic;
        }

        public String getUsername() {
            return username;
        }

        public String getDsq() {
            return dsq;
        }

        public String getPosition() {
            return position;
        }
    }
}
