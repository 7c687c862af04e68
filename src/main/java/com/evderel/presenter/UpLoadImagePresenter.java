/*
 * Sends one image upload from the view to UploadImageModelImpl and returns the outcome to the
 * view. uploadImage() reads the user id, upload flag, width, height and file from mMvpView at call
 * time, so these must be set first. The UploadImageBean goes to uploadImageSuccess untouched, and
 * failures reach onFailure as a fixed prefix plus e.toString().
 */
package com.evderel.presenter;

import android.content.Context;
import android.os.Handler;

import com.evderel.core.mvp.BasePresenter;
import com.evderel.imodel.IUploadImageModel;
import com.evderel.imodel.Impl.UploadImageModelImpl;
import com.evderel.iviews.IUploadImageView;
import com.evderel.javabean.mine.UploadImageBean;

/**
 * Package: com.evderel.presenter
 * <p>
 * Description:上传图片
 * <p>
 */

public class UpLoadImagePresenter extends BasePresenter<IUploadImageView> {

    private Context mContext;
    private Handler mHandler;
    private UploadImageModelImpl mUploadModel = new UploadImageModelImpl();

    public UpLoadImagePresenter(Context context) {
        this.mContext = context;
        mHandler = new Handler();
    }

    public void uploadImage() {

        mUploadModel.uploadImage(mMvpView.getUserId_2(), mMvpView.getUpFlag(), mMvpView.getImgWidth(), mMvpView.getImgHeight(), mMvpView.getImageFile(), new IUploadImageModel.OnUploadImage() {
            @Override
            public void onUploadImageSuccess(UploadImageBean result) {
                mMvpView.uploadImageSuccess(result);
            }

            @Override
            public void onUploadImageFailed(final Exception e) {
                mMvpView.onFailure("上传图片失败" + e.toString());
            }
        });
    }

}
