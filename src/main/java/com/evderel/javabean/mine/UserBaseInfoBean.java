/*
 * Holds the user's basic reply fields as text. step can go to CommonUtil.getLevelImage, which maps
 * "2" to "6" to badges and any other value, null included, to level 1. The two nested row classes
 * are not fields of this bean.
 */
package com.evderel.javabean.mine;

import java.io.Serializable;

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
    private String yqcode;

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

    public String getYqcode() {
        return yqcode;
    }

    /**
     * UserInfroDetailBean uses this class as the element type of its pic_list. Because that bean
     * is Serializable, its elements must be Serializable too, or writing the bean throws
     * NotSerializableException.
     */
    public static class PicListBean implements Serializable {
        private String upic;

        public String getUpic() {
            return upic;
        }
    }

    /**
     * Serializable for the same reason, as the element type of UserInfroDetailBean's video_list.
     */
    public static class VideoListBean implements Serializable {
        private String vpic;

        public String getVpic() {
            return vpic;
        }
    }
}
