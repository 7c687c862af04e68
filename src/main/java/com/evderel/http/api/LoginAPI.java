/*
 * Retrofit endpoints for account login, registration, logout, checking whether a WeChat id has a
 * bound mobile, and requesting SMS and image verification codes. Each method returns an unsent
 * Call whose reply is mapped into the named bean, except logout, which hands back the raw
 * ResponseBody.
 */
package com.evderel.http.api;

import com.evderel.javabean.login.GetSmsCodeBean;
import com.evderel.javabean.login.IfRegistedWechatBean;
import com.evderel.javabean.login.LoginBean;
import com.evderel.javabean.login.RegistBean;
import com.evderel.javabean.login.TxyzmBean;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface LoginAPI {
    /**
     * Login posts the username and password as form fields to api/user/login/, the same path that
     * registSecond sends its query maps to.
     */
    @FormUrlEncoded
    @POST("api/user/login/")
    Call<LoginBean> login(@Field("uname") String uname, @Field("upass") String upass);

    /**
     * Registration posts the mobile, both password entries, invitation code, SMS code, nickname,
     * sex, source and age, plus the two coordinates as doubles, all as form fields.
     */
    @FormUrlEncoded
    @POST("api/regist/regist/")
    Call<RegistBean> regist(@Field("mobile") String mobile, @Field("password1") String password1,
                            @Field("password2") String password2, @Field("yqcode") String yqcode,
                            @Field("yzm") String yzm, @Field("nickname") String nickname, @Field("sex") int sex,
                            @Field("source") int source, @Field("age") int age, @Field("zuobiaox") double zuobiaox,
                            @Field("zuobiaoy") double zuobiaoy);

    //只有查询参数，不能用表单编码
    @POST("api/user/login/")
    Call<RegistBean> registSecond(@QueryMap Map<String, String> stringParams,
                                  @QueryMap Map<String, Integer> integerParams);

    //登出
    @FormUrlEncoded
    @POST("api/user/logout/")
    Call<ResponseBody> logout(@Field("userid") int userid);


    //判断用户是否绑定手机号
    @FormUrlEncoded
    @POST("api/shareds/user/check_bindmobile/")
    Call<IfRegistedWechatBean> ifRegistedWechat(@Field("weixin") String weixin);

    //获取验证码
    @FormUrlEncoded
    @POST("api/regist/send_yzm_app/")
    Call<GetSmsCodeBean> getSmsCode(@Field("mobile") String mobile, @Field("if_regist") int if_regist, @Field("txyzm") int txyzm);

    //获取图形验证码
    @FormUrlEncoded
    @POST("api/regist/create_yzm/")
    Call<TxyzmBean> getTxyzm(@Field("mobile") String mobile);

}
