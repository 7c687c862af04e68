/*
 * Holds three strings, returnvalue, msg and fileurl, each exposed through a getter only.
 */
package com.evderel.bean;

public class UploadAudioFileBean {
    private String returnvalue;
    private String msg;
    private String fileurl;

    public String getReturnvalue() {
        return returnvalue;
    }

    public String getMsg() {
        return msg;
    }

    public String getFileurl() {
        return fileurl;
    }
}
