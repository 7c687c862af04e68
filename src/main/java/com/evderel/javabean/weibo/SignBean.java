/*
 * Holds an upload signature reply: returnvalue plus appid, bucket, cospath and sign texts,
 * returned as received. Nothing here checks or combines them, and absent keys leave null.
 */
package com.evderel.javabean.weibo;

public class SignBean {
    private String returnvalue;
    private String appid;
    private String bucket;
    private String cospath;
    private String sign;

    public String getReturnvalue() {
        return returnvalue;
    }

    public String getAppid() {
        return appid;
    }

    public String getBucket() {
        return bucket;
    }

    public String getCospath() {
        return cospath;
    }

    public String getSign() {
        return sign;
    }
}
