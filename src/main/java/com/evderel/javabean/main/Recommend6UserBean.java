/*
 * Holds returnvalue and a list of user rows. The class itself puts no limit on how many rows the
 * list holds.
 */
package com.evderel.javabean.main;

import java.util.List;

public class Recommend6UserBean {
    private String returnvalue;
    private List<ListBean> list;

    public String getReturnvalue() {
        return returnvalue;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String userid;
        /**
         * mobile comes with each row alongside userid. Like age, city and myheight, it is plain
         * text, and no format is enforced here.
         */
        private String mobile;
        private String upic;
        private String username;
        private String age;
        private String city;
        private String myheight;

        public String getUserid() {
            return userid;
        }

        public String getMobile() {
            return mobile;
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

        public String getCity() {
            return city;
        }

        public String getMyheight() {
            return myheight;
        }
    }
}
