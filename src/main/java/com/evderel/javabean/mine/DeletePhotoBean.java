package com.evderel.javabean.mine;

import com.evderel.javabean.GeneralBean;

/**
 * Reply of MineAPI.deleteVideo.
 */
public class DeletePhotoBean extends GeneralBean {
}
