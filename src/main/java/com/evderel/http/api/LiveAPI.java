/*
 * Declares Retrofit endpoints for live streaming: closing a stream, reading watcher counts,
 * creating a stream to get push and share URLs, listing and reading streams, liking, sending
 * gifts, setting reminders, and applying for activity livestreams and checking those applications.
 * Each method only builds a Call, and nothing is sent until the caller executes or enqueues it.
 * The reply is then mapped into the named bean by the Retrofit instance's converter. Every method
 * is form-encoded, so each @Field becomes a body pair, while getPushUrl's @QueryMap entries are
 * appended to the URL query as strings. No state is held here: streams are identified by vid and
 * users by userid.
 */
package com.evderel.http.api;

import com.evderel.javabean.live.AppliedEventLiveListBean;
import com.evderel.javabean.live.ApplyEventLiveBean;
import com.evderel.javabean.live.CloseLiveBean;
import com.evderel.javabean.live.EventLiveInfoBean;
import com.evderel.javabean.live.GetLiveWatchCountBean;
import com.evderel.javabean.live.IfAppliedEventLiveBean;
import com.evderel.javabean.live.IfHavePassedEventLiveBean;
import com.evderel.javabean.live.LiveInfoBean;
import com.evderel.javabean.live.LiveRemindBean;
import com.evderel.javabean.live.LiveUrlListBean;
import com.evderel.javabean.live.RecordingBean;
import com.evderel.javabean.live.VideoGiftBean;
import com.evderel.javabean.push.GetPushUrlBean;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Several pairs share a path and differ only in the bean the reply is parsed into. userStep and
 * ifAppliedEventLiveBean both post userid to api/user/user_step/. ifHavePassed and eventLiveInfo
 * both post to api/activity/activity_apply_info/, and eventLiveInfo also sends aid. likeLive
 * returns the raw ResponseBody, which the caller must read and close itself.
 */
public interface LiveAPI {

    //关闭直播
    @FormUrlEncoded
    @POST("api/live/close_live/")
    Call<CloseLiveBean> colseLive(@Field("userid") int userid, @Field("vid") int vid);

    //直播间获取直播观看人数
    @FormUrlEncoded
    @POST("api/live/get_watch_num/")
    Call<GetLiveWatchCountBean> liveWatchCount(@Field("vid") int vid);

    //获取推流和分享地址
    @FormUrlEncoded
    @POST("api/live/create_live/")
    Call<GetPushUrlBean> getPushUrl(@Field("encoding") String encoding, @Field("btitle") String btitle, @Field("saytitle") String saytitle, @Field("if_recording") String if_recording,@QueryMap Map<String, Object> params);

    //获取直播入口，所有状态的
    @FormUrlEncoded
    @POST("api/live/live_list/")
    Call<LiveUrlListBean> getLiveUrlList(@Field("encoding") String encoding, @Field("pageno") int pageno, @Field("pagesize") int pagesize, @Field("livetype") int livetype);

    //通过id获取直播信息
    @FormUrlEncoded
    @POST("api/live/live_info/")
    Call<LiveInfoBean> liveInfo(@Field("vid") int vid,@Field("userid") int userid);

    //直播点赞
    @FormUrlEncoded
    @POST("api/live/live_like/")
    Call<ResponseBody> likeLive(@Field("userid") int userid, @Field("aid") int aid);

    //送礼
    @FormUrlEncoded
    @POST("api/live/send_gift/")
    Call<VideoGiftBean> videoGift(@Field("userid") int userid, @Field("groupid") String groupid, @Field("gid") int gid, @Field("num") int num, @Field("suserid") int suserid);

    //直播提醒
    @FormUrlEncoded
    @POST("api/live/remind/")
    Call<LiveRemindBean> liveRemind(@Field("userid") int userid, @Field("buserid") int buserid, @Field("flag") int flag);

    //获取用户步骤状态
    @FormUrlEncoded
    @POST("api/user/user_step/")
    Call<RecordingBean> userStep(@Field("userid") int userid);

    //判断是否已申请活动直播
    @FormUrlEncoded
    @POST("api/user/user_step/")
    Call<IfAppliedEventLiveBean> ifAppliedEventLiveBean(@Field("userid") int userid);

    //活动直播申请
    @FormUrlEncoded
    @POST("api/activity/activity_apply/")
    Call<ApplyEventLiveBean> applyEventLive(@Field("userid") int userid,@Field("apic") String apic,@Field("atitle") String atitle,
                                            @Field("ncontent") String ncontent,@Field("spname") String spname,@Field("licence_pic") String licence_pic);


    //查看活动直播申请是否通过
    @FormUrlEncoded
    @POST("api/activity/activity_apply_info/")
    Call<IfHavePassedEventLiveBean> ifHavePassed(@Field("userid") int userid);

    //查看活动直播申请信息
    @FormUrlEncoded
    @POST("api/activity/activity_apply_info/")
    Call<EventLiveInfoBean> eventLiveInfo(@Field("userid") int userid,@Field("aid") int aid);

    //活动直播申请列表
    @FormUrlEncoded
    @POST("api/activity/activity_apply_list/")
    Call<AppliedEventLiveListBean> eventLiveList(@Field("userid") int userid,@Field("pagesiez") int pagesiez,@Field("pageno") int pageno);

}
