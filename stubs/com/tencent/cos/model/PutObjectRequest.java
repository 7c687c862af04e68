// Stand-in for Tencent COS's PutObjectRequest: a local file to upload under a cos path.
package com.tencent.cos.model;

import com.tencent.cos.task.listener.IUploadTaskListener;

public class PutObjectRequest extends COSRequest {

    private String mBucket;
    private String mCosPath;
    private String mSrcPath;
    private String mSign;
    private IUploadTaskListener mListener;

    /**
     * The bucket is stored, but nothing in this stub reads it back.
     */
    public void setBucket(String bucket) {
        mBucket = bucket;
    }

    public void setCosPath(String cosPath) {
        mCosPath = cosPath;
    }

    public String getCosPath() {
        return mCosPath;
    }

    public void setSrcPath(String srcPath) {
        mSrcPath = srcPath;
    }

    public String getSrcPath() {
        return mSrcPath;
    }

    public void setSign(String sign) {
        mSign = sign;
    }

    public String getSign() {
        return mSign;
    }

    public void setListener(IUploadTaskListener listener) {
        mListener = listener;
    }

    public IUploadTaskListener getListener() {
        return mListener;
    }
}
