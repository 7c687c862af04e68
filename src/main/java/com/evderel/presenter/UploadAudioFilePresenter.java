/*
 * Passes the view's audio file to UploadAudioModelImpl and reports the upload result back to the
 * view. uploadAudioFile() reads only getAudioFile(), with no user id or other fields. It forwards
 * an UploadAudioFileBean to uploadAudioFileSuccess, or an onFailure message built from a fixed
 * prefix and e.toString().
 */
package com.evderel.presenter;

import android.content.Context;
import android.os.Handler;

import com.evderel.bean.UploadAudioFileBean;
import com.evderel.core.mvp.BasePresenter;
import com.evderel.imodel.IUploadAudioModel;
import com.evderel.imodel.Impl.UploadAudioModelImpl;
import com.evderel.iviews.IUploadAudioFileView;

/**
 * 上传播客专辑声音的文件
 */
public class UploadAudioFilePresenter extends BasePresenter<IUploadAudioFileView> {

    private Context mContext;
    private Handler mHnadler;
    private UploadAudioModelImpl mUploadAudioModel = new UploadAudioModelImpl();

    public UploadAudioFilePresenter(Context context) {
        mContext = context;
        mHnadler = new Handler();
    }

    public void uploadAudioFile() {

        mUploadAudioModel.uploadAudioFile(mMvpView.getAudioFile(), new IUploadAudioModel.OnUploadAudioFile() {
            @Override
            public void onUploadAudioFileSuccess(final UploadAudioFileBean result) {

                mMvpView.uploadAudioFileSuccess(result);
            }

            @Override
            public void onUploadAudioFileFailed(final Exception e) {
                mMvpView.onFailure("上传文件失败" + e.toString());
            }
        });
    }
}
