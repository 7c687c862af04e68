/*
 * Holds a payment reply's returnvalue, sign and product_price as plain text. Nothing here checks
 * sign or parses product_price, and absent keys leave null.
 */
package com.evderel.javabean.mine;

/**
 * Reply of ZhiFuApi.zhiFu and zfbStepApp.
 */
public class ZhiFuBean {
    private String returnvalue;
    private String sign;
    private String product_price;

    public String getReturnvalue() {
        return returnvalue;
    }

    public String getSign() {
        return sign;
    }

    public String getProduct_price() {
        return product_price;
    }
}
