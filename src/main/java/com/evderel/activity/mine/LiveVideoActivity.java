/*
 * Plays one on-demand MP4 video with TXLivePlayer. The video URL and its id "aid" come from the
 * intent. Around the player, the screen shows the video's details, a paged comment list, and like,
 * comment, gift and share actions. onCreate runs initView, initData and initListener in that
 * order, because each step uses fields set by the one before. Requests go through a MineAPI
 * Retrofit service, and their callbacks update views and shared fields: pageno and listBean for
 * comments, and otherUserid for gifts. Player events drive the seek bar, and isFull tracks the
 * switch between portrait and landscape fullscreen.
 */
package com.evderel.activity.mine;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.adapter.livevideo.LiveVideoLvAdapter;
import com.evderel.adapter.mine.GridRecyclerViewAdapter;
import com.evderel.customview.MyWindowManager;
import com.evderel.http.Http;
import com.evderel.http.api.MineAPI;
import com.evderel.javabean.live.CommentListBean;
import com.evderel.javabean.live.LiveVideoDetailBean;
import com.evderel.javabean.live.NoteContentBean;
import com.evderel.javabean.live.VodLikeBean;
import com.evderel.javabean.mine.GiftListBean;
import com.evderel.javabean.mine.SendGiftBean;
import com.evderel.javabean.mine.UserBaseInfoBean;
import com.evderel.service.FloatWindowService;
import com.evderel.service.MusicService;
import com.evderel.util.SharedPrefUtil;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own player listener: onPlayEvent drives the seek bar and restarts playback,
 * and onNetStatus ignores network status.
 */
public class LiveVideoActivity extends Activity implements ITXLivePlayListener {

