/*
 * Holds the myGift reply as a single list of gift rows. There is no status field, so success
 * cannot be told apart from an empty or missing list. A missing list makes getList return null.
 */
package com.evderel.javabean.mine;

import java.util.List;

/**
 * Reply of MyGiftAPI.myGift; rows go to ReceivedGiftLvAdapter (username is the other user's).
 */
public class MyGiftBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Each row holds gname, jpic, num and indbdate as raw text, unparsed. num would need parsing
     * before it could be counted.
     */
    public static class ListBean {
        private String gname;
        private String jpic;
        private String num;
        private String username;
        private String indbdate;

        public String getGname() {
            return gname;
        }

        public String getJpic() {
            return jpic;
        }

        public String getNum() {
            return num;
        }

        public String getUsername() {
            return username;
        }

        public String getIndbdate() {
            return indbdate;
        }
    }
}
