/*
 * Sends a change to the follow state between two users as an asynchronous form POST and passes the
 * parsed JSON result back through the caller's listener. The abstract inner callback reads the
 * response body and turns it into a ResultBean. The anonymous subclass made for each request then
 * forwards either that bean or the exception to the listener.
 */
package com.evderel.imodel.Impl;

import com.evderel.http.Http;

import com.google.gson.Gson;
import com.evderel.bean.ResultBean;
import com.evderel.imodel.IAttentionModel;
import com.evderel.util.L;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public class AttentionModelImpl implements IAttentionModel {
    @Override
    public void attention(String userId, String otherId, String status,final OnAttention onAttention) {
        L.e("debug","userId="+userId);
        L.e("debug","otherId="+otherId);
        L.e("debug","status="+status);
        // The three values go out as the form fields userid, buserid and state, sent as given with
        // no checks here.
        OkHttpUtils
                .post()
                .url(Http.ATTENTION)
                .addParams("userid", userId)
                .addParams("buserid", otherId)
                .addParams("state", status)
                .build()
                .execute(new Attention() {
                    @Override
                    public void onError(Call call, Exception e) {
                        onAttention.onAttentionFailed(e);
                    }
                    @Override
                    public void onResponse(ResultBean response) {
                        onAttention.onAttentionSuccess(response);
                    }
                });
    }

    /**
     * Holds the body-to-bean step once. Each request subclasses it anonymously, so only onError
     * and onResponse differ per call.
     */
    abstract class Attention extends Callback<ResultBean> {
        @Override
        public ResultBean parseNetworkResponse(Response response) throws Exception {
            // string() reads the whole body and consumes it, so it can be read only once per
            // response.
            String json = response.body().string();
            ResultBean result = new Gson().fromJson(json, ResultBean.class);
            return result;
        }
    }
}
