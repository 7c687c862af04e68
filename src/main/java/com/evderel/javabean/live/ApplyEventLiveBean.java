package com.evderel.javabean.live;

public class ApplyEventLiveBean {
    private String returnvalue;

    public String getReturnvalue() {
        return returnvalue;
    }
}
