package com.evderel.http.api;

import com.evderel.javabean.find.WhoLookMeListBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface FindAPI {

    //谁看过我
    @FormUrlEncoded
    @POST("api/user/who_look_me/")
    Call<WhoLookMeListBean> wholookmeList(@Field("userid") int userid, @Field("pageno") int pageno, @Field("pagesize") int pagesize);
}
