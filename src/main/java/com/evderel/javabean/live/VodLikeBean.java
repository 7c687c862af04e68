package com.evderel.javabean.live;

public class VodLikeBean {
    private String returnvalue;

    public String getReturnvalue() {
        return returnvalue;
    }
}
