package com.evderel.javabean.mine;

import java.util.List;

/**
 * Reply of MyGiftAPI.myGift; rows go to ReceivedGiftLvAdapter, which is not in the tree.
 */
public class MyGiftBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
    }
}
