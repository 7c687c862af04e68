/*
 * Shows the detail screen for one video post, identified by the "wbid" intent extra. The post
 * detail and its comment list are requested in parallel when the screen is created. A successful
 * detail response fills the header, the like and follow state, the HTML body and the
 * recommendation list, then starts video playback (with a prompt off Wi-Fi) and loads the banner.
 * mWeiboDetailBean stays null until that success, and every click that needs the post returns
 * early while it is null. The activity is itself the listener for clicks, focus, text edits,
 * player events and seek-bar drags. onClick dispatches on the view id, while onPlayEvent moves the
 * seek bar and time labels unless a drag has set mStartSeek; turning to landscape hides everything
 * but the video.
 */
package com.evderel.activity.weibo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.boredream.bdvideoplayer.BDVideoInfo;
import com.boredream.bdvideoplayer.utils.DisplayUtils;
import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMClient;
import com.hyphenate.util.PathUtil;
import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.activity.main.SlideShowView;
import com.evderel.adapter.weibo.WeiboDetailCommentAdapter;
import com.evderel.adapter.weibo.WeiboDetailRecommentAdapter;
import com.evderel.bean.AttentionBean;
import com.evderel.http.Http;
import com.evderel.http.api.MainAPI;
import com.evderel.http.api.MessagePicLunboAPI;
import com.evderel.http.api.WeiboAPI;
import com.evderel.javabean.GeneralBean;
import com.evderel.javabean.MessagePicLunBoBean;
import com.evderel.javabean.weibo.PraiseWeiboBean;
import com.evderel.javabean.weibo.WeiboCommentListBean;
import com.evderel.javabean.weibo.WeiboDetailBean;
import com.evderel.util.CommonUtil;
import com.evderel.util.SharedPrefUtil;
import com.evderel.util.ToastUtils;
import com.evderel.widget.CircleImageView;
import com.evderel.widget.MyListView;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.iwf.photopicker.PhotoPicker;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Weibo详情页
 */

