/*
 * Wraps three endpoints as asynchronous form POSTs: a paged list of a user's drafts, a request
 * that pairs a draft id with an album id, and a direct program upload from an audio URL plus its
 * metadata. Each method builds its request and executes it with an anonymous subclass of one of
 * the abstract inner callbacks. That callback's parseNetworkResponse decodes the JSON body with
 * Gson, and the anonymous part forwards the bean or the exception to the listener passed in. No
 * state is kept between calls, so the methods may be called in any order and concurrently.
 */
package com.evderel.imodel.Impl;

import com.evderel.http.Http;

import com.google.gson.Gson;
import com.evderel.bean.DraftBean;
import com.evderel.bean.ResultBean;
import com.evderel.imodel.IDraftModel;
import com.evderel.util.L;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public class DraftModelImpl implements IDraftModel {

    @Override
    public void draft(String userId, String pageSize, String pageNo, final OnDraft onDraft) {
        OkHttpUtils
                .post()
                .url(Http.DRAFT_LIST)
                .addParams("userid", userId)
                .addParams("pagesize", pageSize)
                .addParams("pageno", pageNo)
                .build()
                .execute(new Draft() {
                    @Override
                    public void onError(Call call, Exception e) {
                        onDraft.onDraftFailed(e);
                    }
                    @Override
                    public void onResponse(DraftBean response) {
                        onDraft.onDraftSuccess(response);
                    }
                });

    }

    @Override
    public void programUpload(String userId, String albumId, String draftId, final OnProgramUpload onProgramUpload) {
        OkHttpUtils
                .post()
                .url(Http.PROGRAM_UPLOAD)
                .addParams("userid", userId)
                .addParams("albid", albumId)
                .addParams("draid", draftId)
                .build()
                .execute(new ProgramUpload() {
                    @Override
                    public void onError(Call call, Exception e) {
                        onProgramUpload.onProgramUploadFailed(e);
                    }
                    @Override
                    public void onResponse(ResultBean response) {
                        onProgramUpload.onProgramUploadSuccess(response);
                    }
                });
    }

    @Override
    public void programDirectUpload(String userId, String albumId, String FmPic, String programName, String audioUrl, String time, String fileSize, final OnProgramDirectUpload onProgramDirectUpload) {
        L.i("userid="+userId);
        L.i("albid="+albumId);
        L.i("FmPic="+FmPic);
        L.i("programName="+programName);
        L.i("audioUrl="+audioUrl);
        L.i("time="+time);
        L.i("file_size="+fileSize);
        OkHttpUtils
                .post()
                .url(Http.UPLOAD_PROGRAM)
                .addParams("userid",userId)
                .addParams("albid",albumId)
                .addParams("fm_pic",FmPic)
                .addParams("btitle",programName)
                .addParams("video_url",audioUrl)
                .addParams("longtime",time)
                .addParams("file_size",fileSize)
                .build()
                .execute(new ProgramDirectUpload() {
                    @Override
                    public void onError(Call call, Exception e) {
                        onProgramDirectUpload.onProgramDirectUploadFailed(e);
                    }
                    @Override
                    public void onResponse(ResultBean response) {
                        onProgramDirectUpload.onProgramDirectUploadSuccess(response);
                    }
                });

    }

    /**
     * The body is read as one string and decoded into a DraftBean. If Gson throws on malformed
     * JSON, the exception leaves this method and the library reports the request through onError
     * rather than onResponse.
     */
    abstract class Draft extends Callback<DraftBean> {
        @Override
        public DraftBean parseNetworkResponse(Response response) throws Exception {
            String json = response.body().string();
            DraftBean result = new Gson().fromJson(json, DraftBean.class);
            return result;
        }
    }
   /**
    * Same decoding as Draft, but the target is ResultBean.
    */
   abstract class ProgramUpload extends Callback<ResultBean> {
        @Override
        public ResultBean parseNetworkResponse(Response response) throws Exception {
            String json = response.body().string();
            ResultBean result = new Gson().fromJson(json, ResultBean.class);
            return result;
        }
    }

    /**
     * Same decoding as ProgramUpload. It is a separate type so the direct-upload call has its own
     * callback class.
     */
    abstract class ProgramDirectUpload extends Callback<ResultBean> {
        @Override
        public ResultBean parseNetworkResponse(Response response) throws Exception {
            String json = response.body().string();
            ResultBean result = new Gson().fromJson(json, ResultBean.class);
            return result;
        }
    }
}
