/*
 * Holds a list reply made of a status string, a message and rows of event data. Each row is a
 * nested type whose twelve String fields are exposed only through getters. There are no setters or
 * constructors, so every field stays null unless reflection fills it, and callers must null-check
 * values, the list included.
 */
package com.evderel.javabean.find;

import java.util.List;

/**
 * Reply of MakemakingAPI.activityList; its rows are shown by ActivityLvAdapter, daydiff is numeric text.
 */
public class MakemakingActivityListBean {
    private String returnvalue;
    private String msg;
    private List<ListBean> list;

    public String getReturnvalue() {
        return returnvalue;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
     * reply.
     */
    public List<ListBean> getList() {
        return list;
    }

    /**
     * MakemakingActivityInfoBean extends this row type, so adding or renaming a field here changes
     * that reply type too.
     */
    public static class ListBean {
        private String id;
        private String province;
        private String city;
        private String address;
        private String atitle;
        private String daydiff;
        private String participant_num;
        private String watch_num;
        private String like_num;
        private String diffunit;
        private String if_like;
        private String apic;

        public String getId() {
            return id;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getAddress() {
            return address;
        }

        public String getAtitle() {
            return atitle;
        }

        public String getDaydiff() {
            return daydiff;
        }

        public String getParticipant_num() {
            return participant_num;
        }

        public String getWatch_num() {
            return watch_num;
        }

        public String getLike_num() {
            return like_num;
        }

        public String getDiffunit() {
            return diffunit;
        }

        public String getIf_like() {
            return if_like;
        }

        public String getApic() {
            return apic;
        }
    }
}
