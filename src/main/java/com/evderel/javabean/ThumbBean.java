package com.evderel.javabean;

/**
 * Reply of MainAPI.thumb: the event's likes after the like.
 */
public class ThumbBean extends GeneralBean {
    private String like_num;

    public String getLike_num() {
        return like_num;
    }
}
