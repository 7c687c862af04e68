/*
 * Holds a payment order reply: returnvalue and msg status texts plus partnerId, prepayId, package,
 * nonceStr, timeStamp and sign, all as text. Gson fills the fields by name, so a renamed field
 * stops receiving its key.
 */
package com.evderel.javabean.sys;

import com.google.gson.annotations.SerializedName;

public class WechatPayBean {
    private String returnvalue;
    private String msg;
    private String partnerId;
    private String prepayId;
    /**
     * package is a Java keyword and can't name a field, so SerializedName maps the reply key
     * "package" onto packageX. Removing the annotation would leave it null.
     */
    @SerializedName("package")
    private String packageX;
    private String nonceStr;
    private String timeStamp;
    private String sign;

    public String getReturnvalue() {
        return returnvalue;
    }

    public String getMsg() {
        return msg;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }
}
