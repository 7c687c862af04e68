/*
 * Data holder for one response: a returnvalue and msg pair, one picture string for Android and six
 * ios_ variants, each with a plain getter and setter.
 */
package com.evderel.javabean;

public class SplashPicBean {
    /**
     * Held as a String rather than a number, like every field in this class, so a status check
     * compares text.
     */
    private String returnvalue;
    private String msg;
    private String android_pic;
    /**
     * The six ios_ fields differ only by their numeric suffix; nothing in this class picks one of
     * them, so a caller must choose by name.
     */
    private String ios_960;
    private String ios_1136;
    private String ios_1334;
    private String ios_2208;
    private String ios_2048;
    private String ios_2732;

    public String getReturnvalue() {
        return returnvalue;
    }

    public void setReturnvalue(String returnvalue) {
        this.returnvalue = returnvalue;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the stored value unchanged; it is null until setAndroid_pic runs, and no default is
     * supplied here.
     */
    public String getAndroid_pic() {
        return android_pic;
    }

    public void setAndroid_pic(String android_pic) {
        this.android_pic = android_pic;
    }

    public String getIos_960() {
        return ios_960;
    }

    public void setIos_960(String ios_960) {
        this.ios_960 = ios_960;
    }

    public String getIos_1136() {
        return ios_1136;
    }

    public void setIos_1136(String ios_1136) {
        this.ios_1136 = ios_1136;
    }

    public String getIos_1334() {
        return ios_1334;
    }

    public void setIos_1334(String ios_1334) {
        this.ios_1334 = ios_1334;
    }

    public String getIos_2208() {
        return ios_2208;
    }

    public void setIos_2208(String ios_2208) {
        this.ios_2208 = ios_2208;
    }

    public String getIos_2048() {
        return ios_2048;
    }

    public void setIos_2048(String ios_2048) {
        this.ios_2048 = ios_2048;
    }

    public String getIos_2732() {
        return ios_2732;
    }

    public void setIos_2732(String ios_2732) {
        this.ios_2732 = ios_2732;
    }
}
