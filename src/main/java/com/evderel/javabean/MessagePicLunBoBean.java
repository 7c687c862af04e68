/*
 * Reuses GuidePicBean's fields unchanged, adding no members of its own.
 */
package com.evderel.javabean;

import com.evderel.javabean.main.GuidePicBean;

public class MessagePicLunBoBean extends GuidePicBean {
}
