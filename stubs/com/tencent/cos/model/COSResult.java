// Stand-in for Tencent COS's COSResult: the code and message of a finished request.
package com.tencent.cos.model;

public class COSResult {
    public int code;
    public String msg;
}
