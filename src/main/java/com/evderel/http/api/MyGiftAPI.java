/*
 * Retrofit service with one form-encoded POST that sends the user id, a flag and a page size, with
 * no page number, for MyGiftBean.
 */
package com.evderel.http.api;

import com.evderel.javabean.mine.MyGiftBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MyGiftAPI {
    @FormUrlEncoded
    @POST("api/user/rec_send_gift_list/")
    Call<MyGiftBean> myGift(@Field("userid") int userid, @Field("flag") int flag, @Field("pagesize") int pagesize);
}
