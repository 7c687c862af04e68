package com.evderel.http.api;

import com.evderel.javabean.GeneralBean;
import com.evderel.javabean.gongxiangdanshen.AddMeWechatBean;
import com.evderel.javabean.gongxiangdanshen.AllQyylListBean;
import com.evderel.javabean.gongxiangdanshen.AllZyylListBean;
import com.evderel.javabean.gongxiangdanshen.ClearingRecordBean;
import com.evderel.javabean.gongxiangdanshen.DanshenquanEventBean;
import com.evderel.javabean.gongxiangdanshen.DanshenquanListBean;
import com.evderel.javabean.gongxiangdanshen.DashangBean;
import com.evderel.javabean.gongxiangdanshen.GxdsMessageListBean;
import com.evderel.javabean.gongxiangdanshen.HeartBean;
import com.evderel.javabean.gongxiangdanshen.IfBindWechatBean;
import com.evderel.javabean.gongxiangdanshen.LeaveWordReplyBean;
import com.evderel.javabean.gongxiangdanshen.MeAddWechatBean;
import com.evderel.javabean.gongxiangdanshen.MineInfoBean;
import com.evderel.javabean.gongxiangdanshen.MyAttentionYuelaoBean;
import com.evderel.javabean.gongxiangdanshen.MyEarningsBean;
import com.evderel.javabean.gongxiangdanshen.MyYuelaoBean;
import com.evderel.javabean.gongxiangdanshen.NewDsqApplyBean;
import com.evderel.javabean.gongxiangdanshen.QianxianSuccessBean;
import com.evderel.javabean.gongxiangdanshen.RecommendYuelaoBean;
import com.evderel.javabean.gongxiangdanshen.RegisterBean;
import com.evderel.javabean.gongxiangdanshen.SearchYuelaoBean;
import com.evderel.javabean.gongxiangdanshen.SingleRecommendBean;
import com.evderel.javabean.gongxiangdanshen.SysYuelaoInfoBean;
import com.evderel.javabean.gongxiangdanshen.SystemMessageBean;
import com.evderel.javabean.gongxiangdanshen.UserNewInfoBean;
import com.evderel.javabean.gongxiangdanshen.UserPowerBean;
import com.evderel.javabean.gongxiangdanshen.YuelaoInfoBean;
import com.evderel.javabean.gongxiangdanshen.YuelaoListBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

//共享单身
public interface GongxiangdanshenAPI {
    //获取悦老推荐列表
    @FormUrlEncoded
    @POST("api/shareds/yl/dsyl_list/")
    Call<RecommendYuelaoBean> recommendYuelao(@Field("city") String city, @Field("ylid") int ylid, @Field("pageno") int pageno, @Field("pagesize") int pagesize);

    //搜索悦老
    @FormUrlEncoded
    @POST("api/shareds/search_yl/")
    Call<SearchYuelaoBean> searchYuelao(@Field("keyword") String keyword, @Field("pageno") int pageno, @Field("pagesize") int pagesize);

    //悦老页面，userid和flag通过map传入
    @FormUrlEncoded
    @POST("api/shareds/ylhome/")
    Call<YuelaoListBean> getYuelaoList(@Field("if_ds") int if_ds, @Field("city") String city,@QueryMap Map<String,Integer> useridandflag);

    //悦老信息
    @FormUrlEncoded
    @POST("api/shareds/yl/ylinfo/")
    Call<YuelaoInfoBean> getYuelaoInfo(@Field("ylid") int ylid,@Field("userid") int userid);

    //申请单身圈
    @FormUrlEncoded
    @POST("api/shareds/join/")
    Call<GeneralBean> applyJoinDanshenquan(@Field("ylid")int ylid, @Field("userid") int userid);

    //单身圈列表
    @FormUrlEncoded
    @POST("api/shareds/yl/friend_list/")
    Call<DanshenquanListBean> getDanshenquan(@Field("city") String city, @Field("ylid") int authorYlid, @Field("pagesize") int pagesize, @Field("pageno") int pageno,@QueryMap Map<String, Integer> useridandflag);

    //单身圈新申请列表
    @FormUrlEncoded
    @POST("api/shareds/yl/dsq_apply_list/")
    Call<NewDsqApplyBean> getNewDsqApply(@Field("ylid") int ylid,@Field("pageno") int pageno,@Field("pagesize") int pagesize);

