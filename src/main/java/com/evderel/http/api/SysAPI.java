/*
 * Retrofit service for province, city and area lists plus attribute lookup and an SMS request, all
 * form-encoded POSTs. cityList is keyed by pid and diquList by cid, so each narrower list needs an
 * id from the wider one.
 */
package com.evderel.http.api;

import com.evderel.javabean.GeneralBean;
import com.evderel.javabean.sys.AttributeListBean;
import com.evderel.javabean.sys.CityListBean;
import com.evderel.javabean.sys.DiquListBean;
import com.evderel.javabean.sys.ProviceListBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 城市 地区属性值获取接口
 */

public interface SysAPI {
    /**
     * The only field is isshow, sent as decimal text.
     */
    @FormUrlEncoded
    @POST("api/sys/province/")
    Call<ProviceListBean> provinceList(@Field("isshow") int isshow);
    @FormUrlEncoded
    @POST("api/sys/city/")
    Call<CityListBean> cityList(@Field("pid") int pid, @Field("isshow") int isshow);
    /**
     * Takes only cid, with no isshow field, unlike provinceList and cityList.
     */
    @FormUrlEncoded
    @POST("api/sys/area/")
    Call<DiquListBean> diquList(@Field("cid") int cid);
    @FormUrlEncoded
    @POST("api/attribute_list/")
    Call<AttributeListBean> attributelist(@Field("atcode") int atcode);
    /**
     * Sends only the user id, with no mobile number, to a different path than the mobile-based
     * send_msg call in MainAPI.
     */
    @FormUrlEncoded
    @POST("api/regist/send_sms/")
    Call<GeneralBean> sendSms(@Field("userid") int userid);
}
