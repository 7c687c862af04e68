/*
 * Shows one post, chosen by the "wbid" intent extra, with its author, counts, picture grid, HTML
 * body, recommended posts, banner and comments. It also lets the user like the post, follow its
 * author, share it and comment with text or a picture. onCreate wires the views, binds adapters to
 * empty lists and starts the detail and comment requests. Their callbacks fill those lists and
 * refresh the adapters. mWeiboDetailBean stays null until a successful detail response, and the
 * click handlers for the author, following, sharing and liking check it first. The camera output
 * path lives in mCameraFile and survives recreation through the saved instance state.
 */
package com.evderel.activity.weibo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMClient;
import com.hyphenate.util.PathUtil;
import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.activity.main.SlideShowView;
import com.evderel.adapter.weibo.WeiboDetailCommentAdapter;
import com.evderel.adapter.weibo.WeiboDetailPicAdapter;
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
import com.evderel.widget.MyGridView;
import com.evderel.widget.MyListView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own listener for clicks, edit-text focus, text changes and picture-grid
 * taps, so each shared handler switches on the view id.
 */
public class WeiboDetailPicActivity extends AppCompatActivity implements View.OnClickListener, View.OnFocusChangeListener, TextWatcher, AdapterView.OnItemClickListener {
    /**
     * Alias for the activity, used inside the anonymous callbacks, where plain this would mean the
     * callback object.
     */
    private Activity mActivity = this;

    private MyListView mLvComment;
    /**
     * The comment adapter holds this same list; getCommentList clears and refills it on every
     * successful reload.
     */
    private List<WeiboCommentListBean.ListBean> mCommentList;
    private WeiboDetailCommentAdapter mCommentLvAdapter;

    private MyGridView mGvPic;
    /**
     * Filled once from the detail's picture list; onItemClick also reads it to build the photo
     * viewer's paths.
     */
    private List<String> mPicList;
    private WeiboDetailPicAdapter mPicGvAdapter;

    private MyListView mLvRecommend;
    /**
     * Filled from the detail's recommended list; the recommended click handler indexes the
     * detail's list by the same position, so both keep the same order.
     */
    private List<WeiboDetailBean.TjlistBean> mRecommendList;
    private WeiboDetailRecommentAdapter mRecommendLvAdapter;

    private CircleImageView mIvHead;
    private ScrollView mScrollView;
    private ImageView mIvBack;
    private ImageView mIvShareTop;
    private ImageView mIvAttention;
    private ImageView mIvCommentPic;
    private ImageView mIvCommentCamera;
    private ImageView mIvStep;
    private TextView mTvTitle;
    private TextView mTvData;
    private TextView mTvLookCount;
    private TextView mTvPraiseCount;
    private TextView mTvNickname;
    private TextView mTvShareBottom;
    private TextView mTvCommentCount;
    private TextView mTvComment;
    private TextView mTvThumb;
    private TextView mTvThumbCount;
    private TextView mTvSendComment;
    private EditText mEtComment;

    private WebView mWebView;

    private LinearLayout mLlComment1;
    private LinearLayout mLlComment2;

    /**
     * Whether the current user likes the post. It starts true only when the detail says if_like is
     * "yes". It flips only after a successful like request, and it picks the value that
     * praiseWeibo sends.
     */
    private boolean mIsPraise = false;
    /**
     * One flag per comment, shared with the comment adapter; getCommentList pads it so its size
     * keeps up with the comment count.
     */
    private List<Boolean> mIsPraiseList;

    private InputMethodManager mInputManager; // 输入法管理器
    private SlideShowView slideShowView;   //图片轮播对象

    /**
     * Parsed from the "wbid" string extra and used for the detail request, the comment list and
     * both kinds of comment.
     */
    private int mWbid;
    /**
     * Null until a detail response with returnvalue "true" arrives, and set back to null on any
     * other reply.
     */
    private WeiboDetailBean mWeiboDetailBean;
    private Call<WeiboDetailBean> mDetailCall;
    /**
     * Kept apart from PhotoPicker.REQUEST_CODE so onActivityResult can tell a camera shot from a
     * picked photo.
     */
    private static final int REQUEST_CODE_CAMERA = 2;  //拍照
    /**
     * Stored under "camera_file" in onSaveInstanceState and read back in onCreate, so the path
     * outlives recreation while the camera app is open.
     */
    private File mCameraFile;//拍的图片保存类

