/*
 * Contract for uploading an audio file from its path, which reports an UploadAudioFileBean or an
 * Exception to the listener.
 */
package com.evderel.imodel;

import com.evderel.bean.UploadAudioFileBean;

public interface IUploadAudioModel {
    void uploadAudioFile(String path,OnUploadAudioFile listener);
    interface OnUploadAudioFile{
        void onUploadAudioFileSuccess(UploadAudioFileBean result);
        void onUploadAudioFileFailed(Exception e);
    }
}
