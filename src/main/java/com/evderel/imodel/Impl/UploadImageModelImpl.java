/*
 * Uploads a list of local image files together with user and size fields as one multipart POST.
 * The server's JSON reply is decoded into UploadImageBean and handed to the listener. The builder
 * collects the file parts first and then takes the URL and text fields, so the order of the
 * builder calls does not change the request. An abstract inner callback decodes the body, and an
 * anonymous subclass forwards the bean or the exception.
 */
package com.evderel.imodel.Impl;

import com.evderel.http.Http;

import com.google.gson.Gson;
import com.evderel.imodel.IUploadImageModel;
import com.evderel.javabean.mine.UploadImageBean;
import com.evderel.util.L;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class UploadImageModelImpl implements IUploadImageModel {
    @Override
    public void uploadImage(String userId, String upFlag, String imgWidth, String imgHeight, List<String> path,final OnUploadImage onUploadImage) {
        PostFormBuilder builder = OkHttpUtils.post();
        // Each path becomes its own part, indexed from zero. For example, two paths give parts
        // "file0" named "image0.png" and "file1" named "image1.png". Every file is named .png
        // whatever its real format. An empty list sends only the text fields, and a null list
        // throws before any request is made.
        for(int i=0;i<path.size();i++) {
            builder.addFile("file" + i, "image" + i + ".png", new File(path.get(i)));
        }
        builder.url(Http.UPLOAD_IMAGE)
                .addParams("userid", userId)
                .addParams("upflag", upFlag)
                .addParams("imgwidth", imgWidth)
                .addParams("imgheight", imgHeight)
                .build()
                .connTimeOut(50000)
                .writeTimeOut(50000)
                .readTimeOut(50000)
                .execute(new UploadImage() {
                    @Override
                    public void onError(Call call, Exception e) {
                        onUploadImage.onUploadImageFailed(e);
                    }

                    @Override
                    public void onResponse(UploadImageBean response) {
                        onUploadImage.onUploadImageSuccess(response);
                    }
                });
    }

    abstract class UploadImage extends Callback<UploadImageBean> {
        @Override
        public UploadImageBean parseNetworkResponse(Response response) throws Exception {
            String json = response.body().string();
            L.e("uploadImage="+json);
            UploadImageBean result = new Gson().fromJson(json, UploadImageBean.class);
            return result;
        }
    }
}
