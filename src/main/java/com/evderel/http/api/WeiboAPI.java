/*
 * Retrofit service for posts, likes, comments, search and upload signatures. Most paths have no
 * leading slash and resolve under the base URL, but getVideoSign starts with a slash, so Retrofit
 * resolves it against the host root and drops any base path. fabuPicWeibo and fabuVideoWeibo post
 * to the same weibo_add endpoint, sending their named fields and then every entry of params. A key
 * repeated in params is sent twice, and a null map, key or value makes Retrofit throw.
 * commentWeiboPic is multipart, and its part name closes the quoted name so the
 * Content-Disposition header carries name file and filename usericon.jpg.
 */
package com.evderel.http.api;

import com.evderel.javabean.GeneralBean;
import com.evderel.javabean.weibo.HotWeiboBean;
import com.evderel.javabean.weibo.MyWeiboListBean;
import com.evderel.javabean.weibo.PraiseWeiboBean;
import com.evderel.javabean.weibo.SearchWeiboBean;
import com.evderel.javabean.weibo.SignBean;
import com.evderel.javabean.weibo.UploadVideoSignBean;
import com.evderel.javabean.weibo.WeiboCommentListBean;
import com.evderel.javabean.weibo.WeiboDetailBean;
import com.evderel.javabean.weibo.WeiboListBean;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**朋友圈
 *
 */

public interface WeiboAPI {
    /**获取朋友圈列表*/
    @FormUrlEncoded
    @POST("api/weibo/weibo_list/")
    Call<WeiboListBean> getWeiboList(@Field("userid") int userid, @Field("city") String city, @Field("pageno") int pageno, @Field("pagesize") int pagesize);
    /**获取我的朋友圈列表*/
    @FormUrlEncoded
    @POST("api/weibo/my_weibo/")
    Call<MyWeiboListBean> getMyWeiboList(@Field("userid") int userid);
    /**qq云存储签名*/
    @GET("api/weibo/qqcloud/")
    Call<SignBean> getSign();
    /**获取视频上传签名*/
    @GET("/sysmanage/weibo/ajax/getsign.aspx")
    Call<UploadVideoSignBean> getVideoSign();
    /**点赞*/
    @FormUrlEncoded
    @POST("api/weibo/weibo_like/")
    Call<PraiseWeiboBean> praiseWeibo(@Field("userid") int userid, @Field("wbid") int wbid, @Field("flag") int flag);
    /**热门搜索*/
    @GET("api/weibo/search_key/")
    Call<HotWeiboBean> getHotWeibo();
    /**搜索*/
    @FormUrlEncoded
    @POST("api/weibo/weibo_search/")
    Call<SearchWeiboBean> searchWeibo(@Field("keyword") String keyword);
    /**发布图片朋友圈*/
    @FormUrlEncoded
    @POST("api/weibo/weibo_add/")
    Call<GeneralBean> fabuPicWeibo(@Field("userid") int userid, @Field("wb_type") int wbtype, @Field("wb_title") String wbTitle, @Field("piclist") String piclist, @Field("city") String city, @FieldMap Map<String, String> params);
    /*视频发布*/
    @FormUrlEncoded
    @POST("api/weibo/weibo_add/")
    Call<GeneralBean> fabuVideoWeibo(@Field("userid") int userid, @Field("wb_type") int wbtype, @Field("wb_title") String wbTitle, @Field("wb_video") String wb_video,@Field("wb_video_time") String wb_video_time, @Field("city") String city, @FieldMap Map<String, String> params);

    /**增加评论*/
    @FormUrlEncoded
    @POST("api/weibo/message_add/")
    Call<GeneralBean> commentWeibo(@Field("userid") int userid, @Field("wbid") int wbid, @Field("message") String comment);
    /**增加评论图片*/
    @Multipart
    @POST("api/weibo/message_pic_add/")
    Call<GeneralBean> commentWeiboPic(@Part("userid") int userid, @Part("wbid") int wbid, @Part("file\";filename=\"usericon.jpg\"") RequestBody message_pic);
    /**朋友圈转发人数*/
    @FormUrlEncoded
    @POST("api/weibo/share_add/")
    Call<GeneralBean> addWeiboShareCount(@Field("wbid") int wbid);
    /**评论列表*/
    @FormUrlEncoded
    @POST("api/weibo/message_list/")
    Call<WeiboCommentListBean> getWeiboComment(@Field("wbid") int wbid, @Field("pageno") int pageno, @Field("pagesize") int pagesize);
    /**
     * Sends the userid and the post id wbid, with no paging fields, unlike getWeiboComment.
     */
    @FormUrlEncoded
    @POST("api/weibo/weibo_info/")
    Call<WeiboDetailBean> getWeiboDetail(@Field("userid") int userid, @Field("wbid") int wbid);
    /**
     * Only the comment id is sent, with no user id or like flag, unlike praiseWeibo, which sends
     * both.
     */
    @FormUrlEncoded
    @POST("api/weibo/message_like/")
    Call<GeneralBean> praiseComment(@Field("messageid") int messageid);
}
