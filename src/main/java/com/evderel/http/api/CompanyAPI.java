/*
 * Declares form-encoded POST calls for experience stores: a filtered store list, one store's info
 * by fid, paged comment and activity lists, and posting a comment with a star rating. Each reply
 * is parsed into its own bean.
 */
package com.evderel.http.api;

import com.evderel.javabean.company.CompanyActivityBean;
import com.evderel.javabean.company.CompanyInfoBean;
import com.evderel.javabean.company.CompanyKoubeiBean;
import com.evderel.javabean.company.CompanyListBean;
import com.evderel.javabean.company.WriteCommentBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * companyList takes its form fields from a map, so the keys sent are whatever the caller puts into
 * it; the other calls use fixed names. The paged calls take pagesize before pageno. publishComment
 * sends its parameter start as the field star and cotent as message.
 */
public interface CompanyAPI {

	// 获取体验店列表
	@FormUrlEncoded
	@POST("api/franchisee/franchisee_list/")
	Call<CompanyListBean> companyList(@FieldMap Map<String, Integer> formParams);

	// 获取体验店信息
	@FormUrlEncoded
	@POST("api/franchisee/franchisee_info/")
	Call<CompanyInfoBean> companyInfo(@Field("fid") int fid);

	// 获取体验店口碑
	@FormUrlEncoded
	@POST("api/franchisee/franchisee_note_list/")
	Call<CompanyKoubeiBean> companyKoubei(@Field("fid") int fid,
			@Field("pagesize") int pagesize, @Field("pageno") int pageno);

	// 获取体验店活动
	@FormUrlEncoded
	@POST("api/franchisee/franchisee_activity/")
	Call<CompanyActivityBean> companyActivity(@Field("fid") int fid,
			@Field("pagesize") int pagesize, @Field("pageno") int pageno);

	// 留言
	@FormUrlEncoded
	@POST("api/franchisee/franchisee_note/")
	Call<WriteCommentBean> publishComment(@Field("userid") int userId,
			@Field("fid") int fid, @Field("star") int start,
			@Field("message") String cotent);
}
