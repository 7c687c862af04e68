/*
 * View contract for an image upload: getters give a flag, the user, the images and their size as
 * strings, and the callback receives an UploadImageBean.
 */
package com.evderel.iviews;

import com.evderel.core.mvp.MvpView;
import com.evderel.javabean.mine.UploadImageBean;

import java.util.List;

public interface IUploadImageView extends MvpView {

    public String getUpFlag();

    public String getUserId_2();

    /**
     * Unlike the other getters, this returns a list of strings, so more than one image can be
     * passed at once.
     */
    public List<String> getImageFile();

    void uploadImageSuccess(UploadImageBean uploadImageBean);

    public String getImgHeight();

    public String getImgWidth();
}