    private TXCloudVideoView mPlayerView;
    private TXLivePlayer mLivePlayer;
    /**
     * True while the user has paused with the play button. Only that button toggles it, and
     * onStart reads it so a user pause survives leaving and returning to the screen.
     */
    private boolean mVideoPause;//暂停
    private SeekBar mSeekBar;
    /**
     * Set while the user drags the seek bar. onPlayEvent skips progress updates during that time
     * so the thumb is not pulled away from the finger.
     */
    private boolean mStartSeek = false;
    /**
     * Checked by the play button before it toggles. The shown code sets it to true at start and
     * again after each restart in onPlayEvent.
     */
    private boolean mVideoPlay = true;
    private TextView mDuration;
    private EditText note_content;
    private TextView tvTitle;
    private ImageView ivBack, ivFull, ivDianzan;
    private RelativeLayout rlt;
    private ImageView btnPlay;
    private AudioManager audiomanager;
    /**
     * Rotation that the next tap on the rotation label applies. It is applied first and stepped
     * afterwards, so it always holds the value for the following tap.
     */
    private int mCurrentRenderRotation = 270;
    /**
     * Whether the video is in landscape fullscreen. Full() flips it, and the back key clears it
     * when leaving landscape.
     */
    private boolean isFull = false;
    private View loadMore;
    private TextView tvMore;
    /**
     * Video id from the "aid" intent extra. Every request parses it with Integer.parseInt and
     * every share link appends it, so it must hold a decimal integer.
     */
    String aid;
    /**
     * Same list instance the adapter reads. getNoteList clears and appends to it and then notifies
     * the adapter, so replacing it with a new list would disconnect the adapter.
     */
    List<CommentListBean.ListBean> listBean = new ArrayList<>();
    /**
     * pageno is the comment page most recently requested. pagesize is sent as the page size with
     * every noteList call.
     */
    int pagesize = 10, pageno = 1;
    private String videoUrl;
    private SwipeRefreshLayout swipeRefresh;
    private ListView lvComment;
    private RelativeLayout rltRlt;
    private LiveVideoLvAdapter mAdapter;
    private TextView themeName, uptime, commenttime, dztime;
    /**
     * Created once in initData and reused by every request except the gift list, which creates its
     * own service instance.
     */
    private MineAPI mineAPI;
    /**
     * Uploader id taken from the details response. It stays null until videoInfo succeeds, and
     * gift sending is skipped while it is null.
     */
    private String otherUserid;
    private TextView mTvRotation;
    private long mTrackingTouchTS;
    private ImageView ivShare, ivGift;
    /**
     * Kept as a field so the send-gift callback can dismiss the popup. Each tap on the gift icon
     * builds a new popup and overwrites this field.
     */
    private PopupWindow popupWindowGift;
    /**
     * Gift quantity shown in the popup. It is reset to 1 on each open and changed by the plus and
     * minus controls.
     */
    private int mGiftCount = 1;
    private Button sendbt;
    /**
     * Result handler shared by all five share targets. Each outcome only shows a toast, and errors
     * also log the throwable's messages when one is given.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {

            Log.d("plat", "platform" + platform);

            Toast.makeText(LiveVideoActivity.this, "分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(LiveVideoActivity.this, "分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
                Log.d("throw", "throw:" + t.getLocalizedMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(LiveVideoActivity.this, "分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Sets or clears the translucent status-bar bit in the window attributes and writes them back.
     * The flag exists from API 19, which is why onCreate calls this only on that level and up.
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
        setContentView(R.layout.activity_my_video);
        // Below KitKat the translucent flag is unavailable, so the status bar is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        // Order matters: initData uses the views found in initView, and initListener uses mineAPI,
        // mLivePlayer and the footer that initData creates.
        initView();
        initData();
        initListener();
    }

    protected void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        rlt = (RelativeLayout) findViewById(R.id.rlt);
        mPlayerView = (TXCloudVideoView) findViewById(R.id.video_view);
        btnPlay = (ImageView) findViewById(R.id.btnPlay);
        ivFull = (ImageView) findViewById(R.id.iv_full);
        mSeekBar = (SeekBar) findViewById(R.id.seekbar);
        rltRlt = (RelativeLayout) findViewById(R.id.rlt_rlt);
        themeName = (TextView) findViewById(R.id.theme_name);
        uptime = (TextView) findViewById(R.id.uptime);
        ivShare = (ImageView) findViewById(R.id.share);
        commenttime = (TextView) findViewById(R.id.commenttime);
        dztime = (TextView) findViewById(R.id.dztime);
        ivGift = (ImageView) findViewById(R.id.iv_gift);
        ivDianzan = (ImageView) findViewById(R.id.iv_dianzan);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        sendbt = (Button) findViewById(R.id.send_note);
        note_content = (EditText) findViewById(R.id.note_content);
        lvComment = (ListView) findViewById(R.id.lv_comment_livevideo);
        mTvRotation = (TextView) findViewById(R.id.tv_rotation);
    }

    /**
     * Silences other playback sources, reads the intent extras, starts loading details and
     * comments, attaches the comment adapter and footer, and starts the player.
     */
    private void initData() {
        // Removes the small floating window, stops its service and the music service, and stops
        // any current MusicService player, so only this video produces sound.
        MyWindowManager.removeSmallWindow(getApplicationContext());
        Intent intent2 = new Intent(LiveVideoActivity.this, FloatWindowService.class);
        stopService(intent2);
        Intent intent1 = new Intent(LiveVideoActivity.this, MusicService.class);
        stopService(intent1);
        if (MusicService.player != null) {
            MusicService.player.stop();
        }

        mineAPI = Http.getInstance().create(MineAPI.class);

        // Both extras must be read before videoInfo and the delayed comment load, since both of
        // those parse aid.
        videoUrl = getIntent().getStringExtra("video_url");
        aid = getIntent().getStringExtra("aid");

        videoInfo();
        swipeRefresh.setColorSchemeColors(Color.RED);
        loadMore = LayoutInflater.from(getApplicationContext()).inflate(R.layout.footer_loadmore, null);
        tvMore = (TextView) loadMore.findViewById(R.id.more);
        // The first comment page loads one second later, with the spinner shown. The runnable runs
        // on the main thread after initData returns, so mAdapter below already exists when the
        // response arrives.
        swipeRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(true);
                getNoteList(pageno);
            }
        }, 1000);
        mAdapter = new LiveVideoLvAdapter(this, listBean);
        lvComment.setAdapter(mAdapter);
        // The footer counts toward lvComment.getCount(), which the scroll listener uses to detect
        // that the end of the list has been reached.
        lvComment.addFooterView(loadMore);
        audiomanager = (AudioManager) getSystemService(AUDIO_SERVICE);
        audiomanager.setMode(AudioManager.MODE_NORMAL);
        // The player is built on the application context and bound to the view before startPlay.
        // It then receives this activity as the listener for progress and end events.
        mLivePlayer = new TXLivePlayer(getApplicationContext());
        mLivePlayer.setPlayerView(mPlayerView);
        mLivePlayer.startPlay(videoUrl, TXLivePlayer.PLAY_TYPE_VOD_MP4);
        // Seeks to whatever progress the seek bar holds at start-up.
        mLivePlayer.seek(mSeekBar.getProgress());
        mLivePlayer.setPlayListener(this);

    }

    /**
     * Loads one page of comments for aid. Page 1 replaces the list and later pages append to it.
     * If the newest page fails or returns a null body, pageno is lowered again, but only when that
     * page is above 1. For example, scrolling at pageno 2 requests page 3; if that fails, pageno
     * returns to 2, so the next scroll asks for page 3 again. A failure for an older page leaves
     * pageno alone.
     */
    private void getNoteList(final int page) {
        mineAPI.noteList(Integer.parseInt(aid), pagesize, page).enqueue(new Callback<CommentListBean>() {
            @Override
            public void onResponse(Call<CommentListBean> call, Response<CommentListBean> response) {
                // The spinner is stopped on every response, including the error paths below, so a
                // refresh never keeps spinning.
                if (swipeRefresh != null) {
                    swipeRefresh.setRefreshing(false);
                }
                CommentListBean bean = response.body();
                if (bean == null) {
                    if (page > 1 && page == pageno) {
                        pageno--;
                    }
                    Toast.makeText(LiveVideoActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    return;
                }
                // returnvalue is compared with the string "true". Any other value shows the
                // server's msg and leaves the list unchanged.
                if (bean.getReturnvalue().equals("true")) {
                    // The footer text is reset on page 1 because an earlier short page may have
                    // switched it to "no more".
                    if (page == 1) {
                        listBean.clear();
                        tvMore.setText("正在加载更多...");
                    }
                    // A page with fewer than 10 items is taken as the last one, and the footer
                    // text is hidden. For example, 7 comments hide it, while exactly 10 keep it
                    // visible.
                    if (bean.getList().size() < 10) {
                        tvMore.setText("没有更多了");
                        tvMore.setVisibility(View.GONE);
                    } else {
                        tvMore.setVisibility(View.VISIBLE);
                    }
                    listBean.addAll(bean.getList());
                    mAdapter.notifyDataSetChanged();
                    // Details are fetched again after each page so the displayed comment count
                    // follows the list.
                    videoInfo();
                } else {
                    Toast.makeText(LiveVideoActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CommentListBean> call, Throwable t) {
                if (page > 1 && page == pageno) {
                    pageno--;
                }
                if (swipeRefresh != null) {
                    swipeRefresh.setRefreshing(false);
                }
                Toast.makeText(LiveVideoActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the details of aid for the current user and fills in the title, upload time, comment
     * and like counts, and like icon. It also stores the uploader id used for gifts. A null body
     * is ignored silently, and a returnvalue other than "true" shows msg.
     */
    private void videoInfo() {
        mineAPI.liveVideoDetail(EvdeRelApp.getUserId(), Integer.parseInt(aid)).enqueue(new Callback<LiveVideoDetailBean>() {
            @Override
            public void onResponse(Call<LiveVideoDetailBean> call, Response<LiveVideoDetailBean> response) {
                LiveVideoDetailBean body = response.body();
                if (body == null) {
                    return;
                }
                if (body.getReturnvalue().equals("true")) {
                    tvTitle.setText(body.getBtitle());
                    themeName.setText(body.getBtitle());
                    uptime.setText("上传时间：" + body.getIndbdate());
                    commenttime.setText(body.getNote_num());
                    dztime.setText(body.getLike_num());
                    otherUserid = body.getUserid();
                    // An if_like of "yes" shows the filled like icon; any other value shows the
                    // empty one.
                    if (response.body().getIf_like().equals("yes")) {
                        ivDianzan.setImageResource(R.mipmap.zan_yes);
                    } else {
                        ivDianzan.setImageResource(R.mipmap.zan_no);
                    }
                } else {
                    Toast.makeText(LiveVideoActivity.this, body.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<LiveVideoDetailBean> call, Throwable t) {
                Toast.makeText(LiveVideoActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Wires every control. The listeners rely on initData having created mineAPI, mLivePlayer and
     * the list footer.
     */
    private void initListener() {

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mStartSeek = true;
            }

            // The player seeks only on release, using the bar's progress. That progress is in the
            // same units as the PLAY_PROGRESS values onPlayEvent writes into the bar. Clearing
            // mStartSeek afterwards lets progress updates move the thumb again.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mLivePlayer != null) {
                    mLivePlayer.seek(seekBar.getProgress());
                }

                mTrackingTouchTS = System.currentTimeMillis();
                mStartSeek = false;
            }
        });
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the video is paused, this resumes it and shows the pause icon. If it is
                // playing, this pauses it and shows the start icon. The flag flips after the call,
                // so it always reflects the new state.
                if (mVideoPlay) {
                    if (mVideoPause) {
                        mLivePlayer.resume();
                        btnPlay.setImageResource(R.mipmap.play_pause);
                    } else {
                        mLivePlayer.pause();
                        btnPlay.setImageResource(R.mipmap.play_start);
                    }
                    mVideoPause = !mVideoPause;
                }
            }
        });
        ivFull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fullscreen toggles only once the player exists.
                if (mLivePlayer != null) {
                    Full();
                }
            }
        });
        mTvRotation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored value is applied, then it drops by 90 for the next tap. Once it
                // equals RENDER_ROTATION_PORTRAIT, it wraps back to RENDER_ROTATION_LANDSCAPE.
                // Starting from 270, the first tap applies 270.
                mLivePlayer.setRenderRotation(mCurrentRenderRotation);
                if (mCurrentRenderRotation == TXLiveConstants.RENDER_ROTATION_PORTRAIT) {
                    mCurrentRenderRotation = TXLiveConstants.RENDER_ROTATION_LANDSCAPE;
                } else {
                    mCurrentRenderRotation = mCurrentRenderRotation - 90;
                }
            }
        });
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh waits one second, then resets pageno to 1 and reloads the first
                // page. getNoteList's callback stops the spinner.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageno = 1;
                        getNoteList(pageno);
                    }
                }, 1000);
            }
        });
        lvComment.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                switch (scrollState) {

                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // getCount() includes the footer view added in initData, so this fires
                        // when the footer row is the last visible row. pageno is raised before the
                        // request and lowered again if the load fails.
                        if (lvComment.getLastVisiblePosition() == lvComment.getCount() - 1) {
                            pageno++;
                            getNoteList(pageno);
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        // Sends a like for aid. On "true" it shows the filled icon and fetches details again only
        // to update the like count. Any other returnvalue is treated as "already liked". Null
        // bodies and network failures are ignored.
        ivDianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mineAPI.vodLike(EvdeRelApp.getUserId(), Integer.parseInt(aid)).enqueue(new Callback<VodLikeBean>() {
                    @Override
                    public void onResponse(Call<VodLikeBean> call, Response<VodLikeBean> response) {
                        if (response.body() == null) {
                            return;
                        }
                        if (response.body().getReturnvalue().equals("true")) {
                            Toast.makeText(LiveVideoActivity.this, "点赞成功！", Toast.LENGTH_SHORT).show();
                            ivDianzan.setImageResource(R.mipmap.zan_yes);
                            mineAPI.liveVideoDetail(EvdeRelApp.getUserId(), Integer.parseInt(aid)).enqueue(new Callback<LiveVideoDetailBean>() {
                                @Override
                                public void onResponse(Call<LiveVideoDetailBean> call, Response<LiveVideoDetailBean> response) {
                                    if (response.body() != null && response.body().getReturnvalue().equals("true")) {
                                        dztime.setText(response.body().getLike_num());
                                    }
                                }

                                @Override
                                public void onFailure(Call<LiveVideoDetailBean> call, Throwable t) {

                                }
                            });
                        } else {
                            Toast.makeText(LiveVideoActivity.this, "已经点过赞了哦~！", Toast.LENGTH_SHORT).show();

                        }
                    }

                    @Override
                    public void onFailure(Call<VodLikeBean> call, Throwable t) {

                    }
                });
            }
        });
        // Reads the typed text, posts it with the current user and aid, and clears the field at
        // once, before the server answers. setNoteMessage reloads the comments on success.
        sendbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String message = note_content.getText().toString();
                setNoteMessage(EvdeRelApp.getUserId(), Integer.parseInt(aid), message);
                note_content.setText(null);

            }
        });
        // Builds a fresh gift popup on each tap. It has count controls and a send button, a
        // balance fetched from userBaseInfo, and a two-row horizontal grid of gifts from giftList.
        ivGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mGiftCount = 1;
                View viewGift = View.inflate(getApplicationContext(), R.layout.popupwindow_userinfoactivity, null);

                final TextView tvQqbCount = (TextView) viewGift.findViewById(R.id.queqiaobicount);
                TextView tvSubGiftCount = (TextView) viewGift.findViewById(R.id.tv_subgiftcount);
                TextView tvAddGiftCount = (TextView) viewGift.findViewById(R.id.tv_addgiftcount);
                final TextView tvGiftCount = (TextView) viewGift.findViewById(R.id.tv_giftcount);
                TextView tvSendGift = (TextView) viewGift.findViewById(R.id.tv_sendgift);
                tvSubGiftCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The displayed count must be above 1 before it is decremented, so the
                        // minus button stops at 1.
                        if (Integer.valueOf(tvGiftCount.getText().toString()) > 1) {
                            tvGiftCount.setText("" + (--mGiftCount));
                        }
                    }
                });
                tvAddGiftCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Increments without an upper bound; the server decides whether the
                        // balance covers the total.
                        tvGiftCount.setText("" + (++mGiftCount));
                    }
                });
                tvSendGift.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The chosen gift is read from shared preferences under "giftId", with -1
                        // when none is stored. Nothing is sent unless a gift is stored and the
                        // uploader id is known, and no message appears in that case.
                        int giftid = SharedPrefUtil.getInt(getApplicationContext(), "giftId", -1);
                        int giftcount = Integer.valueOf(tvGiftCount.getText().toString());
                        if (giftid != -1 && otherUserid != null) {
                            // otherUserid is parsed as an integer, so the details response must
                            // carry a numeric user id.
                            mineAPI.sendGift(EvdeRelApp.getUserId(), Integer.parseInt(otherUserid), giftid, giftcount)
                                    .enqueue(new Callback<SendGiftBean>() {
                                        @Override
                                        public void onResponse(Call<SendGiftBean> call, Response<SendGiftBean> response) {
                                            SendGiftBean bean = response.body();
                                            if (bean == null) {
                                                Toast.makeText(LiveVideoActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            // On "true", the balance from the response is shown,
                                            // the stored gift id is cleared so the next send needs
                                            // a new choice, and the popup closes. "noqqbi" means
                                            // the balance is too low; any other value is reported
                                            // as a failed gift.
                                            if (bean.getReturnvalue().equals("true")) {
                                                tvQqbCount.setText("" + bean.getMyqqbi());
                                                Toast.makeText(LiveVideoActivity.this, "赠送成功", Toast.LENGTH_SHORT).show();
                                                SharedPrefUtil.remove(LiveVideoActivity.this, "giftId");
                                                popupWindowGift.dismiss();
                                            } else if (bean.getReturnvalue().equals("noqqbi")) {
                                                Toast.makeText(LiveVideoActivity.this, "鹊桥币不足", Toast.LENGTH_SHORT).show();
                                            } else {
                                                Toast.makeText(LiveVideoActivity.this, "赠送失败", Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<SendGiftBean> call, Throwable t) {
                                            Toast.makeText(LiveVideoActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                        }
                    }
                });
                // The balance arrives asynchronously after the popup is built. A failure leaves
                // the field as the layout defines it.
                mineAPI.userBaseInfo(EvdeRelApp.getUserId()).enqueue(new Callback<UserBaseInfoBean>() {
                    @Override
                    public void onResponse(Call<UserBaseInfoBean> call, Response<UserBaseInfoBean> response) {
                        if (response.body() != null) {
                            tvQqbCount.setText(response.body().getQqbi());
                        }
                    }

                    @Override
                    public void onFailure(Call<UserBaseInfoBean> call, Throwable t) {

                    }
                });
                popupWindowGift = new PopupWindow(viewGift, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindowGift.setAnimationStyle(R.style.AnimBottom);
                popupWindowGift.setFocusable(true);
                // A non-null background lets the focusable popup close on an outside touch or the
                // back key.
                popupWindowGift.setBackgroundDrawable(new BitmapDrawable());
                popupWindowGift.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                final RecyclerView recyclerView = (RecyclerView) viewGift.findViewById(R.id.rv_popupwindow_userinfo);
                // With a horizontal GridLayoutManager the span count counts rows, so gifts fill
                // two rows and scroll sideways.
                GridLayoutManager manager = new GridLayoutManager(LiveVideoActivity.this, 2, GridLayoutManager.HORIZONTAL, false);
                recyclerView.setLayoutManager(manager);
                Http.getInstance().create(MineAPI.class).giftList(50, 1)
                        .enqueue(new Callback<GiftListBean>() {
                            @Override
                            public void onResponse(Call<GiftListBean> call, Response<GiftListBean> response) {
                                GiftListBean data = response.body();
                                if (data == null) {
                                    return;
                                }
                                // One selection flag per gift, all starting unselected, passed to
                                // the adapter together with the gift list.
                                boolean[] flags = new boolean[data.getList().size()];
                                for (int j = 0; j < flags.length; j++) {
                                    flags[j] = false;
                                }
                                recyclerView.setAdapter(new GridRecyclerViewAdapter(data.getList(),
                                        LiveVideoActivity.this, flags));
                            }

                            @Override
                            public void onFailure(Call<GiftListBean> call, Throwable t) {

                            }
                        });
            }
        });
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupWindow(view);
            }
        });
    }

    /**
     * Shows a bottom popup with five share targets. Each target builds a ShareAction with the same
     * title, text, app-icon image and a link carrying aid. Results go to umShareListener, and the
     * popup is dismissed right after share() starts.
     */
    private void showPopupWindow(View v) {
        View popView = View.inflate(this, R.layout.share_popup_window, null);
        LinearLayout llShareFriendsCircle = (LinearLayout) popView.findViewById(R.id.ll_share_friends_circle);
        LinearLayout llShareWeChat = (LinearLayout) popView.findViewById(R.id.ll_share_we_chat);
        LinearLayout llShareQQ = (LinearLayout) popView.findViewById(R.id.ll_share_qq);
        LinearLayout llShareQQQzone = (LinearLayout) popView.findViewById(R.id.ll_share_qq_qzone);
        LinearLayout llShareWeiBo = (LinearLayout) popView.findViewById(R.id.ll_share_weibo);

        final PopupWindow popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setAnimationStyle(R.style.AnimBottom);
        popWindow.setFocusable(true);
        llShareFriendsCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareAction(LiveVideoActivity.this)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withText("美丽传说见证美丽爱情，鹊桥之恋给您带来全新不一样的爱情体验")
                        .withTargetUrl("http://www.share-host.example/h5/share/video.html?liveId="+aid)
                        .withMedia(new UMImage(LiveVideoActivity.this, R.mipmap.ic_appicon))
                        .withTitle("鹊桥之恋")
                        .setCallback(umShareListener)
                        .share();
                popWindow.dismiss();
            }
        });
        llShareWeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareAction(LiveVideoActivity.this)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .withText("美丽传说见证美丽爱情，鹊桥之恋给您带来全新不一样的爱情体验验")
                        .withTargetUrl("http://www.share-host.example/h5/share/video.html?liveId="+aid)
                        .withMedia(new UMImage(LiveVideoActivity.this, R.mipmap.ic_appicon))
                        .withTitle("鹊桥之恋")
                        .setCallback(umShareListener)
                        .share();
                popWindow.dismiss();
            }
        });
        llShareQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareAction(LiveVideoActivity.this)
                        .setPlatform(SHARE_MEDIA.QQ)
                        .withText("美丽传说见证美丽爱情，鹊桥之恋给您带来全新不一样的爱情体验")
                        .withTargetUrl("http://www.share-host.example/h5/share/video.html?liveId="+aid)
                        .withMedia(new UMImage(LiveVideoActivity.this, R.mipmap.ic_appicon))
                        .withTitle("鹊桥之恋")
                        .setCallback(umShareListener)
                        .share();
                popWindow.dismiss();
            }
        });
        llShareQQQzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareAction(LiveVideoActivity.this)
                        .setPlatform(SHARE_MEDIA.QZONE)
                        .withText("美丽传说见证美丽爱情，鹊桥之恋给您带来全新不一样的爱情体验")
                        .withTargetUrl("http://www.share-host.example/h5/share/video.html?liveId="+aid)
                        .withMedia(new UMImage(LiveVideoActivity.this, R.mipmap.ic_appicon))
                        .withTitle("鹊桥之恋")
                        .setCallback(umShareListener)
                        .share();
                popWindow.dismiss();
            }
        });
        llShareWeiBo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareAction(LiveVideoActivity.this)
                        .setPlatform(SHARE_MEDIA.SINA)
                        .withText("美丽传说见证美丽爱情，鹊桥之恋给您带来全新不一样的爱情体验")
                        .withTargetUrl("http://www.share-host.example/h5/share/video.html?liveId="+aid)
                        .withMedia(new UMImage(LiveVideoActivity.this, R.mipmap.ic_appicon))
                        .withTitle("鹊桥之恋")
                        .setCallback(umShareListener)
                        .share();
                popWindow.dismiss();
            }
        });
        // 在底部显示
        ColorDrawable dw = new ColorDrawable(0x30000000);
        // Gives the popup a translucent dark background. Together with setFocusable, this also
        // lets the popup close on an outside touch or the back key.
        popWindow.setBackgroundDrawable(dw);
        popWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Switches between landscape fullscreen and portrait based on isFull. Going to landscape sets
     * FLAG_FULLSCREEN and hides rlt and rltRlt; going back clears the flag and shows them again.
     * Each branch does nothing if the requested orientation already matches, but isFull flips in
     * every case.
     */
    private void Full() {
        if (isFull) {//竖屏
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                rlt.setVisibility(View.VISIBLE);
                rltRlt.setVisibility(View.VISIBLE);

            }
        } else {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                rlt.setVisibility(View.GONE);
                rltRlt.setVisibility(View.GONE);
            }
        }
        isFull = !isFull;
    }

    /**
     * Posts a comment. On "true" it fetches details again for the new comment count, then reloads
     * page 1 with the spinner shown. Other returnvalues show msg, while null bodies and failures
     * are ignored.
     */
    public void setNoteMessage(int userid, int aid, String message) {
        mineAPI.setNoteList(userid, aid, message).enqueue(new Callback<NoteContentBean>() {
            @Override
            public void onResponse(Call<NoteContentBean> call, Response<NoteContentBean> response) {
                NoteContentBean bean = response.body();
                if (bean == null) {
                    return;
                }
                if (bean.getReturnvalue().equals("true")) {
                    videoInfo();
                    swipeRefresh.setRefreshing(true);
                    pageno = 1;
                    getNoteList(pageno);
                } else {
                    Toast.makeText(LiveVideoActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<NoteContentBean> call, Throwable t) {

            }
        });
    }

    /**
     * Playback pauses whenever the screen is hidden. onStart resumes it unless the user paused it,
     * which also happens right after the first start.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mLivePlayer != null) {
            mLivePlayer.pause();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mLivePlayer != null && !mVideoPause) {
            mLivePlayer.resume();
        }
    }

    /**
     * The spinner is stopped first. The listener is detached before stopPlay so no further events
     * reach this activity, and then the video view is released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
        if (mLivePlayer != null) {
            mLivePlayer.setPlayListener(null);
            mLivePlayer.stopPlay(true);
        }
        if (mPlayerView != null) {
            mPlayerView.onDestroy();
        }
    }

    /**
     * Progress events copy progress and duration from the bundle into the seek bar. For example,
     * progress 30 with duration 120 puts the thumb a quarter of the way along. These events are
     * dropped while the user drags.
     */
    @Override
    public void onPlayEvent(int event, Bundle param) {
        if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
            if (mStartSeek) {
                return;
            }
            int progress = param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS);
            int duration = param.getInt(TXLiveConstants.EVT_PLAY_DURATION);
            mSeekBar.setProgress(progress);
            mSeekBar.setMax(duration);
        } else if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT || event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            // restart playback after a disconnect or when the video ends
            mLivePlayer.startPlay(videoUrl, TXLivePlayer.PLAY_TYPE_VOD_MP4);
            // Setting this keeps the play button working after a restart; mVideoPause keeps its
            // previous value.
            mVideoPlay = true;
        }
    }

    @Override
    public void onNetStatus(Bundle bundle) {

    }

    /**
     * Back first leaves landscape: it clears fullscreen, resets isFull, restores portrait and
     * shows the hidden layouts. In portrait it finishes the activity. The volume keys change
     * STREAM_MUSIC with the system volume UI and a sound. Back and the volume keys return true
     * without calling super, so they are consumed; any other key gets default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                isFull = false;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                rlt.setVisibility(View.VISIBLE);
                rltRlt.setVisibility(View.VISIBLE);
            } else {
                finish();
            }

        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            audiomanager.adjustStreamVolume(
                    AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
        } else if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
            audiomanager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
        } else if (keyCode != KeyEvent.KEYCODE_BACK) {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
}
