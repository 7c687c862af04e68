/*
 * Holds a detail reply: a status, profile strings for one account (names, ucode, bkinfo, counts,
 * follow flag, step, pictures, bkuserid), a list of rows with id, albname, pnum and pic, and a
 * list of reward rows. Every value is a string read through a getter. Both lists are returned as
 * stored and stay null unless filled.
 */
package com.evderel.javabean.fm;

import java.util.List;

public class DiantaiInfoBean {
    private String returnvalue;
    private String bkname;
    private String username;
    private String ucode;
    private String bkinfo;
    private String acceptgiftnum;
    /**
     * The flag is kept as text, so callers compare it as a string rather than as a boolean.
     */
    private String if_attention;
    private String attentionallnum;
    private String step;
    private String pic;
    private String upic;
    private List<ListBean> list;
    /**
     * The getter returns this list itself, not a copy, and the list stays null unless filled.
     */
    private List<RewardlistBean> rewardlist;
    private String bkuserid;

    public String getReturnvalue() {
        return returnvalue;
    }

    public String getBkname() {
        return bkname;
    }

    public String getUsername() {
        return username;
    }

    public String getUcode() {
        return ucode;
    }

    public String getBkinfo() {
        return bkinfo;
    }

    public String getAcceptgiftnum() {
        return acceptgiftnum;
    }

    public String getIf_attention() {
        return if_attention;
    }

    public String getAttentionallnum() {
        return attentionallnum;
    }

    public String getStep() {
        return step;
    }

    public String getPic() {
        return pic;
    }

    public String getUpic() {
        return upic;
    }

    public List<ListBean> getList() {
        return list;
    }

    public List<RewardlistBean> getRewardlist() {
        return rewardlist;
    }

    public String getBkuserid() {
        return bkuserid;
    }

    /**
     * This row has the same four fields as RecordFMBean.ListBean but is a separate class, so an
     * instance of one cannot be assigned to the other.
     */
    public static class ListBean {
        private String id;
        private String albname;
        private String pnum;
        private String pic;

        public String getId() {
            return id;
        }

        public String getAlbname() {
            return albname;
        }

        public String getPnum() {
            return pnum;
        }

        public String getPic() {
            return pic;
        }
    }

    /** One who rewarded the station's owner: the giver's avatar. */
    public static class RewardlistBean {
        private String upic;

        public String getUpic() {
            return upic;
        }
    }
}
