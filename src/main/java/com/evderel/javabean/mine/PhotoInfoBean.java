package com.evderel.javabean.mine;

import com.evderel.javabean.GeneralBean;

/**
 * Reply of AddCoverAPI.addCoverPhoto.
 */
public class PhotoInfoBean extends GeneralBean {
}
