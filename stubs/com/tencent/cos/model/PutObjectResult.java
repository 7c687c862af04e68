// Stand-in for Tencent COS's PutObjectResult: where the uploaded file can be read from.
package com.tencent.cos.model;

public class PutObjectResult extends COSResult {
    public String access_url;
    public String source_url;
    public String resource_path;
    public String url;
}
