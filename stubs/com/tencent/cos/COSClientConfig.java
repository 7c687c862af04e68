// Stand-in for Tencent COS's COSClientConfig: only the endpoint the callers set.
package com.tencent.cos;

import com.tencent.cos.common.COSEndPoint;

public class COSClientConfig {

    private COSEndPoint mEndPoint;

    public void setEndPoint(COSEndPoint endPoint) {
        mEndPoint = endPoint;
    }
}
