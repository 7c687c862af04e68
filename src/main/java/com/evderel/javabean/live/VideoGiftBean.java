/*
 * Holds returnvalue and myqqbi as text, readable only through getters.
 */
package com.evderel.javabean.live;

public class VideoGiftBean {
    private String returnvalue;
    private String myqqbi;

    public String getReturnvalue() {
        return returnvalue;
    }

    public String getMyqqbi() {
        return myqqbi;
    }
}
