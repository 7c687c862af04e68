// Stand-in for Tencent COS's COSClient: uploads go to the app backend's cos/upload/ (no cloud storage).
package com.tencent.cos;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.model.PutObjectResult;
import com.tencent.cos.task.listener.IUploadTaskListener;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Progress is reported only when the whole percent changes, source_url is a copy of access_url,
 * url is never set, and onCancel is never called because this stub has no way to cancel.
 */
public class COSClient {

    private static final OkHttpClient sClient = new OkHttpClient();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * All four arguments are ignored here, so the appid and the endpoint set in the config have no
     * effect, unlike the real client, which is bound to them.
     */
    public COSClient(Context context, String appid, COSClientConfig config, String persistenceId) {
    }

    /** Posts the file as multipart (part "file", field "path"); the listener hears on the main thread. */
    public void putObject(final PutObjectRequest request) {
        final IUploadTaskListener listener = request.getListener();
        final File file = new File(request.getSrcPath() == null ? "" : request.getSrcPath());
        if (!file.isFile()) {
            fail(request, -1, "file not found: " + request.getSrcPath());
            return;
        }
        RequestBody fileBody = new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse("application/octet-stream");
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final long total = file.length();
                long sent = 0;
                int lastPercent = -1;
                Buffer buffer = new Buffer();
                try (Source source = Okio.source(file)) {
                    long n;
                    while ((n = source.read(buffer, 8192)) != -1) {
                        sink.write(buffer, n);
                        sent += n;
                        int percent = total == 0 ? 100 : (int) (sent * 100 / total);
                        if (percent != lastPercent && listener != null) {
                            lastPercent = percent;
                            final long current = sent;
                            mMainHandler.post(() -> listener.onProgress(request, current, total));
                        }
                    }
                }
            }
        };
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("path", request.getCosPath() == null ? "" : request.getCosPath())
                .addFormDataPart("sign", request.getSign() == null ? "" : request.getSign())
                .addFormDataPart("file", file.getName(), fileBody)
                .build();
        // Posts to the address in the evderel.api system property plus cos/upload/ rather than to
        // a COS bucket, and the request's bucket is never read.
        String url = System.getProperty("evderel.api", "http://www.matchapp.example/") + "cos/upload/";
        sClient.newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(request, -1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    JSONObject json = new JSONObject(response.body().string());
                    final PutObjectResult result = new PutObjectResult();
                    result.code = json.optInt("code", -1);
                    result.msg = json.optString("msg", "");
                    if (!response.isSuccessful() || result.code != 0) {
                        fail(request, result.code, result.msg.isEmpty() ? "HTTP " + response.code() : result.msg);
                        return;
                    }
                    result.access_url = json.optString("access_url", null);
                    result.source_url = result.access_url;
                    result.resource_path = request.getCosPath();
                    if (listener != null) {
                        mMainHandler.post(() -> listener.onSuccess(request, result));
                    }
                } catch (Exception e) {
                    fail(request, -1, e.getMessage());
                } finally {
                    response.close();
                }
            }
        });
    }

    private void fail(final PutObjectRequest request, int code, String msg) {
        final IUploadTaskListener listener = request.getListener();
        if (listener == null) {
            return;
        }
        final PutObjectResult result = new PutObjectResult();
        result.code = code;
        result.msg = msg;
        mMainHandler.post(() -> listener.onFailed(request, result));
    }
}
