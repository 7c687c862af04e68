package com.evderel.javabean.mine;

import com.evderel.bean.UploadAudioFileBean;

/**
 * Reply of MineAPI.videoUpload.
 */
public class VideoUploadBean extends UploadAudioFileBean {
}
