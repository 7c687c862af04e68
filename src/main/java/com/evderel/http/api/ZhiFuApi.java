/*
 * Declares Retrofit endpoints for buying qqbi, opening membership and reading member prices. Every
 * method is a form-encoded POST that sends its arguments as the named form fields, and each
 * returns a Call that sends nothing until it is executed or enqueued.
 */
package com.evderel.http.api;

import com.evderel.javabean.mine.MemberPriceBean;
import com.evderel.javabean.mine.QQBBean;
import com.evderel.javabean.mine.ZhiFuBean;
import com.evderel.javabean.sys.WechatPayBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ZhiFuApi {
    //支付宝支付--购买qqbi
    @FormUrlEncoded
    @POST("api/zfb_qqbi_app/")
    Call<ZhiFuBean> zhiFu(@Field("userid") int user_id, @Field("mainvalue") double mainvalue);

    //获取qqbi
    @FormUrlEncoded
    @POST("api/user/get_qqbi/")
    Call<QQBBean> getQqb(@Field("userid") int user_id);

    //微信支付--开通会员
    @FormUrlEncoded
    @POST("api/wx_step_app/")
    Call<WechatPayBean> wechatOpenMember(@Field("userid") int user_id, @Field("stepid") int step_id, @Field("odid") int od_id, @Field("yqcode") String yqcode);

    //微信支付--购买qqbi
    @FormUrlEncoded
    @POST("api/wx_qqbi_app/")
    Call<WechatPayBean> wechatBuyQqb(@Field("userid") int user_id, @Field("mainvalue") double mainvalue);

    //支付宝--开通会员
    @FormUrlEncoded
    @POST("api/zfb_step_app/")
    Call<ZhiFuBean> zfbStepApp(@Field("userid") int user_id, @Field("stepid") int step_id, @Field("odid") int odid, @Field("yqcode") String yqcode);

    //会员价格
    @FormUrlEncoded
    @POST("api/step/step_list/")
    Call<MemberPriceBean> getMemberPrice(@Field("gid") int gid);

}
