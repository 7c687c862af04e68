// Stand-in for okhttputils' OkHttpUtils: form posts handed on to okhttp3, replies on the main thread.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.PostFormBuilder;

public class OkHttpUtils {

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }
}
