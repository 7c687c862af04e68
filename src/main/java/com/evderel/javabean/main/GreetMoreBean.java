/*
 * Declares nothing itself and reuses GeneralBean's fields and getters unchanged.
 */
package com.evderel.javabean.main;

import com.evderel.javabean.GeneralBean;

public class GreetMoreBean extends GeneralBean {
}
