/*
 * Declares one POST to api/user/set_zhibo_fm/ that sends userid and picid as URL query parameters
 * rather than a form body, and parses the reply as PhotoInfoBean.
 */
package com.evderel.http.api;

import com.evderel.javabean.mine.PhotoInfoBean;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AddCoverAPI {
	@POST("api/user/set_zhibo_fm/")
	Call<PhotoInfoBean> addCoverPhoto(@Query("userid") int userid, @Query("picid") String picid);
}
