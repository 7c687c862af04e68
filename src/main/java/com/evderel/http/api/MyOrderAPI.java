/*
 * Retrofit service with one form-encoded POST that sends the user id and an nstate integer,
 * returning a Call for MyOrderBean.
 */
package com.evderel.http.api;

import com.evderel.javabean.mine.MyOrderBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MyOrderAPI {
    @FormUrlEncoded
    @POST("api/user/order_list/")
    Call<MyOrderBean> myOrder(@Field("userid") int userid ,@Field("nstate") int nstate);
}
