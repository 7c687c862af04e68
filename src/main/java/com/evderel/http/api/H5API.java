/*
 * Retrofit interface with one form-encoded POST that fetches button rule text as a RuleBean,
 * chosen by flag.
 */
package com.evderel.http.api;

import com.evderel.javabean.RuleBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface H5API {

    //按钮规则说明
    @FormUrlEncoded
    @POST("api/sys/rule/")
    Call<RuleBean> sysRule(@Field("flag") int flag);
}
