/*
 * Holds the server base address, a set of full URL strings built by appending paths to it, and one
 * lazily built Retrofit instance aimed at the same address. API_URL reads the system property
 * evderel.api when the class loads, so the property must be set before Http is first used.
 * EVENT_SHARE and DIANTAI_SHARE use a fixed host and ignore that property. getInstance builds the
 * Retrofit on its first call and returns the cached one afterwards.
 */
package com.evderel.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Http {
	
	/**
	 * Null until the first getInstance call, then reused for the life of the class.
	 */
	private static Retrofit retrofit;
	// the server's address; the setting evderel.api points it elsewhere
	public static final String API_URL = System.getProperty("evderel.api", "http://www.matchapp.example/");
	
	// 二维码分享接口
	/**
	 * 用户二维码
	 */
	public static final String USER_SHARE = API_URL + "wx/person/view.html?uid=";
	/**
	 * 推广链接
	 */
	public static final String SHARE_REGISTER = API_URL + "wx/sign/register2.html?uType=0&yqCode=";
	/**
	 * 直播二维码分享
	 */
	public static final String SHARE_LIVE = API_URL + "h5/share/live.html?userId=";
	/**
	 * 视频二维码分享
	 */
	public static final String SHARE_VIDEO = API_URL + "h5/share/video.html?liveId=";
	/**
	 * 节目分享
	 */
	public static final String PROGRAM_SHARE = API_URL + "h5/share/program.html?did=";
	/**
	 * 活动分享
	 */
	public static final String EVENT_SHARE = "http://wx.matchapp.example/jyhd/eventsDetail.html?aid=";
	/**
	 * 分店分享
	 */
	public static final String COMPANY_SHARE = API_URL + "h5/share/franchiseeDetail.html?fid=";
	/**
	 * 微博二维码分享
	 */
	public static final String WEIBO_SHARE = API_URL + "h5/share/weibo.html?wbid=";
	/**
	 * 约佬二维码分享
	 */
	public static final String YUELAO_SHARE = API_URL + "wx/matchmaker/yuelao.html?ylid=";
	
	/**
	 * 点台二维码分享
	 */
	public static final String DIANTAI_SHARE = "http://wx.matchapp.example/ysp/diantai.html?aid=";
	
	
	//APP版本下载
	public static final String DOWNLOAD = API_URL+"h5/share/APPdownload.html";
	
	//上传图片
	public static final String UPLOAD_IMAGE = API_URL+"api/user/user_pic_upload/";
	//上传音频mp3文件
	public static final String UPLOAD_AUDIO = API_URL+"api/user/user_file_upload/";
	//节目列表
	public static final String DRAFT_LIST = API_URL+"api/fm/draft_list/";
	//节目点赞
	public static final String PROGRAM_PRAISE = API_URL+"api/fm/draft_like/";
	//节目留言
	public static final String PROGRAM_MESSAGE = API_URL+"api/fm/draft_note/";
	//节目留言列表
	public static final String PROGRAM_MESSAGE_LIST = API_URL+"api/fm/draft_note_list/";
	//节目留言点赞
	public static final String PROGRAM_MESSAGE_PRAISE = API_URL+"api/fm/draft_note_like/";
	//上传节目接口
	public static final String UPLOAD_PROGRAM = API_URL+"api/fm/program_upload_direct/";
	//节目上传
	public static final String PROGRAM_UPLOAD = API_URL+"api/fm/program_upload/";
	//节目信息
	public static final String PROGRAM_INFO = API_URL+"api/fm/draft_info/";
	//删除节目
	public static final String DELETE_PROGRAM = API_URL+"api/fm/draft_del/";
	//专辑列表
	public static final String ALBUM_LIST = API_URL+"api/fm/album_list/";
	//专辑信息
	public static final String ALBUM_INFO = API_URL+"api/fm/album_info/";
	//创建专辑
	public static final String CREATE_ALBUM = API_URL+"api/fm/create_album/";
	//删除专辑
	public static final String DELETE_ALBUM = API_URL+"api/fm/album_del/";
	//关注/取消关注（服务人员/点台专辑专播）
	public static final String ATTENTION = API_URL+"api/user/attention/";
	//申请上传节目权限
	public static final String APPLY_PODCAST = API_URL+"api/fm/apply_bk/";
	//是否开放上传节目权限
	public static final String PODCAST_PERMISSIONS = API_URL+"api/fm/check_bk/";
	
	
	/**
	 * Returns the cached instance when one exists, so the client settings below take effect only
	 * on the first call.
	 */
	public static Retrofit getInstance(){
		if (retrofit != null) {
			return retrofit;
		}
		// Connect, read and write timeouts are each 30 seconds.
		OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();
		okBuilder.connectTimeout(30, TimeUnit.SECONDS);
		okBuilder.readTimeout(30, TimeUnit.SECONDS);
		okBuilder.writeTimeout(30, TimeUnit.SECONDS);
		OkHttpClient client = okBuilder.build();
		
		retrofit = new Retrofit.Builder()
				.baseUrl(API_URL)
				.client(client)
				.addConverterFactory(GsonConverterFactory.create())
				.build();
		return retrofit;
	}
	
}
