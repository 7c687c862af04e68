/*
 * Declares one form-encoded POST to api/user/contribute_charts/ that sends a user id with page
 * number and page size, and parses the reply as FansConstructionBean.
 */
package com.evderel.http.api;

import com.evderel.javabean.mine.FansConstructionBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface FansConstructionAPI {
	//粉丝建设
	@FormUrlEncoded
	@POST("api/user/contribute_charts/")
	Call<FansConstructionBean> fansConstruction(@Field("userid")int userid, @Field("pageno")int pageno, @Field("pagesize")int pagesize);
}
