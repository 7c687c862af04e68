package com.evderel.http.api;

import com.evderel.javabean.find.MakemakingActivityInfoBean;
import com.evderel.javabean.find.MakemakingActivityListBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The matchmaking events.
 */
public interface MakemakingAPI {

    //相亲活动列表
    @FormUrlEncoded
    @POST("api/activity/activity_list/")
    Call<MakemakingActivityListBean> activityList(@Field("userid") int userid, @Field("pageno") int pageno, @Field("pagesize") int pagesize);

    //活动详情
    @FormUrlEncoded
    @POST("api/activity/activity_info/")
    Call<MakemakingActivityInfoBean> activityInfo(@Field("userid") int userid, @Field("aid") int aid);
}
