/*
 * Contract for uploading the images at a list of paths to a given api, which reports an
 * UploadImageBean or an Exception to the listener.
 */
package com.evderel.imodel;

import com.evderel.javabean.mine.UploadImageBean;

import java.util.List;

public interface IUploadImageModel {
    void uploadImage(String api, String name, String token, String userId, List<String> path, OnUploadImage listener);

    interface OnUploadImage {
        void onUploadImageSuccess(UploadImageBean result);

        void onUploadImageFailed(Exception e);
    }
}
