package com.evderel.javabean.mine;

/**
 * Reply of WithDrawalAPI.withDrawal.
 */
public class WithDrawalBean extends SendGiftBean {
}
