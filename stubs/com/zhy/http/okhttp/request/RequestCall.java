// Stand-in for okhttputils' RequestCall: runs one built request over okhttp3.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {

    private static final OkHttpClient sClient = new OkHttpClient();

    private final Request mRequest;
    private long mConnTimeOut;
    private long mReadTimeOut;
    private long mWriteTimeOut;

    public RequestCall(Request request) {
        mRequest = request;
    }

    public RequestCall connTimeOut(long ms) {
        mConnTimeOut = ms;
        return this;
    }

    public RequestCall readTimeOut(long ms) {
        mReadTimeOut = ms;
        return this;
    }

    public RequestCall writeTimeOut(long ms) {
        mWriteTimeOut = ms;
        return this;
    }

    /**
     * A null callback is not replaced in this stub, so a finished request then throws on the main
     * thread when its result is delivered; okhttputils puts in its own default callback, which
     * does nothing.
     */
    public <T> void execute(final Callback<T> callback) {
        OkHttpClient client = sClient;
        if (mConnTimeOut > 0 || mReadTimeOut > 0 || mWriteTimeOut > 0) {
            OkHttpClient.Builder b = client.newBuilder();
            if (mConnTimeOut > 0) b.connectTimeout(mConnTimeOut, TimeUnit.MILLISECONDS);
            if (mReadTimeOut > 0) b.readTimeout(mReadTimeOut, TimeUnit.MILLISECONDS);
            if (mWriteTimeOut > 0) b.writeTimeout(mWriteTimeOut, TimeUnit.MILLISECONDS);
            client = b.build();
        }
        final Handler main = new Handler(Looper.getMainLooper());
        client.newCall(mRequest).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                main.post(() -> callback.onError(call, e));
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed, response's code is : " + response.code());
                    }
                    final T result = callback.parseNetworkResponse(response);
                    main.post(() -> callback.onResponse(result));
                } catch (final Exception e) {
                    main.post(() -> callback.onError(call, e));
                } finally {
                    response.close();
                }
            }
        });
    }
}
