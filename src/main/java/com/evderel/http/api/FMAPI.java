/*
 * Declares the radio calls: a paged list, single-item info, album detail, a recording list and a
 * keyword search, all form-encoded POSTs. The random-user fetch is a GET with no parameters. Each
 * reply is parsed into its own bean.
 */
package com.evderel.http.api;

import com.evderel.javabean.fm.DiantaiInfoBean;
import com.evderel.javabean.fm.DiantaiListBean;
import com.evderel.javabean.fm.RandomUserBean;
import com.evderel.javabean.fm.RecordFMBean;
import com.evderel.javabean.fm.SearchFMBean;
import com.evderel.javabean.fm.ZhuanjiInfoBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Argument order differs between calls: diantaiList takes pagesize then pageno, while diantaiInfo,
 * zhuanjiInfo and getRecordFM take pageno then pagesize, so positional arguments must follow each
 * signature. zhuanjiInfo's parameter id is sent as albid.
 */
public interface FMAPI {
	
	// 获取点台列表
	@FormUrlEncoded
	@POST("api/fm/fm_list/")
	Call<DiantaiListBean> diantaiList(@Field("bktype") int bktype, @Field("pagesize") int pagesize, @Field("pageno") int pageno);
	
	// 获取点台信息
	@FormUrlEncoded
	@POST("api/fm/fm_info/")
	Call<DiantaiInfoBean> diantaiInfo(@Field("id") int id, @Field("myuserid") int myuserid, @Field("pageno") int pageno, @Field("pagesize") int pagesize);
	
	// 获取专辑详情
	@FormUrlEncoded
	@POST("api/fm/album_info/")
	Call<ZhuanjiInfoBean> zhuanjiInfo(@Field("albid") int id, @Field("pageno") int pageno, @Field("pagesize") int pagesize);
	
	// 获取随机推荐
	@GET("api/live/random_user/")
	Call<RandomUserBean> getRandomUser();
	
	// 获取电台录制列表
	@FormUrlEncoded
	@POST("api/fm/recording_list/")
	Call<RecordFMBean> getRecordFM(@Field("pageno") int pageno, @Field("pagesize") int pagesize);
	
	// 搜索点台
	@FormUrlEncoded
	@POST("api/fm/search_fm/")
	Call<SearchFMBean> searchFM(@Field("keyword") String keyword);
}
