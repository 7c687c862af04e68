/*
 * Retrofit endpoints for listing live streams and for the checks made when entering a room, each
 * keyed by the stream's vid.
 */
package com.evderel.http.api;

import com.evderel.javabean.LiveBean;
import com.evderel.javabean.live.LiveUrlListBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * loginOpen sends only vid, while loginFilter and loginTicket also send userid, and all three
 * replies are parsed into LiveBean.
 */
public interface LiveVideoAPI {
    //获取直播列表
    @FormUrlEncoded
    @POST("api/live/live_list/")
    Call<LiveUrlListBean> getLiveUrlList(@Field("encoding") String encoding, @Field("pageno") int pageno, @Field("pagesize") int pagesize,@Field("livetype") int livetype);

    //用户请求进入直播间
    @FormUrlEncoded
    @POST("api/live/login_open/")
    Call<LiveBean> loginOpen(@Field("vid") int vid);

    //进入房间时获取用户鉴权信息
    @FormUrlEncoded
    @POST("api/live/login_ticket/")
    Call<LiveBean> loginTicket(@Field("vid") int vid, @Field("userid") int userid);

    //用户请求进入直播间，检查是否需要验证鉴权
    @FormUrlEncoded
    @POST("api/live/login_filter/")
    Call<LiveBean> loginFilter(@Field("vid") int vid, @Field("userid") int userid);
}
