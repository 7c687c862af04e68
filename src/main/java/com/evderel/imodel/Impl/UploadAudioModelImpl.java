/*
 * Uploads one local audio file as a multipart POST and returns the server's JSON reply, decoded
 * into UploadAudioFileBean, through the caller's listener. The request uses longer timeouts than
 * the library default, and the abstract inner callback does the decoding before the anonymous
 * subclass forwards the result or the error.
 */
package com.evderel.imodel.Impl;

import com.evderel.http.Http;

import com.google.gson.Gson;
import com.evderel.bean.UploadAudioFileBean;
import com.evderel.imodel.IUploadAudioModel;
import com.evderel.util.L;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

public class UploadAudioModelImpl implements IUploadAudioModel {
    @Override
    public void uploadAudioFile(String path, final OnUploadAudioFile onUploadAudioFile) {
        L.e("path="+path);
        OkHttpUtils
                .post()
                .url(Http.UPLOAD_AUDIO)
                .addFile("file", "file.mp3",new File(path))//可以添加多个文件
                .build()
                .connTimeOut(50000)
                .writeTimeOut(50000)
                .readTimeOut(50000)
                .execute(new UploadAudioFile() {
                    @Override
                    public void onError(Call call, Exception e) {
                        onUploadAudioFile.onUploadAudioFileFailed(e);
                    }

                    @Override
                    public void onResponse(UploadAudioFileBean response) {
                        onUploadAudioFile.onUploadAudioFileSuccess(response);
                    }
                });
    }

    abstract class UploadAudioFile extends Callback<UploadAudioFileBean> {
        @Override
        public UploadAudioFileBean parseNetworkResponse(Response response) throws Exception {
            String json = response.body().string();
            L.e("UploadAudioFile="+json);
            UploadAudioFileBean result = new Gson().fromJson(json, UploadAudioFileBean.class);
            return result;
        }
    }
}