    //操作申请
    @FormUrlEncoded
    @POST("api/shareds/yl/dsq_apply_op/")
    Call<GeneralBean> handlingDsqApply(@Field("id") int id, @Field("ylid") int ylid,@Field("flag") int flag);

    //修改悦老说
    @FormUrlEncoded
    @POST("api/shareds/yl/ylsay_upd/")
    Call<GeneralBean> changeYuelaoshuo(@Field("ylid") int ylid,@Field("userid") int userid,@Field("ylsay") String ylsay);

    //我喜欢的
    @FormUrlEncoded
    @POST("api/shareds/user/my_love/")
    Call<HeartBean> meHeart(@Field("userid") int userid, @Field("pageno") int pageno, @Field("pagesize") int pagesize);

    //悦老系统界面
    @FormUrlEncoded
    @POST("api/shareds/ds/sys_ylinfo/")
    Call<SysYuelaoInfoBean> getSysYuelaoInfo(@Field("city") String city, @Field("sex") int sex, @Field("pageno") int pageno, @Field("pagesize") int pagesize);

    //获取推荐单身用户
    @FormUrlEncoded
    @POST("api/shareds/ds/ds_recommend/")
    Call<SingleRecommendBean> getRecommendSingle(@Field("city") String city,@Field("userid") int userid, @Field("pageno") int pageno, @Field("pagesize") int pagesize);

    //添加微信
    @FormUrlEncoded
    @POST("api/shareds/user/wx_upd/")
    Call<GeneralBean> bindWechat(@Field("userid") int userid,@Field("weixin") String weixin, @Field("weixin_img") String weixin_img);


    //我界面展示我的悦老
    @FormUrlEncoded
    @POST("api/shareds/ds/myyl/")
    Call<MyYuelaoBean> getMyYuelao(@Field("userid") int userid);
    //注册
    @FormUrlEncoded
    @POST("api/shareds/regist/")
    Call<RegisterBean> register(@Field("mobile") String mobile, @Field("yzm") String yzm,
                                @Field("password1") String password1, @Field("password2") String password2,
                                @Field("nickname") String nickname, @Field("sex") int sex,
                                @Field("source") int source, @Field("zuobiaox") String zuobiaox,
                                @Field("zuobiaoy") String zuobiaoy, @Field("areaid") int areaid,
                                @Field("cityid") int cityid, @Field("dqid") int dqid, @Field("usertype") String usertype,
                                @Field("weixin") String weixin, @QueryMap Map<String, String> photo);

    //公司加盟申请
    @FormUrlEncoded
    @POST("api/shareds/franchisee_apply/")
    Call<GeneralBean> companyJoin(@Field("mobile") String mobile,@Field("yzm") String yzm, @Field("job_content") String job_content,
                                  @Field("comp_name") String comp_name,@Field("comp_username") String comp_username,
                                  @Field("comp_industry")String comp_industry, @Field("license_pic") String license_pic,
                                  @Field("areaid") int areaid, @Field("cityid") int cityid,
                                  @Field("address") String address,@Field("ptel") String ptel,
                                  @Field("cardno") String cardno, @Field("cardpicz") String cardpicz,
                                  @Field("cardpicb") String cardpicb, @Field("reg_areaid") int reg_areaid,
                                  @Field("reg_cityid") int reg_cityid);

    //获取我的收益
    @FormUrlEncoded
    @POST("api/shareds/yl/profit_list/")
    Call<MyEarningsBean> getMyEarnings(@Field("ylid") int authorYlid, @Field("pageno") int pageno, @Field("pagesize") int pagesize);

    //打赏接口
    @FormUrlEncoded
    @POST("api/shareds/reward/")
    Call<DashangBean> dashang(@Field("userid") int userid, @Field("buserid") int buserid, @Field("qqbi") int qqbi,@Field("flag") int flag);

    //清算记录
    @FormUrlEncoded
    @POST("api/shareds/withdrawals/")
    Call<ClearingRecordBean> getClearingRecord(@Field("userid") int userid, @Field("pageno") int pageno, @Field("pagesize") int pagesize);

    //检查是否绑定微信
    @FormUrlEncoded
    @POST("api/shareds/ds/check_wx/")
    Call<IfBindWechatBean> ifBindWechat(@Field("userid") int userid);

