// Stand-in for Tencent COS's COSRequest: base of the requests handed to COSClient.
package com.tencent.cos.model;

public class COSRequest {
}
