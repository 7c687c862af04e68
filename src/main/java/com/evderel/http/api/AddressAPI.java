/*
 * Declares one form-encoded POST that sends a user id and two coordinates, zuobiaox and zuobiaoy,
 * to api/user/user_xy_upd/, and parses the reply as AddressBean.
 */
package com.evderel.http.api;

import com.evderel.javabean.AddressBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AddressAPI {
	
	@FormUrlEncoded
	@POST("api/user/user_xy_upd/")
	Call<AddressBean> xyUpd(@Field("userid") int userId, @Field("zuobiaox") double zuobiaox,@Field("zuobiaoy") double zuobiaoy);
}
