/*
 * Retrofit service for a withdrawal request and its paged history, both form-encoded POSTs.
 * Retrofit turns the double money into text with String.valueOf, so 100 is sent as 100.0 and 12.5
 * as 12.5. String fields passed as null are left out.
 */
package com.evderel.http.api;

import com.evderel.javabean.mine.CashRecordsBean;
import com.evderel.javabean.mine.WithDrawalBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface WithDrawalAPI {
    //提现
    @FormUrlEncoded
    @POST("api/user/withdrawals_new/")
    Call<WithDrawalBean> withDrawal(@Field("userid") int userid, @Field("money") double money, @Field("cardno") String cardno,
                                    @Field("username") String username, @Field("bank") String bank, @Field("yzm") String yzm, @Field("mobile") String mobile);
    @FormUrlEncoded
    //提现记录
    @POST("api/user/withdrawals_list/")
    Call<CashRecordsBean> withdrawlsList(@Field("userid") int userid, @Field("pagesize") int pagesize, @Field("pageno") int pageno);
}