    //微信申请列表
    @FormUrlEncoded
    @POST("api/shareds/ds/joinmy_list/")
    Call<AddMeWechatBean> getAddMe(@Field("userid") int userid, @Field("flag")int flag, @Field("pageno") int pageno, @Field("pagesize") int pagesize);

    //同意微信申请
    @FormUrlEncoded
    @POST("api/shareds/ds/accept_wx_apply/")
    Call<GeneralBean> acceptWechatApply(@Field("userid") int userid,@Field("id") int id);

    //拒绝微信申请
    @FormUrlEncoded
    @POST("api/shareds/ds/refuse_wx_apply/")
    Call<GeneralBean> rejectWechatApply(@Field("userid") int userid,@Field("id") int id);

    //申请微信列表
    @FormUrlEncoded
    @POST("api/shareds/ds/myjoin_list/")
    Call<MeAddWechatBean> getMeAdd(@Field("userid") int userid, @Field("flag") int flag, @Field("pageno") int pageno, @Field("pagesize") int pagesize);

    //获取消息列表
    @FormUrlEncoded
    @POST("api/shareds/ds/msg_list/")
    Call<GxdsMessageListBean> getMessageList(@Field("userid") int userid);

    //系统消息列表
    @FormUrlEncoded
    @POST("api/shareds/sys_message/")
    Call<SystemMessageBean> getSystemMessage(@Field("userid") int userid,@Field("pageno") int pageno,@Field("pagesize") int pagesize);

    //获取个人资料
    @FormUrlEncoded
    @POST("api/shareds/userinfo_base/")
    Call<MineInfoBean> getMineInfo(@Field("userid") int userid, @Field("if_ds") int if_ds);

    //获取个人权限
    @FormUrlEncoded
    @POST("api/shareds/ds/power/")
    Call<UserPowerBean> getUserPower(@Field("userid") int userid);

    //获取新的个人资料
    @FormUrlEncoded
    @POST("api/shareds/userinfo_base/")
    Call<UserNewInfoBean> getUserNewInfo(@Field("userid") int userid, @Field("if_ds") int if_ds);

    //获取全部企业
    @FormUrlEncoded
    @POST("api/shareds/comp_list/")
    Call<AllQyylListBean> getAllQyyl(@Field("city") String city, @Field("pageno") int pageno, @Field("pagesize") int pagesize);

    //获取全部职业
    @FormUrlEncoded
    @POST("api/shareds/match_list/")
    Call<AllZyylListBean> getAllZyyl(@Field("userid") int userid, @Field("city") String city,@Field("pageno") int pageno, @Field("pagesize") int pagesize);

    //获取用户留言回复
    @FormUrlEncoded
    @POST("api/shareds/user/leave_message_list/")
    Call<LeaveWordReplyBean> getLeaveWordReply(@Field("userid") int userid, @Field("pageno") int pageno, @Field("pagesize") int pagesize);

    //喜欢我的人
    @FormUrlEncoded
    @POST("api/shareds/user/love_me/")
    Call<HeartBean> heartMe(@Field("userid") int userid,@Field("pageno") int pageno,@Field("pagesize") int pagesize);

    //最新牵线成功
    @FormUrlEncoded
    @POST("api/shareds/yl/match_list/")
    Call<QianxianSuccessBean> getQianxianSuccess(@Field("ylid") int ylid,@Field("pageno") int pageno,@Field("pagesize") int pagesize);

    //留言
    @FormUrlEncoded
    @POST("api/shareds/user/leave_message/")
    Call<GeneralBean> leaveWord(@Field("userid") int userid,@Field("message") String message);

    //获取单身圈动态
    @FormUrlEncoded
    @POST("api/shareds/yl/dsq_dynamic/")
    Call<DanshenquanEventBean>  getDanshenquanEvent(@Field("ylid") int ylid, @Field("pageno") int pageno, @Field("pagesize") int pagesize);

    //返回我关注的悦老
    @FormUrlEncoded
    @POST("api/shareds/ds/attention_yl/")
    Call<MyAttentionYuelaoBean> getAttentionYuelao(@Field("userid") int userid, @Field("pagesize") int pagesize,@Field("pageno") int pageno);
}
