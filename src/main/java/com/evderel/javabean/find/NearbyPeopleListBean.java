/*
 * Holds the nearby-people reply as a status, a message and a list of user rows, with every value
 * kept as a string and read only through getters.
 */
package com.evderel.javabean.find;

import java.util.List;

/**
 * Reply of FindAPI.nearbyPeople: users nearest first, distance in km.
 */
public class NearbyPeopleListBean {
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

    public static class ListBean {
        private String userid;
        private String upic;
        private String username;
        private String age;
        /**
         * Kept as text, so a caller that sorts or compares distances must parse it first and
         * handle null or non-numeric values.
         */
        private String distance;

        public String getUserid() {
            return userid;
        }

        public String getUpic() {
            return upic;
        }

        public String getUsername() {
            return username;
        }

        public String getAge() {
            return age;
        }

        public String getDistance() {
            return distance;
        }
    }
}
