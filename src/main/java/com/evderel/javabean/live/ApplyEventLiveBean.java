/*
 * Declares no members; all its fields and accessors come from GeneralBean.
 */
package com.evderel.javabean.live;

import com.evderel.javabean.GeneralBean;

public class ApplyEventLiveBean extends GeneralBean {
}
