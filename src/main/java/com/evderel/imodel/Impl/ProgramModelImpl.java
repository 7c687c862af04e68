/*
 * Covers the program endpoints as asynchronous form POSTs: loading one program's details, posting
 * a message on it, praising it, praising one message, and fetching a page of its messages. Each
 * method fills in the fields for its endpoint and executes the request with an anonymous subclass
 * of the matching abstract inner callback. The callback decodes the JSON body with Gson into
 * ProgramInfoBean, ProgramMessageBean or ResultBean, and the anonymous part forwards the bean or
 * the exception to the listener. No fields are shared, so calls are independent of each other.
 */
package com.evderel.imodel.Impl;

import com.evderel.http.Http;

import com.google.gson.Gson;
import com.evderel.bean.ProgramInfoBean;
import com.evderel.bean.ProgramMessageBean;
import com.evderel.bean.ResultBean;
import com.evderel.imodel.IProgramModel;
import com.evderel.util.L;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public class ProgramModelImpl implements IProgramModel {
    @Override
    public void programInfo(String programId, String userId, final OnProgramInfo onProgramInfo) {
        L.e("userid="+userId);
        L.e("programId="+programId);
        // The request is asynchronous, so this method returns before the listener is called.
        OkHttpUtils
                .post()
                .url(Http.PROGRAM_INFO)
                .addParams("did", programId)
                .addParams("myuserid", userId)
                .build()
                .execute(new ProgramInfo() {
                    @Override
                    public void onError(Call call, Exception e) {
                        onProgramInfo.onProgramInfoFailed(e);
                    }

                    @Override
                    public void onResponse(ProgramInfoBean response) {
                        onProgramInfo.onProgramInfoSuccess(response);
                    }
                });
    }

    @Override
    public void programMessage(String userId, String programId, String message, final OnProgramMessage onProgramMessage) {
        OkHttpUtils
                .post()
                .url(Http.PROGRAM_MESSAGE)
                .addParams("userid", userId)
                .addParams("did", programId)
                .addParams("message", message)
                .build()
                .execute(new ProgramMessage() {
                    @Override
                    public void onError(Call call, Exception e) {
                        onProgramMessage.onProgramMessageFailed(e);
                    }
                    @Override
                    public void onResponse(ResultBean response) {
                        onProgramMessage.onProgramMessageSuccess(response);
                    }
                });
    }

    @Override
    public void programPraise(String userId, String programId, final OnProgramPraise onProgramPraise) {
        OkHttpUtils
                .post()
                .url(Http.PROGRAM_PRAISE)
                .addParams("userid", userId)
                .addParams("did", programId)
                .build()
                .execute(new ProgramPraise() {
                    @Override
                    public void onError(Call call, Exception e) {
                        onProgramPraise.onProgramPraiseFailed(e);
                    }
                    @Override
                    public void onResponse(ResultBean response) {
                        onProgramPraise.onProgramPraiseSuccess(response);
                    }
                });
    }

    @Override
    public void programMessageListPraise(String messageId, final OnProgramMessageListPraise onProgramMessageListPraise) {
        OkHttpUtils
                .post()
                .url(Http.PROGRAM_MESSAGE_PRAISE)
                .addParams("nid", messageId)
                .build()
                .execute(new ProgramMessageListPraise() {
                    @Override
                    public void onError(Call call, Exception e) {
                        onProgramMessageListPraise.onProgramMessageListPraiseFailed(e);
                    }

                    @Override
                    public void onResponse(ResultBean response) {
                        onProgramMessageListPraise.onProgramMessageListPraiseSuccess(response);
                    }
                });
    }

    @Override
    public void programMessageList(String programId, String pageSize, String pageNo, final OnProgramMessageList onProgramMessageList) {
        L.i("programMessageList=programId===="+programId);
        OkHttpUtils
                .post()
                .url(Http.PROGRAM_MESSAGE_LIST)
                .addParams("did", programId)
                .addParams("pagesize", pageSize)
                .addParams("pageno", pageNo)
                .build()
                .execute(new ProgramMessageList() {
                    @Override
                    public void onError(Call call, Exception e) {
                        onProgramMessageList.onProgramMessageListFailed(e);
                    }


                    @Override
                    public void onResponse(ProgramMessageBean response) {
                        onProgramMessageList.onProgramMessageListSuccess(response);
                    }
                });
    }

    /**
     * Decodes the body into ProgramInfoBean after passing the raw text to L.e. A JSON syntax error
     * thrown by Gson ends up in onError instead of onResponse.
     */
    abstract class ProgramInfo extends Callback<ProgramInfoBean> {
        @Override
        public ProgramInfoBean parseNetworkResponse(Response response) throws Exception {
            String json = response.body().string();
            L.e("ProgramInfo="+json);
            ProgramInfoBean result = new Gson().fromJson(json, ProgramInfoBean.class);
            return result;
        }
    }

    /**
     * The message, program praise and message praise callbacks all decode the same way into
     * ResultBean. Each is kept as its own type so every endpoint has a named callback.
     */
    abstract class ProgramMessage extends Callback<ResultBean> {
        @Override
        public ResultBean parseNetworkResponse(Response response) throws Exception {
            String json = response.body().string();
            ResultBean result = new Gson().fromJson(json, ResultBean.class);
            return result;
        }
    }

    abstract class ProgramPraise extends Callback<ResultBean> {
        @Override
        public ResultBean parseNetworkResponse(Response response) throws Exception {
            String json = response.body().string();
            ResultBean result = new Gson().fromJson(json, ResultBean.class);
            return result;
        }
    }

    abstract class ProgramMessageListPraise extends Callback<ResultBean> {
        @Override
        public ResultBean parseNetworkResponse(Response response) throws Exception {
            String json = response.body().string();
            ResultBean result = new Gson().fromJson(json, ResultBean.class);
            return result;
        }
    }

    /**
     * The raw text goes to L.i before being decoded into ProgramMessageBean. The body can be read
     * only once, so the logging uses the same string that Gson parses.
     */
    abstract class ProgramMessageList extends Callback<ProgramMessageBean> {
        @Override
        public ProgramMessageBean parseNetworkResponse(Response response) throws Exception {
            String json = response.body().string();
            L.i("ProgramMessageList="+json);
            ProgramMessageBean result = new Gson().fromJson(json, ProgramMessageBean.class);
            return result;
        }
    }
}
