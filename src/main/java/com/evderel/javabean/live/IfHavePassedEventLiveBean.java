/*
 * Holds returnvalue and if_exist as text. Compare them with equals, since == tests only reference
 * identity.
 */
package com.evderel.javabean.live;

public class IfHavePassedEventLiveBean {
    private String returnvalue;
    private String if_exist;

    public String getReturnvalue() {
        return returnvalue;
    }

    public String getIf_exist() {
        return if_exist;
    }
}
