/*
 * Adds no members of its own to GeneralBean.
 */
package com.evderel.bean;

import com.evderel.javabean.GeneralBean;

public class ResultBean extends GeneralBean {
}
