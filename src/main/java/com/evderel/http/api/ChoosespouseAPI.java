/*
 * Declares one form-encoded POST that sends a user id and eleven integer criteria to
 * api/user/usermatecondition_upd/, and reads the reply as BaseBean.
 */
package com.evderel.http.api;

import com.evderel.javabean.BaseBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Every field is a primitive int, so all twelve are always sent; none can be left out by passing
 * null.
 */
public interface ChoosespouseAPI {
	//修改用户择偶条件
	@FormUrlEncoded
	@POST("api/user/usermatecondition_upd/")
	Call<BaseBean> updataChoosespouse( @Field("userid")int userid, @Field("age")int age, @Field("sex")int sex
			, @Field("areaid")int areaid, @Field("cityid")int cityid, @Field("education")int education
			, @Field("myheight")int myheight, @Field("month_income")int month_income, @Field("marital_status")int marital_status
			, @Field("child_status")int child_status, @Field("buy_house")int buy_house, @Field("buy_car")int buy_car);
}
