/*
 * Has no members of its own; GeneralBean supplies every field and getter.
 */
package com.evderel.javabean.message;

import com.evderel.javabean.GeneralBean;

public class MessageSendState extends GeneralBean {
}
