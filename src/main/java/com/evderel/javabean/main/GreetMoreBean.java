package com.evderel.javabean.main;

public class GreetMoreBean {
    private String returnvalue;

    public String getReturnvalue() {
        return returnvalue;
    }
}