public class WeiboDetailVideoActivity extends AppCompatActivity implements View.OnClickListener, View.OnFocusChangeListener, TextWatcher, ITXLivePlayListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Lets the anonymous callbacks below reach the activity, since inside them `this` is the
     * callback object.
     */
    private Activity mActivity = this;
    private ImageView mIvBack;
    private ImageView mIvShareTop;
    private CircleImageView mIvHead;
    private ImageView mIvAttention;
    private TextView mTvComment;
    private ImageView mIvCommentPic;
    private ImageView mIvCommentCamera;
    private TextView mTvTitle;
    private TextView mTvData;
    private TextView mTvLookCount;
    private TextView mTvPraiseCount;
    private TextView mTvNickname;
    private ImageView mIvStep;
    private TextView mTvShareBottom;
    private TextView mTvCommentCount;
    private TextView mTvThumb;
    private TextView mTvThumbCount;
    private TextView mTvSendComment;
    private EditText mEtComment;
    private MyListView mLvComment;
    private MyListView mLvRecommend;
    private ScrollView mScrollView;
    private InputMethodManager mInputManager;
    /**
     * Local like state: set true when the detail reports a like, and flipped after each successful
     * praise request. Its current value chooses whether 1 or 0 is sent to the server.
     */
    private boolean mIsPraise = false;
    private int mWbid; //微播id
    private WeiboDetailBean mWeiboDetailBean;
    /**
     * Assigned in loadData, which runs from onCreate before onDestroy can cancel it.
     */
    private Call<WeiboDetailBean> mDetailCall;
    /**
     * The recommend adapter holds this same list instance, so items are added in place and the
     * adapter is then notified.
     */
    private List<WeiboDetailBean.TjlistBean> mRecommendList;
    private WeiboDetailRecommentAdapter mRecommendLvAdapter;
    private LinearLayout mLlComment1;
    private LinearLayout mLlComment2;
    /**
     * The comment adapter holds this same instance; getCommentList clears and refills it rather
     * than replacing it.
     */
    private List<WeiboCommentListBean.ListBean> mCommentList;
    private WeiboDetailCommentAdapter mCommentLvAdapter;
    /**
     * One like flag per comment, kept parallel to mCommentList and shared with the comment
     * adapter. New entries are inserted at the front so existing flags stay with their comments as
     * newer comments push them down.
     */
    private List<Boolean> mIsPraiseList;
    private WebView mWebView;

    /**
     * Matched in onActivityResult to route a captured photo into picCommentWeibo.
     */
    private static final int REQUEST_CODE_CAMERA = 2;
    private static final int REQUEST_CODE_LOCAL = 3;
    /**
     * Output file chosen before the camera is launched; its path is saved under "camera_file" and
     * restored in onCreate so the result can still find it after the activity is recreated.
     */
    private File mCameraFile;

    /**
     * 播放器相关
     **/
    private TXCloudVideoView mCloudVideoView;
    private TXLivePlayer mTXLivePlayer;
    private TextView mTvProgress;
    private SeekBar mSeekBar;
    private TextView mTvDuration;
    private ImageView mIvFull;
    private ImageView mIvPlay;
    /**
     * True from playVideo until playback ends or the screen is destroyed; the play button toggles
     * pause or resume when true and calls playVideo when false.
     */
    private boolean isPlaying = false;
    /**
     * Time of the last seek-bar update from the player or of the last drag release; progress
     * events less than 500 ms after it are ignored.
     */
    private long mTrackingTouchTS = 0;
    /**
     * True while the user drags the seek bar, so player progress events do not move the thumb
     * under the finger.
     */
    private boolean mStartSeek = false;
    /**
     * Rotation applied on the next tv_rotation tap; it steps 270, 180, 90, 0 and then wraps back
     * to 270.
     */
    private int mCurrentRenderRotation = 270;
    private TextView mTvRotation;
    /**
     * Popup asking whether to play on a non-Wi-Fi connection; the field lets its button listeners
     * dismiss it.
     */
    private PopupWindow mPopupWindow;
    private SlideShowView slideShowView;


    /**
     * Only the translucent-status bit is set or cleared; the other window flags pass through
     * unchanged because of the OR and AND-NOT masks.
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera app may run while this activity is destroyed, so the output path is restored
        // here before onActivityResult reads it.
        if (savedInstanceState != null && savedInstanceState.getString("camera_file") != null) {
            mCameraFile = new File(savedInstanceState.getString("camera_file"));
        }
        // Turns the screen on and keeps it on while this window is visible, so video playback is
        // not interrupted by the display sleeping.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_weibo_detail_video);
        // FLAG_TRANSLUCENT_STATUS exists from KitKat (API 19), which matches the @TargetApi(19) on
        // setTranslucentStatus.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }

        // Views must be found before initData sets adapters and starts requests, and before
        // setListener attaches listeners to them.
        initView(); //初始化视图
        initData(); //初始化数据
        setListener(); //设置监听器
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvShareTop = (ImageView) findViewById(R.id.iv_share_top);
        mIvHead = (CircleImageView) findViewById(R.id.iv_head);
        mIvAttention = (ImageView) findViewById(R.id.iv_attention);
        mTvComment = (TextView) findViewById(R.id.tv_comment);
        mIvCommentPic = (ImageView) findViewById(R.id.iv_comment_pic);
        mIvCommentCamera = (ImageView) findViewById(R.id.iv_comment_camera);
        mTvTitle = (TextView) findViewById(R.id.tv_weibo_title);
        mTvData = (TextView) findViewById(R.id.tv_date);
        mTvLookCount = (TextView) findViewById(R.id.tv_look_count);
        mTvPraiseCount = (TextView) findViewById(R.id.tv_praise_count_top);
        mTvNickname = (TextView) findViewById(R.id.tv_nickname);
        mTvShareBottom = (TextView) findViewById(R.id.tv_share_bottom);
        mTvCommentCount = (TextView) findViewById(R.id.tv_comment_count);
        mTvThumb = (TextView) findViewById(R.id.tv_thumb);
        mTvThumbCount = (TextView) findViewById(R.id.tv_thumb_count);
        mTvSendComment = (TextView) findViewById(R.id.tv_send_comment);
        mEtComment = (EditText) findViewById(R.id.et_comment);
        mLvComment = (MyListView) findViewById(R.id.lv_comment);
        mLvRecommend = (MyListView) findViewById(R.id.lv_recommend);
        mScrollView = (ScrollView) findViewById(R.id.sv_weibo_detail);
        mLlComment1 = (LinearLayout) findViewById(R.id.ll_comment1);
        mLlComment2 = (LinearLayout) findViewById(R.id.ll_comment2);
        mIvPlay = (ImageView) findViewById(R.id.iv_play);
        mWebView = (WebView) findViewById(R.id.webview);
        mIvStep = (ImageView) findViewById(R.id.iv_step);

        //初始化播放器
        mTvProgress = (TextView) findViewById(R.id.tv_progress);
        mTvDuration = (TextView) findViewById(R.id.tv_duration);
        mIvFull = (ImageView) findViewById(R.id.iv_full);
        mSeekBar = (SeekBar) findViewById(R.id.seekbar);



        mCloudVideoView = (TXCloudVideoView) findViewById(R.id.video_view);
        // A single player instance serves the whole screen; playVideo attaches it to
        // mCloudVideoView and sets this activity as its listener.
        mTXLivePlayer = new TXLivePlayer(this);

        mTvRotation = (TextView) findViewById(R.id.tv_rotation);
        slideShowView = (SlideShowView) findViewById(R.id.slideshowView);

        mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The id arrives as a string extra and is parsed here; a missing or non-numeric value
        // makes parseInt throw a NumberFormatException.
        mWbid = Integer.parseInt(getIntent().getStringExtra("wbid"));

        //初始化集合数据
        mRecommendList = new ArrayList<>();
        mCommentList = new ArrayList<>();
        mIsPraiseList = new ArrayList<>();

        //初始化adapter
        mCommentLvAdapter = new WeiboDetailCommentAdapter(this, mCommentList, R.layout.item_weibo_detail_lv_comment, mIsPraiseList);
        mRecommendLvAdapter = new WeiboDetailRecommentAdapter(this, mRecommendList, R.layout.item_video_weibo_detail_recommend);
        mLvComment.setAdapter(mCommentLvAdapter);
        mLvRecommend.setAdapter(mRecommendLvAdapter);

        // Detail and comments are requested independently, so their responses can arrive in either
        // order.
        loadData(); //联网加载数据

        //加载微播评论列表数据
        getCommentList();

        //滑动页面置顶
        mScrollView.smoothScrollTo(0, 0);

    }

    private void setListener() {
        mIvBack.setOnClickListener(this);
        mIvShareTop.setOnClickListener(this);
        mIvAttention.setOnClickListener(this);
        mTvComment.setOnClickListener(this);
        mIvCommentPic.setOnClickListener(this);
        mIvCommentCamera.setOnClickListener(this);
        mTvShareBottom.setOnClickListener(this);
        mTvThumb.setOnClickListener(this);
        mTvSendComment.setOnClickListener(this);
        mEtComment.setOnFocusChangeListener(this);
        mEtComment.addTextChangedListener(this);
        mIvPlay.setOnClickListener(this);
        mIvFull.setOnClickListener(this);
        mSeekBar.setOnSeekBarChangeListener(this);
        mIvHead.setOnClickListener(this);
        mTvNickname.setOnClickListener(this);
        mTvRotation.setOnClickListener(this);
        mCloudVideoView.setOnClickListener(this);

        //点击推荐的微播进入详情页
        mLvRecommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent(mActivity, WeiboDetailVideoActivity.class);
                intent.putExtra("wb_pic", mWeiboDetailBean.getTjlist().get(position).getWbid());
                intent.putExtra("wbid", mWeiboDetailBean.getTjlist().get(position).getWbid());
                startActivity(intent);
            }
        });

    }

    /**
     * 获取网络类型：-1无网络，1 Wifi，2/3 移动网络
     */
    private int getNetype(Context context) {
        int type = -1;

        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo == null) {
            return type;
        }
        final int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            if ("cmnet".equalsIgnoreCase(networkInfo.getExtraInfo())) {
                type = 3;
            } else {
                type = 2;
            }
        } else if (nType == ConnectivityManager.TYPE_WIFI) {
            type = 1;
        }
        return type;
    }

    /**
     * 获取广告图片
     */
    private void getBanner() {

        // Requests the banner list with the argument 10 and hands it to the slideshow only when
        // the body is present and returnvalue is "true"; failures and other responses leave the
        // slideshow unchanged.
        Http.getInstance().create(MessagePicLunboAPI.class).picLunbo(10).enqueue(new Callback<MessagePicLunBoBean>() {
            @Override
            public void onResponse(Call<MessagePicLunBoBean> call, Response<MessagePicLunBoBean> response) {
                if (response.body() != null && response.body().getReturnvalue().equals("true")) {
                    slideShowView.setImageUrls(response.body().getList());
                }
            }

            @Override
            public void onFailure(Call<MessagePicLunBoBean> call, Throwable t) {

            }
        });
    }

    /**
     * 联网获取微播数据
     */
    private void loadData() {
        // Kept so that onDestroy can cancel it.
        mDetailCall = Http.getInstance().create(WeiboAPI.class).getWeiboDetail(EvdeRelApp.getUserId(), mWbid);
        mDetailCall.enqueue(new Callback<WeiboDetailBean>() {
            @Override
            public void onResponse(Call<WeiboDetailBean> call, Response<WeiboDetailBean> response) {
                // The body is stored before checking it, so a null body or a non-"true" response
                // ends in the else branch with the field reset to null.
                mWeiboDetailBean = response.body();
                if (mWeiboDetailBean != null && mWeiboDetailBean.getReturnvalue().equals("true")) {
                    mTvTitle.setText(mWeiboDetailBean.getWb_title());
                    mTvData.setText(mWeiboDetailBean.getIndbdate());
                    mTvLookCount.setText(mWeiboDetailBean.getWb_seenum() + "次浏览");
                    mTvPraiseCount.setText(mWeiboDetailBean.getWb_likenum());
                    mTvThumbCount.setText("赞" + mWeiboDetailBean.getWb_likenum());
                    Glide.with(mActivity)
                            .load(mWeiboDetailBean.getUpic())
                            .into(mIvHead);
                    mIvStep.setImageResource(CommonUtil.getLevelImage(mWeiboDetailBean.getStep()));
                    mTvNickname.setText(mWeiboDetailBean.getUsername());
                    mTvCommentCount.setText("评论" + mWeiboDetailBean.getWb_leavenum());

                    // Hides the divider above the recommendation list when the server sent no
                    // recommendations.
                    if (mWeiboDetailBean.getTjlist() == null || mWeiboDetailBean.getTjlist().size() == 0) {
                        findViewById(R.id.ll_divider).setVisibility(View.GONE);
                    }

                    //判断是否关注过
                    if (mWeiboDetailBean.getIf_attention().equals("yes")) {
                        mIvAttention.setImageResource(R.mipmap.weibo_attentioned);
                    }

                    //是否点过赞
                    if (mWeiboDetailBean.getIf_like().equals("yes")) {
                        Drawable drawable = mActivity.getResources().getDrawable(R.mipmap.weibo_thumb_red);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        mTvThumb.setCompoundDrawables(drawable, null, null, null);
                        mTvPraiseCount.setCompoundDrawables(drawable, null, null, null);
                        mIsPraise = true;
                    }

                    // Recommendations are appended to the adapter's list and then announced with
                    // notifyDataSetChanged.
                    if (mWeiboDetailBean.getTjlist() != null) {
                        mRecommendList.addAll(mWeiboDetailBean.getTjlist());
                    }
                    mRecommendLvAdapter.notifyDataSetChanged();
                    StringBuilder content = new StringBuilder();
                    content.append("<html><head><style>img {width:100%} </style></head><body>");
                    content.append(mWeiboDetailBean.getWb_content());
                    content.append("</body></html>");

                    // The body HTML is passed through CommonUtil.getNewContent and loaded with a
                    // null base URL as UTF-8 text/html.
                    mWebView.loadDataWithBaseURL(null, CommonUtil.getNewContent(mWeiboDetailBean.getWb_content()), "text/html", "utf-8", null);

                    // Playback and the banner start only after a successful detail, because
                    // playVideo reads the video URL from mWeiboDetailBean.
                    startPlay(); //播放视频,包括3/4G提示
                    getBanner();
                } else {
                    // Head, follow, share, like and the video need the detail, so they stay off.
                    mWeiboDetailBean = null;
                }
            }

            @Override
            public void onFailure(Call<WeiboDetailBean> call, Throwable t) {

            }
        });
    }

    /**
     * 开始播放视频,包括3/4G提示
     */
    private void startPlay() {
        // Wi-Fi (1) plays at once; every other result, including -1 for no network, shows the
        // prompt with cancel and continue buttons.
        int netype = getNetype(this); //获取当前网络类型
        if(netype == 1) {
            playVideo();
        } else {
            View popView = View.inflate(this, R.layout.pop_net_state, null);
            mPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView tvCancel = (TextView) popView.findViewById(R.id.tv_cancel);
            TextView tvContinue = (TextView) popView.findViewById(R.id.tv_continue);

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel only dismisses the popup; isPlaying stays false, so a later tap on
                    // the play button still starts playback through playVideo.
                    mPopupWindow.dismiss();
                }
            });

            tvContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPopupWindow.dismiss();
                    playVideo();
                }
            });

            // The prompt is centred over the root layout, looked up by id.
            mPopupWindow.showAtLocation((View) findViewById(R.id.rl_root), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 播放视频
     */
    private void playVideo() {
        // The pause icon is shown before starting, then switched back to the play icon if
        // startPlay returns a non-zero result.
        mIvPlay.setImageResource(R.mipmap.play_pause); //设置播放按钮状态
        mTXLivePlayer.setPlayerView(mCloudVideoView);
        // Player events, including progress and end of playback, are delivered to onPlayEvent on
        // this activity.
        mTXLivePlayer.setPlayListener(this);


        // Hardware decoding is turned off, rotation is reset to 0 and the picture is scaled with
        // the adjust-resolution render mode.
        mTXLivePlayer.enableHardwareDecode(false);
        mTXLivePlayer.setRenderRotation(0);
        mTXLivePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);

        // Plays the post's video URL as an on-demand MP4 stream.
        int result = mTXLivePlayer.startPlay(mWeiboDetailBean.getWb_video(), TXLivePlayer.PLAY_TYPE_VOD_MP4);
        if (result != 0) {
            mIvPlay.setImageResource(R.mipmap.play_start);
        }

        // isPlaying is set whatever startPlay returned, so the next play-button tap takes the
        // pause/resume branch rather than calling playVideo again.
        isPlaying = true;
    }

    /**
     * 分享统计
     */
    private void addShareCount() {
        // Reports one share for this post, parsing its string id to an int; the response and any
        // failure are ignored.
        Http.getInstance().create(WeiboAPI.class).addWeiboShareCount(Integer.parseInt(mWeiboDetailBean.getWbid())).enqueue(new Callback<GeneralBean>() {
            @Override
            public void onResponse(Call<GeneralBean> call, Response<GeneralBean> response) {

            }

            @Override
            public void onFailure(Call<GeneralBean> call, Throwable t) {

            }
        });
    }

    /**
     * 获取评论列表数据
     */
    private void getCommentList() {
        // Fetches page 1 with page size 100 for this post; it runs at startup and again after each
        // successful text or picture comment.
        Http.getInstance().create(WeiboAPI.class).getWeiboComment(mWbid, 1, 100).enqueue(new Callback<WeiboCommentListBean>() {
            @Override
            public void onResponse(Call<WeiboCommentListBean> call, Response<WeiboCommentListBean> response) {
                if (response.body() != null && response.body().getReturnvalue().equals("true")) {

                    // First load: one false flag per returned comment.
                    if (mIsPraiseList.size() == 0) {
                        for (int i = 0; i < response.body().getList().size(); i++) {
                            mIsPraiseList.add(false);
                        }
                    } else {
                        //新增评论插在列表前面
                        int newCount = response.body().getList().size() - mIsPraiseList.size();
                        for (int i = 0; i < newCount; i++) {
                            mIsPraiseList.add(i, false);
                        }
                    }

                    // The list is cleared and refilled in place because the adapter holds this
                    // instance.
                    mCommentList.clear();
                    mCommentList.addAll(response.body().getList());
                    mCommentLvAdapter.notifyDataSetChanged();
                    // The label uses the server's countall, so it can show a total above the 100
                    // comments that are fetched.
                    mTvCommentCount.setText("评论" + response.body().getCountall());
                }
            }

            @Override
            public void onFailure(Call<WeiboCommentListBean> call, Throwable t) {

            }
        });
    }

    /**
     * 关注
     */
    private void attention() {
        // The author id is parsed from its string form and compared with the signed-in user; on
        // one's own post only a toast is shown and no request is sent.
        if (Integer.parseInt(mWeiboDetailBean.getUserid()) != EvdeRelApp.getUserId()) {
            // 1 asks to follow and 2 to unfollow, chosen from the post's current if_attention
            // value.
            int state = 1; //1关注，2取消关注
            if (mWeiboDetailBean.getIf_attention().equals("yes")) {
                state = 2;
            }

            Http.getInstance().create(MainAPI.class).attention(EvdeRelApp.getUserId(), Integer.parseInt(mWeiboDetailBean.getUserid()), state, "")
                    .enqueue(new Callback<AttentionBean>() {
                        @Override
                        public void onResponse(Call<AttentionBean> call, Response<AttentionBean> response) {
                            if (response.body() != null && response.body().getReturnvalue().equals("true")) {
                                // Branches on the state before the request: "no" means the user
                                // now follows. In both cases a "weibo_attention" broadcast carries
                                // the new state and the author id, and the bean is updated so the
                                // next tap sends the opposite request.
                                if (mWeiboDetailBean.getIf_attention().equals("no")) {
                                    Toast.makeText(mActivity, "关注成功", Toast.LENGTH_SHORT).show();
                                    mIvAttention.setImageResource(R.mipmap.weibo_attentioned);
                                    Intent intent = new Intent("weibo_attention");
                                    intent.putExtra("state", "yes");
                                    intent.putExtra("userid", mWeiboDetailBean.getUserid());
                                    sendBroadcast(intent);
                                    mWeiboDetailBean.setIf_attention("yes");
                                } else {
                                    Toast.makeText(mActivity, "取消关注成功", Toast.LENGTH_SHORT).show();
                                    mIvAttention.setImageResource(R.mipmap.weibo_attention);
                                    Intent intent = new Intent("weibo_attention");
                                    intent.putExtra("state", "no");
                                    intent.putExtra("userid", mWeiboDetailBean.getUserid());
                                    sendBroadcast(intent);
                                    mWeiboDetailBean.setIf_attention("no");
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<AttentionBean> call, Throwable t) {

                        }
                    });
        } else {
            ToastUtils.showShort(this, "不能关注自己");
        }
    }

    /**
     * 评论微播
     */
    private void commentWeibo() {
        // Sends the edit box text as it is; onClick only calls this when the text is non-empty.
        Http.getInstance().create(WeiboAPI.class).commentWeibo(EvdeRelApp.getUserId(), mWbid, mEtComment.getText().toString()).enqueue(new Callback<GeneralBean>() {
            @Override
            public void onResponse(Call<GeneralBean> call, Response<GeneralBean> response) {
                if (response.body() != null && response.body().getReturnvalue().equals("true")) {
                    // On success the input row collapses back to the comment bar, and clearing the
                    // text makes afterTextChanged reset the send button label. The list is then
                    // refetched so the new comment appears.
                    mLlComment1.setVisibility(View.VISIBLE);
                    mLlComment2.setVisibility(View.GONE);
                    mEtComment.setText(null);
                    ToastUtils.showShort(mActivity, "评论成功");
                    getCommentList();
                }
            }

            @Override
            public void onFailure(Call<GeneralBean> call, Throwable t) {

            }
        });

    }

    /**
     * 发送带图片的评论
     */
    private void picCommentWeibo(File file) {
        // The whole file becomes the request body with the multipart/form-data media type.
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        Http.getInstance().create(WeiboAPI.class).commentWeiboPic(EvdeRelApp.getUserId(), mWbid, fileBody).enqueue(new Callback<GeneralBean>() {
            @Override
            public void onResponse(Call<GeneralBean> call, Response<GeneralBean> response) {
                // A null body is dropped silently; a non-"true" reply shows the server's message
                // as a toast.
                if (response.body() == null) {
                    return;
                }
                if (response.body().getReturnvalue().equals("true")) {
                    ToastUtils.showShort(mActivity, "评论成功");
                    getCommentList();
                } else {
                    ToastUtils.showShort(mActivity, response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<GeneralBean> call, Throwable t) {

            }
        });
    }

    /**
     * 点赞
     */
    private void praiseWeibo() {
        // Sends 1 when mIsPraise is already true and 0 otherwise, so the server is told the
        // current state and the response carries the new like count.
        Http.getInstance().create(WeiboAPI.class).praiseWeibo(EvdeRelApp.getUserId(), Integer.parseInt(mWeiboDetailBean.getWbid()), mIsPraise ? 1 : 0).enqueue(new Callback<PraiseWeiboBean>() {
            @Override
            public void onResponse(Call<PraiseWeiboBean> call, Response<PraiseWeiboBean> response) {
                if (response.body() != null && response.body().getReturnvalue().equals("true")) {
                    Drawable drawable;
                    //原来没有点过赞
                    if (!mIsPraise) {
                        drawable = mActivity.getResources().getDrawable(R.mipmap.weibo_thumb_red);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        mTvPraiseCount.setCompoundDrawables(drawable, null, null, null);
                        mTvThumb.setCompoundDrawables(drawable, null, null, null);
                        mTvPraiseCount.setText(response.body().getWb_likenum());
                        mTvThumbCount.setText("赞" + response.body().getWb_likenum());
                        ToastUtils.showShort(mActivity, "点赞成功");
                    } else {
                        drawable = mActivity.getResources().getDrawable(R.mipmap.weibo_thumb_white);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        mTvThumbCount.setText("赞" + response.body().getWb_likenum());
                        mTvPraiseCount.setCompoundDrawables(drawable, null, null, null);
                        mTvThumb.setCompoundDrawables(drawable, null, null, null);
                        mTvPraiseCount.setText(response.body().getWb_likenum());
                        ToastUtils.showShort(mActivity, "取消点赞成功");
                    }
                    mIsPraise = !mIsPraise;
                } else {
                    // A non-"true" reply shows a network error toast; a transport failure in
                    // onFailure shows nothing.
                    ToastUtils.showShort(mActivity, "网络异常，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<PraiseWeiboBean> call, Throwable t) {
            }
        });
    }

    /**
     * 分享结果回调
     */
    private UMShareListener umShareListener = new UMShareListener() {
        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(mActivity, "分享成功啦", Toast.LENGTH_SHORT).show();
            addShareCount();
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mActivity, "分享失败啦", Toast.LENGTH_SHORT).show();
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mActivity, "分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 显示分享的pop
     */
    private void showSharePop(View v) {
        View view = View.inflate(WeiboDetailVideoActivity.this, R.layout.share_popup_window, null);
        LinearLayout llShareFriendsCircle = (LinearLayout) view.findViewById(R.id.ll_share_friends_circle);
        LinearLayout llShareWeChat = (LinearLayout) view.findViewById(R.id.ll_share_we_chat);
        LinearLayout llShareQQ = (LinearLayout) view.findViewById(R.id.ll_share_qq);
        LinearLayout llShareQQQzone = (LinearLayout) view.findViewById(R.id.ll_share_qq_qzone);
        LinearLayout llShareWeiBo = (LinearLayout) view.findViewById(R.id.ll_share_weibo);

        PopupWindow popWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setAnimationStyle(R.style.AnimBottom);
        // A focusable popup takes key and touch input, and together with the background set below
        // it can be dismissed by touching outside it.
        popWindow.setFocusable(true);

        llShareFriendsCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareAction(mActivity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withText("来自 " + mWeiboDetailBean.getUsername() + " 的微播" + "\n" + SharedPrefUtil.getString(WeiboDetailVideoActivity.this, "username", "") + "   邀请码:" + SharedPrefUtil.getString(WeiboDetailVideoActivity.this, "yqcode", ""))
                        .withTargetUrl("http://www.share-site.example/h5/share/weibo.html?wbid=" + mWeiboDetailBean.getWbid())
                        .withMedia(new UMImage(mActivity, getIntent().getStringExtra("wb_pic")))
                        .withTitle(mWeiboDetailBean.getWb_title())
                        .setCallback(umShareListener)
                        .share();
                popWindow.dismiss();
            }
        });

        llShareWeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareAction(mActivity).setPlatform(SHARE_MEDIA.WEIXIN)
                        .withText("来自 " + mWeiboDetailBean.getUsername() + " 的微播" + "\n" + SharedPrefUtil.getString(WeiboDetailVideoActivity.this, "username", "") + "   邀请码:" + SharedPrefUtil.getString(WeiboDetailVideoActivity.this, "yqcode", ""))
                        .withTargetUrl("http://www.share-site.example/h5/share/weibo.html?wbid=" + mWeiboDetailBean.getWbid())
                        .withMedia(new UMImage(mActivity, getIntent().getStringExtra("wb_pic")))
                        .withTitle(mWeiboDetailBean.getWb_title())
                        .setCallback(umShareListener)
                        .share();
                popWindow.dismiss();
            }
        });

        llShareQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareAction(mActivity).setPlatform(SHARE_MEDIA.QQ)
                        .withText("来自 " + mWeiboDetailBean.getUsername() + " 的微播" + "\n" + SharedPrefUtil.getString(WeiboDetailVideoActivity.this, "username", "") + "   邀请码:" + SharedPrefUtil.getString(WeiboDetailVideoActivity.this, "yqcode", ""))
                        .withTargetUrl("http://www.share-site.example/h5/share/weibo.html?wbid=" + mWeiboDetailBean.getWbid())
                        .withMedia(new UMImage(mActivity, getIntent().getStringExtra("wb_pic")))
                        .withTitle(mWeiboDetailBean.getWb_title())
                        .setCallback(umShareListener)
                        .share();
                popWindow.dismiss();
            }
        });

        llShareQQQzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareAction(mActivity).setPlatform(SHARE_MEDIA.QZONE)
                        .withText("来自 " + mWeiboDetailBean.getUsername() + " 的微播" + "\n" + SharedPrefUtil.getString(WeiboDetailVideoActivity.this, "username", "") + "   邀请码:" + SharedPrefUtil.getString(WeiboDetailVideoActivity.this, "yqcode", ""))
                        .withTargetUrl("http://www.share-site.example/h5/share/weibo.html?wbid=" + mWeiboDetailBean.getWbid())
                        .withMedia(new UMImage(mActivity, getIntent().getStringExtra("wb_pic")))
                        .withTitle(mWeiboDetailBean.getWb_title())
                        .setCallback(umShareListener)
                        .share();
                popWindow.dismiss();
            }
        });

        llShareWeiBo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareAction(mActivity).setPlatform(SHARE_MEDIA.SINA)
                        .withText("来自 " + mWeiboDetailBean.getUsername() + " 的微播" + "\n" + SharedPrefUtil.getString(WeiboDetailVideoActivity.this, "username", "") + "   邀请码:" + SharedPrefUtil.getString(WeiboDetailVideoActivity.this, "yqcode", ""))
                        .withTargetUrl("http://www.share-site.example/h5/share/weibo.html?wbid=" + mWeiboDetailBean.getWbid())
                        .withMedia(new UMImage(mActivity, getIntent().getStringExtra("wb_pic")))
                        .withTitle(mWeiboDetailBean.getWb_title())
                        .setCallback(umShareListener)
                        .share();
                popWindow.dismiss();
            }
        });

        // The background drawable is set before showAtLocation so the popup is displayed with it.
        ColorDrawable dw = new ColorDrawable(0x30000000);
        popWindow.setBackgroundDrawable(dw);
        // 设置好参数之后再show
        popWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 设置非播放器视图显示隐藏
     */
    private void setOtherViewShowOrGone(int showOrGone) {
        // 1 shows every non-player view and any other value hides them. Hiding also hides
        // mLlComment2, while showing restores only mLlComment1, so the comment area returns in its
        // collapsed form.
        if (showOrGone == 1) {
            findViewById(R.id.title).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_bozhu).setVisibility(View.VISIBLE);
            findViewById(R.id.rl).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_divider).setVisibility(View.VISIBLE);
            findViewById(R.id.divider1).setVisibility(View.VISIBLE);
            findViewById(R.id.divider2).setVisibility(View.VISIBLE);
            slideShowView.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.VISIBLE);
            mTvTitle.setVisibility(View.VISIBLE);
            mTvData.setVisibility(View.VISIBLE);
            mTvLookCount.setVisibility(View.VISIBLE);
            mTvPraiseCount.setVisibility(View.VISIBLE);
            mLvComment.setVisibility(View.VISIBLE);
            mLvRecommend.setVisibility(View.VISIBLE);
            mLlComment1.setVisibility(View.VISIBLE);

        } else {
            findViewById(R.id.title).setVisibility(View.GONE);
            findViewById(R.id.rl_bozhu).setVisibility(View.GONE);
            findViewById(R.id.rl).setVisibility(View.GONE);
            findViewById(R.id.ll_divider).setVisibility(View.GONE);
            findViewById(R.id.divider1).setVisibility(View.GONE);
            findViewById(R.id.divider2).setVisibility(View.GONE);
            slideShowView.setVisibility(View.GONE);
            mWebView.setVisibility(View.GONE);
            mTvTitle.setVisibility(View.GONE);
            mTvData.setVisibility(View.GONE);
            mTvLookCount.setVisibility(View.GONE);
            mTvPraiseCount.setVisibility(View.GONE);
            mLvComment.setVisibility(View.GONE);
            mLvRecommend.setVisibility(View.GONE);
            mLlComment1.setVisibility(View.GONE);
            mLlComment2.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View view) {
        // Every clickable view registered in setListener lands here; the cases that use
        // mWeiboDetailBean break early while it is still null.
        switch (view.getId()) {
            case R.id.iv_back: //返回键
                finish();
                break;
            case R.id.tv_nickname:
            case R.id.iv_head: //昵称或头像
                if (mWeiboDetailBean == null) {
                    break;
                }
                Intent intent = new Intent(mActivity, MyWeiboActivity.class);
                // The author id is parsed to an int for the profile screen's "userid" extra.
                intent.putExtra("userid", Integer.parseInt(mWeiboDetailBean.getUserid()));
                startActivity(intent);
                break;
            case R.id.iv_attention: //关注
                if (mWeiboDetailBean == null) {
                    break;
                }
                attention();
                break;
            case R.id.tv_comment: // 评论
                // Swaps the collapsed comment bar for the input row; requesting focus triggers
                // onFocusChange, which opens the keyboard.
                mLlComment1.setVisibility(View.GONE);
                mLlComment2.setVisibility(View.VISIBLE);
                mEtComment.requestFocus();
                break;
            case R.id.iv_comment_pic: // 相册发送图片
                // Picker limited to one photo, with no camera tile, GIFs allowed and preview on;
                // its result comes back with PhotoPicker.REQUEST_CODE.
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setShowCamera(false)
                        .setShowGif(true)
                        .setPreviewEnabled(true)
                        .start(this, PhotoPicker.REQUEST_CODE);
                break;
            case R.id.iv_comment_camera: // 照相机发送图片
                // The file name joins the current chat user, the current time in milliseconds and
                // ".jpg" under the image directory. The parent folders are created before the
                // camera app is handed the file URI as its output.
                mCameraFile = new File(PathUtil.getInstance().getImagePath(), EMClient.getInstance().getCurrentUser()
                        + System.currentTimeMillis() + ".jpg");
                mCameraFile.getParentFile().mkdirs();
                startActivityForResult(
                        new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
                                MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraFile)),
                        REQUEST_CODE_CAMERA);
                break;
            case R.id.tv_share_bottom: //底部快捷分享
            case R.id.iv_share_top: //顶部分享
                if (mWeiboDetailBean == null) {
                    break;
                }
                showSharePop(view);
                break;
            case R.id.tv_thumb: //底部快捷点赞
                if (mWeiboDetailBean == null) {
                    break;
                }
                // Liking is only attempted when the detail reported "no"; otherwise a toast says
                // the post was already liked.
                if (mWeiboDetailBean.getIf_like().equals("no")) {
                    praiseWeibo();
                } else {
                    ToastUtils.showShort(mActivity, "您已经赞过了");
                }
                break;
            case R.id.tv_send_comment: //发表评论
                // With empty text the button reads as cancel (see afterTextChanged), so the input
                // row is simply collapsed again.
                if (!TextUtils.isEmpty(mEtComment.getText().toString())) {
                    commentWeibo();
                } else {
                    mLlComment1.setVisibility(View.VISIBLE);
                    mLlComment2.setVisibility(View.GONE);
                }
                break;

            case R.id.iv_play: //播放按钮

                // Once playback has started, the button toggles pause and resume and tracks that
                // in isPause. Before that, it starts playback only if the detail has loaded.
                if(isPlaying) {
                    if(isPause) {
                        mTXLivePlayer.resume();
                        mIvPlay.setImageResource(R.mipmap.play_pause);
                        isPause = false;
                    } else {
                        mTXLivePlayer.pause();
                        mIvPlay.setImageResource(R.mipmap.play_start);
                        isPause = true;
                    }
                } else if (mWeiboDetailBean != null) {
                    playVideo();
                }
                break;
            case R.id.tv_rotation:
                // Applies the stored rotation first, then steps it down by 90: taps apply 270,
                // 180, 90, 0 and the fifth tap applies 270 again.
                mTXLivePlayer.setRenderRotation(mCurrentRenderRotation);
                if(mCurrentRenderRotation == 0) {
                    mCurrentRenderRotation = 270;
                } else {
                    mCurrentRenderRotation -= 90;
                }

                break;
            case R.id.video_view: //全屏播放
                if (mWeiboDetailBean == null) {
                    break;
                }
                // Opens the separate full-screen player with the title and video URL; leaving this
                // screen runs onPause, which pauses the inline player.
                startActivity(new Intent(mActivity, VideoPalyActivity.class).putExtra("videoinfo",
                        new BDVideoInfo(mWeiboDetailBean.getWb_title(), mWeiboDetailBean.getWb_video())));
                break;
            case R.id.iv_full:
                // Flips the screen orientation; onConfigurationChanged below resizes the video
                // container and shows or hides the other views for each orientation.
                DisplayUtils.toggleScreenOrientation(this);
                break;
        }
    }

    /**
     * 编辑框获取焦点变化监听
     */
    @Override
    public void onFocusChange(View view, boolean isFocus) {
        // Focus on the comment box opens the soft keyboard and losing focus closes it.
        switch (view.getId()) {
            case R.id.et_comment:
                if (isFocus) {
                    mInputManager.showSoftInput(mEtComment, 0);
                } else {
                    mInputManager.hideSoftInputFromWindow(mEtComment.getWindowToken(), 0);
                }
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch-down that reaches the activity hides the keyboard when some view has focus;
        // returning true marks every such touch as consumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                mInputManager.hideSoftInputFromWindow(mEtComment.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * 编辑框发生变化时调用
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * 编辑框内容变化后调用
     */
    @Override
    public void afterTextChanged(Editable editable) {
        // Empty text shows a grey "cancel" label and any text shows a blue "publish" label,
        // matching the two branches of the tv_send_comment click.
        boolean empty = TextUtils.isEmpty(editable);
        if (empty) {
            mTvSendComment.setTextColor(Color.parseColor("#AAAAAA"));
            mTvSendComment.setText("取消");
        } else {
            mTvSendComment.setTextColor(Color.parseColor("#00479D"));
            mTvSendComment.setText("发布");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the path is saved; onCreate rebuilds mCameraFile from it.
        if (mCameraFile != null) {
            outState.putString("camera_file", mCameraFile.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is passed to the share SDK first so share callbacks fire, before this
        // screen checks for its own request codes.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // The camera writes to mCameraFile, chosen before launch, so that path is read back
            // here rather than from data. It is restored from the saved state if the activity
            // was recreated before the result arrives.
            if (requestCode == REQUEST_CODE_CAMERA) {
                picCommentWeibo(new File(mCameraFile.getAbsolutePath()));
            }

            // Only the first selected path is used, which matches the picker's one-photo limit.
            if (requestCode == PhotoPicker.REQUEST_CODE && data != null) {
                ArrayList<String> photos =
                        data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                picCommentWeibo(new File(photos.get(0)));
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The video container's existing layout params are edited and set back in both
        // orientations.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) findViewById(R.id.rl_videoview)
                .getLayoutParams();

        // Portrait leaves full screen, shows the other views and gives the video a 190 dp high box
        // with 15 dp left, top and right margins.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏模式
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setOtherViewShowOrGone(1);


            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = CommonUtil.dip2px(190);
            params.setMargins(CommonUtil.dip2px(15), CommonUtil.dip2px(15), CommonUtil.dip2px(15), 0);

            findViewById(R.id.rl_videoview).setLayoutParams(params);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape goes full screen, hides the other views and makes the video as tall as the
            // display with no margins.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setOtherViewShowOrGone(0);

            WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);

            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = wm.getDefaultDisplay().getHeight();
            params.setMargins(0, 0, 0, 0);
            findViewById(R.id.rl_videoview).setLayoutParams(params);
        }
    }

    /**
     * 播放器事件监听
     */
    @Override
    public void onPlayEvent(int event, Bundle param) {

        // Passes every event to the video view's log overlay.
        if (mCloudVideoView != null) {
            mCloudVideoView.setLogText(null, param, event);
        }

        // Progress events are ignored while the user drags. Progress and duration are treated as
        // seconds and shown as mm:ss, so 125 becomes "02:05".
        if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
            if (!mStartSeek) {
                int progress = param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS);
                int duration = param.getInt(TXLiveConstants.EVT_PLAY_DURATION);

                long curTS = System.currentTimeMillis();
                // 避免滑动进度条松开的瞬间可能出现滑动条瞬间跳到上一个位置
                if (Math.abs(curTS - mTrackingTouchTS) >= 500) {
                    // Updating the timestamp on each accepted event also limits thumb updates to
                    // at most one every 500 ms.
                    mTrackingTouchTS = curTS;
                    if (mSeekBar != null) {
                        mSeekBar.setProgress(progress);
                    }

                    if (mTvProgress != null) {
                        mTvProgress.setText(String.format(Locale.CHINA, "%02d:%02d",
                              progress / 60,
                                progress % 60));
                    }
                    if (mTvDuration != null) {
                        mTvDuration.setText(String.format("%02d:%02d", duration / 60,
                                duration % 60));
                    }
                    if (mSeekBar != null) {
                        // The maximum is set from each event's duration, so the bar's range
                        // follows the length the player reports.
                        mSeekBar.setMax(duration);
                    }
                }
            }
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            // At the end the label and bar are reset, the listener is removed and playback
            // stopped. isPlaying becomes false so the next play-button tap restarts through
            // playVideo.
            if (mTvProgress != null) {
                mTvProgress.setText(String.format(Locale.CHINA, "%s",
                        "00:00/00:00"));
            }
            if (mSeekBar != null) {
                mSeekBar.setProgress(0);
            }
            if (mTXLivePlayer != null) {
                mTXLivePlayer.setPlayListener(null);
                mTXLivePlayer.stopPlay(false);
                isPlaying = false;
            }
            mIvPlay.setImageResource(R.mipmap.play_start);

        }
    }

    @Override
    public void onNetStatus(Bundle bundle) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for both user drags and programmatic setProgress calls, so the label follows the
        // thumb in both cases.
        mTvProgress.setText(String.format("%02d:%02d", progress / 60, progress % 60));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Suspends progress updates from onPlayEvent until the drag ends.
        mStartSeek = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if(mTXLivePlayer != null) {
            // Seeks to the bar's value on release, then records the time so progress events in the
            // next 500 ms cannot snap the thumb back to the old position.
            mTXLivePlayer.seek(seekBar.getProgress());
        }
        mTrackingTouchTS = System.currentTimeMillis();
        mStartSeek = false;
    }

    /**
     * True only while the user has paused through the play button; onPause skips its own pause
     * call in that case.
     */
    private boolean isPause = false;

    @Override
    protected void onPause() {
        super.onPause();
        // The view is paused first, and the player is paused only if it is playing and not already
        // paused by the user.
        mCloudVideoView.onPause();
        if(isPlaying && !isPause) {
            mTXLivePlayer.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A detail that arrives later would load images for this destroyed screen.
        mDetailCall.cancel();
        // The listener is removed before stopping, so onPlayEvent receives no more events.
        mCloudVideoView.onDestroy();
        if(mTXLivePlayer != null) {
            mTXLivePlayer.setPlayListener(null);
            mTXLivePlayer.stopPlay(true);
            isPlaying = false;
        }
    }

}
