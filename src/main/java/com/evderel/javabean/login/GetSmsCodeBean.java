/*
 * Inherits its whole shape from GeneralBean and declares nothing further.
 */
package com.evderel.javabean.login;

import com.evderel.javabean.GeneralBean;

public class GetSmsCodeBean extends GeneralBean {
}