    /**
     * Sets or clears only the translucent-status bit in the window flags. The change takes effect
     * only once the edited attributes are written back with setAttributes. The caller checks the
     * SDK level, because the flag exists from KitKat on.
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
        // Restored before anything else, so a camera result delivered to a recreated activity can
        // still find the file.
        if (savedInstanceState != null && savedInstanceState.getString("camera_file") != null) {
            mCameraFile = new File(savedInstanceState.getString("camera_file"));
        }
        setContentView(R.layout.activity_weibo_detail_pic);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }

        // The views must be found before initData binds adapters to them, and the listeners are
        // set once those adapters exist.
        initView();
        initData();
        setListener();
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvShareTop = (ImageView) findViewById(R.id.iv_share_top);
        mIvHead = (CircleImageView) findViewById(R.id.iv_head);
        mIvAttention = (ImageView) findViewById(R.id.iv_attention);
        mIvCommentPic = (ImageView) findViewById(R.id.iv_comment_pic);
        mIvCommentCamera = (ImageView) findViewById(R.id.iv_comment_camera);
        mTvTitle = (TextView) findViewById(R.id.tv_weibo_title);
        mTvData = (TextView) findViewById(R.id.tv_date);
        mTvLookCount = (TextView) findViewById(R.id.tv_look_count);
        mTvPraiseCount = (TextView) findViewById(R.id.tv_praise_count_top);
        mTvNickname = (TextView) findViewById(R.id.tv_nickname);
        mTvShareBottom = (TextView) findViewById(R.id.tv_share_bottom);
        mTvCommentCount = (TextView) findViewById(R.id.tv_comment_count);
        mTvComment = (TextView) findViewById(R.id.tv_comment);
        mTvThumb = (TextView) findViewById(R.id.tv_thumb);
        mTvThumbCount = (TextView) findViewById(R.id.tv_thumb_count);
        mTvSendComment = (TextView) findViewById(R.id.tv_send_comment);
        mEtComment = (EditText) findViewById(R.id.et_comment);
        mLvComment = (MyListView) findViewById(R.id.lv_comment);
        mLvRecommend = (MyListView) findViewById(R.id.lv_recommend);
        mGvPic = (MyGridView) findViewById(R.id.gv_pic);
        mScrollView = (ScrollView) findViewById(R.id.sv_weibo_detail);
        mLlComment1 = (LinearLayout) findViewById(R.id.ll_comment1);
        mLlComment2 = (LinearLayout) findViewById(R.id.ll_comment2);
        mWebView = (WebView) findViewById(R.id.webview);
        mIvStep = (ImageView) findViewById(R.id.iv_step);
        slideShowView = (SlideShowView) findViewById(R.id.slideshowView);

        // Used by onFocusChange and onTouchEvent to show and hide the keyboard for the comment
        // box.
        mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void initData() {
        // The caller must pass "wbid" as a decimal string. Integer.parseInt throws
        // NumberFormatException if the extra is missing or not numeric.
        mWbid = Integer.parseInt(getIntent().getStringExtra("wbid"));
        mPicList = new ArrayList<>();
        mRecommendList = new ArrayList<>();
        mIsPraiseList = new ArrayList<>();
        mCommentList = new ArrayList<>();

        // Each adapter keeps a reference to its list, so later addAll or clear followed by
        // notifyDataSetChanged refreshes it without rebinding.
        mPicGvAdapter = new WeiboDetailPicAdapter(this, mPicList, R.layout.item_weibo_detail_gv_pic);
        mCommentLvAdapter = new WeiboDetailCommentAdapter(this, mCommentList, R.layout.item_weibo_detail_lv_comment, mIsPraiseList);
        mRecommendLvAdapter = new WeiboDetailRecommentAdapter(this, mRecommendList, R.layout.item_lv_search_result_pic);
        mLvComment.setAdapter(mCommentLvAdapter);
        mLvRecommend.setAdapter(mRecommendLvAdapter);
        mGvPic.setAdapter(mPicGvAdapter);
        // Drops any cached pages and history before the first load into the WebView.
        mWebView.clearCache(true);
        mWebView.clearHistory();
        // Both requests run at once and can finish in either order. Each sets the comment count
        // text, so whichever response arrives last decides what it shows.
        loadData();
        getCommentList();
    }

    private void setListener() {
        mIvBack.setOnClickListener(this);
        mIvShareTop.setOnClickListener(this);
        mIvAttention.setOnClickListener(this);
        mIvCommentPic.setOnClickListener(this);
        mIvCommentCamera.setOnClickListener(this);
        mTvComment.setOnClickListener(this);
        mTvShareBottom.setOnClickListener(this);
        mTvThumb.setOnClickListener(this);
        mTvSendComment.setOnClickListener(this);
        mEtComment.setOnFocusChangeListener(this);
        mEtComment.addTextChangedListener(this);
        mGvPic.setOnItemClickListener(this);
        mIvHead.setOnClickListener(this);
        mTvNickname.setOnClickListener(this);
        // A recommended item opens a new instance of this same activity for that post, on top of
        // the current one.
        mLvRecommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mActivity, WeiboDetailPicActivity.class);
                intent.putExtra("wbid", mWeiboDetailBean.getTjlist().get(position).getWbid());
                startActivity(intent);
            }
        });
    }

    // 获取数据
    private void loadData() {
        // Nothing is shown on failure, and the screen keeps its empty layout.
        // Kept so that onDestroy can cancel it.
        mDetailCall = Http.getInstance().create(WeiboAPI.class).getWeiboDetail(EvdeRelApp.getUserId(), mWbid);
        // Retrofit on Android delivers these callbacks on the main thread, so the views can be
        // updated here directly.
        mDetailCall.enqueue(new Callback<WeiboDetailBean>() {
            @Override
            public void onResponse(Call<WeiboDetailBean> call, Response<WeiboDetailBean> response) {
                mWeiboDetailBean = response.body();
                // Success needs both a non-null body and returnvalue "true"; any other reply takes
                // the else branch.
                if (mWeiboDetailBean != null && mWeiboDetailBean.getReturnvalue().equals("true")) {
                    mTvTitle.setText(mWeiboDetailBean.getWb_title());
                    mTvData.setText(mWeiboDetailBean.getIndbdate());
                    // A seen count of 12, for example, shows as "12次浏览".
                    mTvLookCount.setText(mWeiboDetailBean.getWb_seenum() + "次浏览");
                    mTvPraiseCount.setText(mWeiboDetailBean.getWb_likenum());
                    mTvThumbCount.setText("赞" + mWeiboDetailBean.getWb_likenum());
                    Glide.with(mActivity).load(mWeiboDetailBean.getUpic()).into(mIvHead);
                    mIvStep.setImageResource(CommonUtil.getLevelImage(mWeiboDetailBean.getStep()));
                    mTvNickname.setText(mWeiboDetailBean.getUsername());
                    mTvCommentCount.setText("评论" + mWeiboDetailBean.getWb_leavenum());
                    // For "yes", both like views get the red thumb and mIsPraise becomes true; any
                    // other value keeps the default icons and leaves mIsPraise false.
                    if (mWeiboDetailBean.getIf_like().equals("yes")) {
                        Drawable drawable = mActivity.getResources().getDrawable(R.mipmap.weibo_thumb_red);
                        // setCompoundDrawables draws nothing without bounds, so the bounds are set
                        // to the drawable's minimum size first.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        mTvThumb.setCompoundDrawables(drawable, null, null, null);
                        mTvPraiseCount.setCompoundDrawables(drawable, null, null, null);
                        mIsPraise = true;
                    }
                    // Hides the divider above the recommended list when the detail has no
                    // recommendations.
                    if (mWeiboDetailBean.getTjlist() == null || mWeiboDetailBean.getTjlist().size() == 0) {
                        findViewById(R.id.ll_divider).setVisibility(View.GONE);
                    }
                    if (mWeiboDetailBean.getIf_attention().equals("yes")) {
                        mIvAttention.setImageResource(R.mipmap.weibo_attentioned);
                    }
                    if (mWeiboDetailBean.getTjlist() != null) {
                        mRecommendList.addAll(mWeiboDetailBean.getTjlist());
                    }
                    mPicList.addAll(mWeiboDetailBean.getPiclist());
                    mRecommendLvAdapter.notifyDataSetChanged();
                    mPicGvAdapter.notifyDataSetChanged();

                    String html = "<html><head><style>img {max-width:100%} </style></head><body>"
                            + mWeiboDetailBean.getWb_content() + "</body></html>";
                    // The post body is run through CommonUtil.getNewContent and rendered as UTF-8
                    // HTML with no base URL.
                    mWebView.loadDataWithBaseURL(null, CommonUtil.getNewContent(mWeiboDetailBean.getWb_content()), "text/html", "utf-8", null);
                    // The "isComment" extra asks for the page to open at the comments; it scrolls
                    // to the comment list's top as it is laid out at this moment.
                    if (getIntent().getBooleanExtra("isComment", false)) {
                        mScrollView.scrollTo(0, mLvComment.getTop() );
                    }

                    // The banner is fetched only after a successful detail response.
                    getBanner();
                } else {
                    // Head, follow, share and like need the detail, so they stay off.
                    mWeiboDetailBean = null;
                }
            }

            @Override
            public void onFailure(Call<WeiboDetailBean> call, Throwable t) {

            }
        });
    }

    // 获取轮播
    private void getBanner() {
        // Only a non-null body with returnvalue "true" updates the slideshow; any other outcome
        // leaves it unchanged.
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

    // 获取评论数据
    private void getCommentList() {
        // Called at start and again after every successful text or picture comment; each
        // successful reply replaces the whole comment list.
        Http.getInstance().create(WeiboAPI.class).getWeiboComment(mWbid, 1, 100).enqueue(new Callback<WeiboCommentListBean>() {
            @Override
            public void onResponse(Call<WeiboCommentListBean> call, Response<WeiboCommentListBean> response) {
                if (response.body() != null && response.body().getReturnvalue().equals("true")) {
                    int lenth;
                    // On the first load, each comment gets a false flag: 5 comments give 5 flags.
                    // Later, 7 comments against 5 flags give lenth 2, so two false flags go in at
                    // index 0 and 1 and the old flags move down two places. If the new list is
                    // shorter, lenth is negative, the loop does not run and the flag list keeps
                    // its size.
                    if (mIsPraiseList.size() == 0) {
                        for (int i = 0; i < response.body().getList().size(); i++) {
                            mIsPraiseList.add(false);
                        }
                    } else {
                        lenth = response.body().getList().size() - mIsPraiseList.size();
                        for (int i = 0; i < lenth; i++) {
                            mIsPraiseList.add(i, false);
                        }
                    }
                    mCommentList.clear();
                    mCommentList.addAll(response.body().getList());
                    mCommentLvAdapter.notifyDataSetChanged();
                    // This total replaces the count that the detail response set.
                    mTvCommentCount.setText("评论" + response.body().getCountall());
                }
            }

            @Override
            public void onFailure(Call<WeiboCommentListBean> call, Throwable t) {

            }
        });
    }

    // 增加分享次数
    private void addShareCount() {
        // Reports one more share for the post; the reply and any failure are ignored.
        Http.getInstance().create(WeiboAPI.class).addWeiboShareCount(Integer.parseInt(mWeiboDetailBean.getWbid())).enqueue(new Callback<GeneralBean>() {
            @Override
            public void onResponse(Call<GeneralBean> call, Response<GeneralBean> response) {

            }

            @Override
            public void onFailure(Call<GeneralBean> call, Throwable t) {

            }
        });
    }

    // 点击关注/取消关注
    private void attention() {
        // Following yourself is refused with a toast; the author's id string is parsed and
        // compared with the logged-in user's id.
        if (Integer.parseInt(mWeiboDetailBean.getUserid()) != EvdeRelApp.getUserId()) {
            // Sends 1 when the detail does not say "yes" for following and 2 when it does.
            int state = 1;
            if (mWeiboDetailBean.getIf_attention().equals("yes")) {
                state = 2;
            }
            Http.getInstance().create(MainAPI.class)
                    .attention(EvdeRelApp.getUserId(), Integer.parseInt(mWeiboDetailBean.getUserid()), state, "")
                    .enqueue(new Callback<AttentionBean>() {
                        @Override
                        public void onResponse(Call<AttentionBean> call, Response<AttentionBean> response) {
                            if (response.body() != null && response.body().getReturnvalue().equals("true")) {
                                // The message is chosen from the pre-request state, which is then
                                // flipped, so the next tap sends the opposite state. The
                                // "weibo_attention" broadcast carries the new state and the author
                                // id so other screens can update.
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
        } else ToastUtils.showShort(this,"不能关注自己");
    }

    // 评论微博
    private void commentWeibo() {
        // Sends the text currently in the box. On success it collapses the input bar and clears
        // the text, which through afterTextChanged resets the send button. It then reloads the
        // comments.
        Http.getInstance().create(WeiboAPI.class)
                .commentWeibo(EvdeRelApp.getUserId(), mWbid, mEtComment.getText().toString()).enqueue(new Callback<GeneralBean>() {
            @Override
            public void onResponse(Call<GeneralBean> call, Response<GeneralBean> response) {
                if (response.body() != null && response.body().getReturnvalue().equals("true")) {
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
     * The file's bytes become the request body, typed multipart/form-data. A null body returns
     * without a message, and a reply that is not "true" shows the server's msg.
     */
    private void picCommentWeibo(File file) {
        //创建 RequestBody，用于封装 构建RequestBody
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        Http.getInstance().create(WeiboAPI.class).commentWeiboPic(EvdeRelApp.getUserId(), mWbid, requestFile).enqueue(new Callback<GeneralBean>() {
            @Override
            public void onResponse(Call<GeneralBean> call, Response<GeneralBean> response) {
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

    // 点赞 取消点赞
    private void praiseWeibo() {
        // Sends 1 when the post is already liked and 0 when it is not; the reply handler reads the
        // outcome from the same mIsPraise value.
        Http.getInstance().create(WeiboAPI.class)
                .praiseWeibo(EvdeRelApp.getUserId(), Integer.parseInt(mWeiboDetailBean.getWbid()), (mIsPraise ? 1 : 0))
                .enqueue(new Callback<PraiseWeiboBean>() {
                    @Override
                    public void onResponse(Call<PraiseWeiboBean> call, Response<PraiseWeiboBean> response) {
                        if (response.body() != null && response.body().getReturnvalue().equals("true")) {
                            // mIsPraise still holds the state from before the request here, so
                            // false means a like was just added. It is flipped only after the
                            // views are updated.
                            if (mIsPraise == false) {
                                Drawable drawable = mActivity.getResources().getDrawable(R.mipmap.weibo_thumb_red);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                mTvPraiseCount.setCompoundDrawables(drawable, null, null, null);
                                mTvThumb.setCompoundDrawables(drawable, null, null, null);
                                mTvPraiseCount.setText(response.body().getWb_likenum());
                                mTvThumbCount.setText("赞" + response.body().getWb_likenum());
                                ToastUtils.showShort(mActivity, "点赞成功");
                            } else {
                                Drawable drawable = mActivity.getResources().getDrawable(R.mipmap.weibo_thumb_white);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                mTvThumbCount.setText("赞" + response.body().getWb_likenum());
                                mTvPraiseCount.setCompoundDrawables(drawable, null, null, null);
                                mTvThumb.setCompoundDrawables(drawable, null, null, null);
                                mTvPraiseCount.setText(response.body().getWb_likenum());
                                ToastUtils.showShort(mActivity, "取消点赞成功");
                            }
                            mIsPraise = !mIsPraise;
                        } else {
                            // Only a reply that is not "true" shows this toast; a transport
                            // failure shows nothing.
                            ToastUtils.showShort(mActivity, "网络异常，请稍后再试");
                        }
                    }

                    @Override
                    public void onFailure(Call<PraiseWeiboBean> call, Throwable t) {

                    }
                });
    }

    // 显示分享的弹窗
    private void showSharePop(View v) {
        // Builds a bottom popup with five share targets. Each sends the same content: a text
        // naming the author, the local user's saved name and invite code from shared preferences,
        // a share-page link carrying the post id, the first post picture and the title. Each
        // target dismisses the popup after starting its share.
        View popView = View.inflate(this, R.layout.share_popup_window, null);
        LinearLayout llShareFriendsCircle = (LinearLayout) popView.findViewById(R.id.ll_share_friends_circle);
        LinearLayout llShareWeChat = (LinearLayout) popView.findViewById(R.id.ll_share_we_chat);
        LinearLayout llShareQQ = (LinearLayout) popView.findViewById(R.id.ll_share_qq);
        LinearLayout llShareQQQzone = (LinearLayout) popView.findViewById(R.id.ll_share_qq_qzone);
        LinearLayout llShareWeiBo = (LinearLayout) popView.findViewById(R.id.ll_share_weibo);

        // Full width and as tall as its content. Focusable, so the popup takes key and touch focus
        // while shown.
        final PopupWindow popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setAnimationStyle(R.style.AnimBottom);
        popWindow.setFocusable(true);

        llShareFriendsCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareAction(mActivity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withText("来自 " + mWeiboDetailBean.getUsername() + " 的微播\n"
                                + SharedPrefUtil.getString(WeiboDetailPicActivity.this, "username", "") + "   邀请码:"
                                + SharedPrefUtil.getString(WeiboDetailPicActivity.this, "yqcode", ""))
                        .withTargetUrl("http://www.share-site.example/h5/share/weibo.html?wbid=" + mWeiboDetailBean.getWbid())
                        .withMedia(new UMImage(mActivity, mWeiboDetailBean.getPiclist().get(0)))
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
                        .withText("来自 " + mWeiboDetailBean.getUsername() + " 的微播\n"
                                + SharedPrefUtil.getString(WeiboDetailPicActivity.this, "username", "") + "   邀请码:"
                                + SharedPrefUtil.getString(WeiboDetailPicActivity.this, "yqcode", ""))
                        .withTargetUrl("http://www.share-site.example/h5/share/weibo.html?wbid=" + mWeiboDetailBean.getWbid())
                        .withMedia(new UMImage(mActivity, mWeiboDetailBean.getPiclist().get(0)))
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
                        .withText("来自 " + mWeiboDetailBean.getUsername() + " 的微播\n"
                                + SharedPrefUtil.getString(WeiboDetailPicActivity.this, "username", "") + "   邀请码:"
                                + SharedPrefUtil.getString(WeiboDetailPicActivity.this, "yqcode", ""))
                        .withTargetUrl("http://www.share-site.example/h5/share/weibo.html?wbid=" + mWeiboDetailBean.getWbid())
                        .withMedia(new UMImage(mActivity, mWeiboDetailBean.getPiclist().get(0)))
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
                        .withText("来自 " + mWeiboDetailBean.getUsername() + " 的微播\n"
                                + SharedPrefUtil.getString(WeiboDetailPicActivity.this, "username", "") + "   邀请码:"
                                + SharedPrefUtil.getString(WeiboDetailPicActivity.this, "yqcode", ""))
                        .withTargetUrl("http://www.share-site.example/h5/share/weibo.html?wbid=" + mWeiboDetailBean.getWbid())
                        .withMedia(new UMImage(mActivity, mWeiboDetailBean.getPiclist().get(0)))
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
                        .withText("来自 " + mWeiboDetailBean.getUsername() + " 的微播\n"
                                + SharedPrefUtil.getString(WeiboDetailPicActivity.this, "username", "") + "   邀请码:"
                                + SharedPrefUtil.getString(WeiboDetailPicActivity.this, "yqcode", ""))
                        .withTargetUrl("http://www.share-site.example/h5/share/weibo.html?wbid=" + mWeiboDetailBean.getWbid())
                        .withMedia(new UMImage(mActivity, mWeiboDetailBean.getPiclist().get(0)))
                        .withTitle(mWeiboDetailBean.getWb_title())
                        .setCallback(umShareListener)
                        .share();
                popWindow.dismiss();
            }
        });

        // A semi-transparent black ARGB color laid behind the popup's content.
        ColorDrawable dw = new ColorDrawable(0x30000000);
        popWindow.setBackgroundDrawable(dw);
        // Shown at the bottom of the window that holds the tapped view.
        popWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Only a successful share adds to the server's share count; errors and cancels just show a
     * toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(mActivity, "分享成功啦", Toast.LENGTH_SHORT).show();
            addShareCount();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mActivity, "分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mActivity, "分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_nickname:
            case R.id.iv_head:
                // The intent is built first, but the author's page opens only once the detail has
                // loaded and supplied the author id.
                Intent intent = new Intent(mActivity, MyWeiboActivity.class);
                if (mWeiboDetailBean == null) {
                    break;
                }
                intent.putExtra("userid", Integer.parseInt(mWeiboDetailBean.getUserid()));
                startActivity(intent);
                break;
            // Swaps the collapsed bar for the input bar. Focusing the edit text then shows the
            // keyboard through onFocusChange.
            case R.id.tv_comment:
                mLlComment1.setVisibility(View.GONE);
                mLlComment2.setVisibility(View.VISIBLE);
                mEtComment.requestFocus();
                break;
            case R.id.iv_attention:
                if (mWeiboDetailBean == null) {
                    break;
                }
                attention();
                break;
            case R.id.tv_share_bottom:
            case R.id.iv_share_top:
                // Sharing reads the detail's name, id, title and pictures, so it waits for the
                // detail to load.
                if (mWeiboDetailBean == null) {
                    break;
                }
                showSharePop(view);
                break;
            case R.id.tv_thumb:
                // Liking needs the post id from the detail.
                if (mWeiboDetailBean == null) {
                    break;
                }
                praiseWeibo();
                break;
            case R.id.tv_send_comment:
                // With empty text, the button shows the cancel label from afterTextChanged and
                // just collapses the input bar.
                if (!TextUtils.isEmpty(mEtComment.getText().toString())) {
                    commentWeibo();
                } else {
                    mLlComment1.setVisibility(View.VISIBLE);
                    mLlComment2.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_comment_pic:
                // One photo, no camera tile, GIFs allowed and preview on; the choice comes back in
                // onActivityResult under PhotoPicker.REQUEST_CODE.
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setShowCamera(false)
                        .setShowGif(true)
                        .setPreviewEnabled(true)
                        .start(this, PhotoPicker.REQUEST_CODE);
                break;
            case R.id.iv_comment_camera:
                //创建拍照存储的图片文件
                mCameraFile = new File(PathUtil.getInstance().getImagePath(), EMClient.getInstance().getCurrentUser()
                        + System.currentTimeMillis() + ".jpg");
                mCameraFile.getParentFile().mkdirs();
                startActivityForResult(
                        new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(mCameraFile)),
                        REQUEST_CODE_CAMERA);
                break;
            default:
                break;
        }
    }

    // EditText焦点的监听
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Focus gained shows the keyboard for the comment box; focus lost hides it.
        switch (view.getId()) {
            case R.id.et_comment:
                if (hasFocus) {
                    mInputManager.showSoftInput(mEtComment, 0);
                } else {
                    mInputManager.hideSoftInputFromWindow(mEtComment.getWindowToken(), 0);
                }
                break;
            default:
                break;
        }
    }

