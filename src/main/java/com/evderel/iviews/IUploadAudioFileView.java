/*
 * View contract for an audio upload: getAudioFile returns the file as a String, and the callback
 * receives an UploadAudioFileBean.
 */
package com.evderel.iviews;

import com.evderel.bean.UploadAudioFileBean;
import com.evderel.core.mvp.MvpView;

public interface IUploadAudioFileView extends MvpView {

    public void uploadAudioFileSuccess(UploadAudioFileBean audioFileBean);

    public String getAudioFile();
}
