/*
 * Declares, as Retrofit POST calls, the requests behind the user's own profile, photos, videos,
 * gifts, video-on-demand comments and likes, orders, and like or heart actions. Each call returns
 * a Call that sends nothing until it is executed or enqueued. Form field names come from the
 * @Field annotations, not the Java parameter names, so LikeOrDislike sends isLike as flag and
 * tuserid as buserid. The three multipart uploads carry the file bytes and media type in the
 * RequestBody. Each file part name closes the quoted name and appends a filename, so the
 * Content-Disposition header Retrofit writes carries that fixed file name.
 */
package com.evderel.http.api;

import com.evderel.javabean.GeneralBean;
import com.evderel.javabean.LikeOrDisLikeBean;
import com.evderel.javabean.live.CommentListBean;
import com.evderel.javabean.live.LiveVideoDetailBean;
import com.evderel.javabean.live.NoteContentBean;
import com.evderel.javabean.live.VodLikeBean;
import com.evderel.javabean.mine.AttentionListBean;
import com.evderel.javabean.mine.CancelOrderBean;
import com.evderel.javabean.mine.DeletePhotoBean;
import com.evderel.javabean.mine.GiftListBean;
import com.evderel.javabean.mine.MyPhotoListBean;
import com.evderel.javabean.mine.MyVideoBean;
import com.evderel.javabean.mine.SendGiftBean;
import com.evderel.javabean.mine.UploadImageBean;
import com.evderel.javabean.mine.UserBaseInfoBean;
import com.evderel.javabean.mine.UserInfoLabelListbean;
import com.evderel.javabean.mine.UserInfroDetailBean;
import com.evderel.javabean.mine.VideoUploadBean;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface MineAPI {

    //上传图片（同 Http.UPLOAD_IMAGE）
    @Multipart
    @POST("api/user/user_pic_upload/")
    Call<UploadImageBean> uploadImage(@Part("userid") int userid, @Part("upflag") int upflag, @Part("imgwidth") int imgwidth, @Part("imgheight") int imgheight, @Part("file0\";filename=\"image0.png\"") RequestBody file);

    //上传头像（共享单身）
    @Multipart
    @POST("api/shareds/user/pic_upload/")
    Call<UploadImageBean> newUploadImage(@Part("userid") int userid, @Part("file\";filename=\"usericon.jpg\"") RequestBody file);

    //上传视频文件（同 Http.UPLOAD_AUDIO）
    @Multipart
    @POST("api/user/user_file_upload/")
    Call<VideoUploadBean> videoUpload(@Part("upflag") int upflag, @Part("file\";filename=\"video.mp4\"") RequestBody file);

    //用户基本信息（鹊桥币、等级）
    @FormUrlEncoded
    @POST("api/user/userinfo_base/")
    Call<UserBaseInfoBean> userBaseInfo(@Field("userid") int userid);

    //用户详细信息
    @FormUrlEncoded
    @POST("api/user/userinfo_detail/")
    Call<UserInfroDetailBean> userInfoDetail(@Field("userid") int userid, @Field("myuserid") int myuserid, @Field("if_ds") int if_ds);

    //修改用户资料，fields 为要改的项（username、age、school、labels …）
    @FormUrlEncoded
    @POST("api/user/userinfo_upd/")
    Call<GeneralBean> updateUserInfo(@Field("userid") int userid, @FieldMap Map<String, String> fields);

    //我的照片列表（照片以 upflag 1 经 uploadImage 上传）
    @FormUrlEncoded
    @POST("api/user/photo_list/")
    Call<MyPhotoListBean> myPhotoList(@Field("userid") int userid);

    //删除照片，ids 以逗号分隔
    @FormUrlEncoded
    @POST("api/user/photo_del/")
    Call<DeletePhotoBean> deletePhoto(@Field("userid") int userid, @Field("ids") String ids);

    //个人标签列表
    @POST("api/user/label_list/")
    Call<UserInfoLabelListbean> labelList();

    //保存视频：vid 为空时新增，否则替换该视频
    @FormUrlEncoded
    @POST("api/user/video_upd/")
    Call<GeneralBean> saveVideo(@Field("userid") int userid, @Field("vid") String vid, @Field("video_url") String videoUrl);

    //礼物列表
    @FormUrlEncoded
    @POST("api/user/gift_list/")
    Call<GiftListBean> giftList(@Field("pagesize") int pagesize, @Field("pageno") int pageno);

    //送礼
    @FormUrlEncoded
    @POST("api/user/send_gift/")
    Call<SendGiftBean> sendGift(@Field("userid") int userid, @Field("buserid") int buserid, @Field("gid") int gid, @Field("num") int num);

    //点播详情
    @FormUrlEncoded
    @POST("api/vod/vod_info/")
    Call<LiveVideoDetailBean> liveVideoDetail(@Field("userid") int userid, @Field("aid") int aid);

    //点播评论列表
    @FormUrlEncoded
    @POST("api/vod/vod_note_list/")
    Call<CommentListBean> noteList(@Field("aid") int aid, @Field("pagesize") int pagesize, @Field("pageno") int pageno);

    //点播评论
    @FormUrlEncoded
    @POST("api/vod/vod_note/")
    Call<NoteContentBean> setNoteList(@Field("userid") int userid, @Field("aid") int aid, @Field("message") String message);

    //点播点赞
    @FormUrlEncoded
    @POST("api/vod/vod_like/")
    Call<VodLikeBean> vodLike(@Field("userid") int userid, @Field("aid") int aid);

    //我的视频列表
    @FormUrlEncoded
    @POST("api/user/video_list/")
    Call<MyVideoBean> myVideoList(@Field("userid") int userid, @Field("pagesize") int pagesize, @Field("pageno") int pageno);

    //删除视频，ids 以逗号分隔
    @FormUrlEncoded
    @POST("api/user/video_del/")
    Call<DeletePhotoBean> deleteVideo(@Field("userid") int userid, @Field("ids") String ids);

    //我的关注列表
    @FormUrlEncoded
    @POST("api/user/attention_list/")
    Call<AttentionListBean> attentionList(@Field("userid") int userid, @Field("pagesize") int pagesize, @Field("pageno") int pageno);

    //取消订单
    @FormUrlEncoded
    @POST("api/user/order_cancel/")
    Call<CancelOrderBean> cancelOrder(@Field("userid") int userid, @Field("odid") Integer odid);

    //喜欢/不喜欢
    @FormUrlEncoded
    @POST("api/home/user_like/")
    Call<LikeOrDisLikeBean> LikeOrDislike(@Field("userid") int userid, @Field("flag") int isLike, @Field("buserid") int tuserid);

    //心动/取消心动
    @FormUrlEncoded
    @POST("api/shareds/user/love/")
    Call<GeneralBean> heartUser(@Field("userid") int userid, @Field("buserid") int buserid, @Field("flag") int flag);
}
