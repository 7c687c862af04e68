/*
 * Declares the paged list requests of the find pages as Retrofit form-encoded POSTs. Each one
 * sends userid, pageno and pagesize as form fields, and the nearby request also sends the two
 * double fields zuobiaox and zuobiaoy.
 */
package com.evderel.http.api;

import com.evderel.javabean.find.LoveTogetherListBean;
import com.evderel.javabean.find.NearbyPeopleListBean;
import com.evderel.javabean.find.WhoLikeMeListBean;
import com.evderel.javabean.find.WhoLookMeListBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit builds the implementation from these declarations. Each method only builds a Call, and
 * no request goes out until the caller executes or enqueues it. A Call can run only once.
 */
public interface FindAPI {

    //谁看过我
    @FormUrlEncoded
    @POST("api/user/who_look_me/")
    Call<WhoLookMeListBean> wholookmeList(@Field("userid") int userid, @Field("pageno") int pageno, @Field("pagesize") int pagesize);

    //喜欢我的
    @FormUrlEncoded
    @POST("api/user/who_like_me/")
    Call<WhoLikeMeListBean> wholikemeList(@Field("userid") int userid, @Field("pageno") int pageno, @Field("pagesize") int pagesize);

    //互相喜欢
    @FormUrlEncoded
    @POST("api/user/like_each_other/")
    Call<LoveTogetherListBean> loveTogetherList(@Field("userid") int userid, @Field("pageno") int pageno, @Field("pagesize") int pagesize);

    //附近的人
    @FormUrlEncoded
    @POST("api/user/nearby_user/")
    Call<NearbyPeopleListBean> nearbyPeople(@Field("userid") int userid, @Field("zuobiaox") double zuobiaox,
                                            @Field("zuobiaoy") double zuobiaoy, @Field("pageno") int pageno, @Field("pagesize") int pagesize);
}
