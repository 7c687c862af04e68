/*
 * Retrofit service with one form-encoded POST to api/report/ that sends two user ids, a live id
 * and a report type.
 */
package com.evderel.http.api;

import com.evderel.javabean.live.ReportBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 举报
 */

public interface ReportAPI {
    /**
     * A null type is left out of the body; the three int ids are always sent.
     */
    @FormUrlEncoded
    @POST("api/report/")
    Call<ReportBean> report(@Field("userid") int userid, @Field("buserid") int buserid,@Field("liveid") int liveid,@Field("report_type") String type);

}
