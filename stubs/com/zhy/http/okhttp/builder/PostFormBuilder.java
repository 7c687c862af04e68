// Stand-in for okhttputils' PostFormBuilder: collects url, form fields and files for one post.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostFormBuilder {

    private String mUrl;
    private final Map<String, String> mParams = new LinkedHashMap<>();
    private final List<Object[]> mFiles = new ArrayList<>();

    public PostFormBuilder url(String url) {
        mUrl = url;
        return this;
    }

    public PostFormBuilder addParams(String key, String val) {
        mParams.put(key, val);
        return this;
    }

    public PostFormBuilder addFile(String name, String filename, File file) {
        mFiles.add(new Object[]{name, filename, file});
        return this;
    }

    public RequestCall build() {
        RequestBody body;
        // Null field values are sent as empty strings in both branches here, whereas okhttputils
        // passes them on to okhttp unchanged.
        if (mFiles.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : mParams.entrySet()) {
                form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
            body = form.build();
        } else {
            MultipartBody.Builder multi = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : mParams.entrySet()) {
                multi.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
            for (Object[] f : mFiles) {
                String type = URLConnection.guessContentTypeFromName((String) f[1]);
                MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
                multi.addFormDataPart((String) f[0], (String) f[1], RequestBody.create(mediaType, (File) f[2]));
            }
            body = multi.build();
        }
        return new RequestCall(new Request.Builder().url(mUrl).post(body).build());
    }
}
