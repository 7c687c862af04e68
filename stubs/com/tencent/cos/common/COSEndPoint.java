// Stand-in for Tencent COS's COSEndPoint: the region the callers name.
package com.tencent.cos.common;

public enum COSEndPoint {
    COS_SH
}
