/*
 * Declares the home-page, search, greeting, follow, blacklist, splash and video-list requests as a
 * Retrofit service. Each method returns an unexecuted Call that the caller must execute or
 * enqueue. Paths have no leading slash, so they resolve under the Retrofit base URL. Form-encoded
 * methods send their @Field arguments as an application/x-www-form-urlencoded body; a String field
 * passed as null is left out, while int fields are always sent.
 */
package com.evderel.http.api;

import com.evderel.bean.AttentionBean;
import com.evderel.javabean.ActivityVideoBean;
import com.evderel.javabean.DbListBean;
import com.evderel.javabean.GeneralBean;
import com.evderel.javabean.HxidToUseridBean;
import com.evderel.javabean.RecommendDataBean;
import com.evderel.javabean.SplashPicBean;
import com.evderel.javabean.ThumbBean;
import com.evderel.javabean.main.DazhaohuBean;
import com.evderel.javabean.main.GreetMoreBean;
import com.evderel.javabean.main.GuidePicBean;
import com.evderel.javabean.main.PhotoListBean;
import com.evderel.javabean.main.Recommend6UserBean;
import com.evderel.javabean.main.RecommendUserBean;
import com.evderel.javabean.main.SearchPeopleBean;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface MainAPI {
    /**
     * Sends only the user id; the reply is parsed into RecommendDataBean by the converter
     * registered on the Retrofit instance.
     */
    @FormUrlEncoded
    @POST("api/home/home_index/")
    Call<RecommendDataBean> recommendData(@Field("userid") int userid);
    /**
     * Sends the same single userid field as recommendData, so the two differ only in path and
     * response type.
     */
    @FormUrlEncoded
    @POST("api/home/match_user/")
    Call<RecommendUserBean> getRecommendUser(@Field("userid") int userid);
    /**
     * If city is null, Retrofit drops that field and the body carries only userid and pageno; ints
     * go out as decimal text, so page 2 is sent as pageno=2.
     */
    @FormUrlEncoded
    @POST("api/home/match_user_pic/")
    Call<PhotoListBean> photoList(@Field("userid") int userid, @Field("city") String city, @Field("pageno") int pageno);
    /**查询搜索下的用户 * */
    @FormUrlEncoded
    @POST("api/search_user/")
    Call<SearchPeopleBean> searchPeople(@FieldMap Map<String, Integer> area);
    /**查询搜索下的用户 * */
    @FormUrlEncoded
    @POST("api/search_user/")
    Call<SearchPeopleBean> searchPeople2(@Field("pagesize") int size, @Field("pageno") int pageno, @Field("myuserid") int userid, @Field("keyword") String keyword);
    /**pop打招呼*/
    @FormUrlEncoded
    @POST("api/greet_more/")
    Call<GreetMoreBean> greetMore(@Field("myuserid")int uid, @Field("userid") String touserid);
    /**引导页图片*/
    @GET("api/sys/leadpage/")
    Call<GuidePicBean> getGuide();
    /**启动页图片*/
    @GET("api/sys/welcome/")
    Call<SplashPicBean> getSplashPic();
    /**按配置推荐用户首页展示6个*/
    @FormUrlEncoded
    @POST("api/home/match_oppositesexuser/")
    Call<Recommend6UserBean> getRecommend6User(@Field("userid") int userid,  @Field("pageno") int pageno);
    /**活动点赞*/
    @FormUrlEncoded
    @POST("api/activity/activity_like/")
    Call<ThumbBean> thumb(@Field("userid") int userid, @Field("aid") int aid);
    /**选择用户进行关注*/
    @FormUrlEncoded
    @POST("api/user/attention/")
    Call<AttentionBean> attention(@Field("userid") int userid, @Field("buserid") int buserid, @Field("state") int state, @Field("fromtype") String fromtype);
    /**选择用户加入黑名单*/
    @FormUrlEncoded
    @POST("api/user/black_set/")
    Call<GeneralBean> blackList(@Field("userid") int userid, @Field("buserid") int buserid, @Field("flag") int flag);

    /**
     * Only the page size is sent, with no user id or page number.
     */
    @FormUrlEncoded
    @POST("api/activity/activity_vod_list/")
    Call<ActivityVideoBean> activityVideo(@Field("pagesize") int pagesize);
    /**
     * Returns the raw ResponseBody with no conversion; the caller must read and close it, or the
     * connection it holds is not released.
     */
    @FormUrlEncoded
    @POST("api/greet/")
    Call<ResponseBody> greet(@Field("myuserid") int myuserid, @Field("userid") int userid);
    /**根据手机号获取用户信息*/
    @FormUrlEncoded
    @POST("api/user/userinfo_bymobile/")
    Call<HxidToUseridBean> hxidToUserid(@Field("mobile") String mobile);
    /*获取短信*/
    @FormUrlEncoded
    @POST("api/regist/send_msg/")
    Call<DazhaohuBean> dazhaohu(@Field("mobile") String mobile);
    /**点播列表*/
    @FormUrlEncoded
    @POST("api/vod/vod_list/")
    Call<DbListBean> getDbList(@Field("userid") int userid, @Field("pagesize") int pagesize, @Field("pageno") int pageno);
}