    // 触摸屏幕触发，触摸其他地方软键盘收起
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no view consumed reach the activity. A press then hides the keyboard
        // if some view has focus, and the event is always reported as handled.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                mInputManager.hideSoftInputFromWindow(mEtComment.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    // 输入框文字内容变化监听
    @Override
    public void afterTextChanged(Editable editable) {
        // Empty text turns the send button into a grey cancel label; any text turns it blue with
        // the publish label, matching what onClick does with it.
        if (TextUtils.isEmpty(editable)) {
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
        // Saves the camera path so onCreate can restore it if the activity is recreated while the
        // camera app is in front.
        if (mCameraFile != null) {
            outState.putString("camera_file", mCameraFile.getAbsolutePath());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A detail that arrives later would load images for this destroyed screen.
        mDetailCall.cancel();
    }

    //拍摄图片 照片
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the share library first, so share callbacks can fire; this activity
        // then handles only its own request codes, and only on RESULT_OK.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CAMERA) {
                // mCameraFile is the path given to the camera. It is restored from the saved
                // state if the activity was recreated before the result arrives.
                picCommentWeibo(new File(mCameraFile.getAbsolutePath()));
            }
            // The picker is limited to one photo, so the first path in the list is the user's
            // choice.
            if (requestCode == PhotoPicker.REQUEST_CODE && data != null) {
                ArrayList<String> photos =
                        data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                picCommentWeibo(new File(photos.get(0)));
            }
        }
    }

    // gridview点击条目的监听
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Copies the picture URLs into an array for the viewer, which also gets the tapped
        // position and the "if_weibo" flag.
        String[] photoPath = new String[mPicList.size()];
        for (int i = 0; i < mPicList.size(); i++) {
            photoPath[i] = mPicList.get(i);
        }
        Intent intent = new Intent(this, WeiboPhotoShowActivity.class);
        intent.putExtra("pohotUrl", photoPath);
        intent.putExtra("position", position);
        intent.putExtra("if_weibo", true);
        startActivity(intent);
    }
}
