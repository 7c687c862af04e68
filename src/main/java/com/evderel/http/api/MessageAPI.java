/*
 * Retrofit service for a message list, the messages between two users, and sending a message, each
 * as a form-encoded POST.
 */
package com.evderel.http.api;

import com.evderel.javabean.message.MessageDetail;
import com.evderel.javabean.message.MessageList;
import com.evderel.javabean.message.MessageSendState;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**消息接口*/
public interface MessageAPI {
    /**
     * Sends a page size but no page number.
     */
    @FormUrlEncoded
    @POST("api/message/msg_user_list/")
    Call<MessageList> messageList(@Field("userid") int userid, @Field("pagesize") int pagesize);
    /**消息详情*/
    @FormUrlEncoded
    @POST("api/message/msg_info_list/")
    Call<MessageDetail> messageDetail(@Field("userid") int userid,@Field("otuserid") int otuserid,@Field("pagesize") int pagesize,@Field("pageno") int pageno);

    /**
     * A null msg or source is left out of the body rather than sent empty; both user ids are
     * always sent.
     */
    @FormUrlEncoded
    @POST("api/message/send_msg/")
    Call<MessageSendState> sendMseeage(@Field("from_userid") int fromuserid, @Field("to_userid") int touserid, @Field("message") String msg, @Field("source") String source);
}
