/*
 * Adds no fields; it is a GeneralBean with only returnvalue and msg.
 */
package com.evderel.javabean;

public class BaseBean extends GeneralBean {
}
