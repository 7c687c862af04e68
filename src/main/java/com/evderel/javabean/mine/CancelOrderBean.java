/*
 * Holds just msg, a text value read through its getter.
 */
package com.evderel.javabean.mine;

/**
 * Reply of MineAPI.cancelOrder.
 */
public class CancelOrderBean {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
