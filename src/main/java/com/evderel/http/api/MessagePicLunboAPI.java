/*
 * Retrofit service with one form-encoded POST that sends a single flag and parses the reply into
 * MessagePicLunBoBean.
 */
package com.evderel.http.api;

import com.evderel.javabean.MessagePicLunBoBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MessagePicLunboAPI {
    @FormUrlEncoded
    @POST("api/sys/publish_list/")
    Call<MessagePicLunBoBean> picLunbo(@Field("flag") int flag);
}
