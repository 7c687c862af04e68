package com.evderel.http.api;

import com.evderel.javabean.mine.InviteFriendsGroupBean;
import com.evderel.javabean.mine.InviteGroupInfoBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

//邀请好友
public interface InviteFriendsAPI {
    //邀请好友 分组列表
    @FormUrlEncoded
    @POST("api/user/tj_list/")
    Call<InviteFriendsGroupBean> groupCount(@Field("userid") int userid);
    //邀请好友 分组信息
    @FormUrlEncoded
    @POST("api/user/tj_info_list/")
    Call<InviteGroupInfoBean> groupInfo(@Field("userid") int userid, @Field("groupid") int groupid);

}
