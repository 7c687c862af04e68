package com.evderel.javabean.mine;

/**
 * Reply of MineAPI.userBaseInfo.
 */
public class UserBaseInfoBean {
    private String returnvalue;
    private String msg;
    private String qqbi;
    private String step;
    private String username;
    private String upic;

    public String getReturnvalue() {
        return returnvalue;
    }

    public String getMsg() {
        return msg;
    }

    public String getQqbi() {
        return qqbi;
    }

    public String getStep() {
        return step;
    }

    public String getUsername() {
        return username;
    }

    public String getUpic() {
        return upic;
    }

    public static class PicListBean {
        private String upic;

        public String getUpic() {
            return upic;
        }
    }

    public static class VideoListBean {
        private String vpic;

        public String getVpic() {
            return vpic;
        }
    }
}
