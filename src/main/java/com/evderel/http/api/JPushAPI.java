/*
 * Retrofit interface that posts the app user id together with the JPush registration id string and
 * returns a BaseBean.
 */
package com.evderel.http.api;

import com.evderel.javabean.BaseBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface JPushAPI {

    //上传JPushId
    @FormUrlEncoded
    @POST("api/jpush/jpush_add/")
    Call<BaseBean> jpush(@Field("userid") int userid, @Field("jg_userid") String jg_userid);
}
