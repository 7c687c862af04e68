/*
 * Only name, url, num and giftName have getters. userId, price, id and headPic can be set, but
 * nothing in the class reads them back.
 */
package com.evderel.im;

/**
 * A gift sent in a live room, as the gift banner shows it.
 */
public class GiftVo {
    private String userId;
    private String name;
    private String url;
    private int num;
    private String giftName;
    private String price;
    private String id;
    private String headPic;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getNum() {
        return num;
    }

    /**
     * The banner prints num after an x, so a num of 3 appears as x3, and the default 0 appears as
     * x0.
     */
    public void setNum(int num) {
        this.num = num;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }
}
