/*
 * Retrofit service with one form-encoded POST that sends only the user id and returns a Call for
 * MyDianboBean.
 */
package com.evderel.http.api;

import com.evderel.javabean.mine.MyDianboBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MyDianboAPI {
    @FormUrlEncoded
    @POST("api/user/my_vod_list/")
    Call<MyDianboBean> myDianbo(@Field("userid") int userid);
}
