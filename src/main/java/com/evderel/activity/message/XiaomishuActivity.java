/*
 * Runs a one-to-one message screen between the user id and peer id passed in the Intent, with a
 * send box, pull-to-refresh history and a gift popup. Messages come in pages of 20 through
 * loadData. Page 1 replaces the list and scrolls to the bottom; later pages are inserted at the
 * top. The shared pageNo field moves forward after each parsed reply. Pulling down fetches the
 * next older page, guarded by mLoadingOlder. Pulling up, and each answered send, reload page 1.
 * The gift popup keeps its count in mGiftCount, reads the chosen gift id from shared preferences
 * and sends the gift between the same two ids.
 */
package com.evderel.activity.message;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.adapter.LvFromMessageDetailAdapter;
import com.evderel.adapter.mine.GridRecyclerViewAdapter;
import com.evderel.http.Http;
import com.evderel.http.api.MessageAPI;
import com.evderel.http.api.MineAPI;
import com.evderel.javabean.message.MessageDetail;
import com.evderel.javabean.message.MessageSendState;
import com.evderel.javabean.mine.GiftListBean;
import com.evderel.javabean.mine.SendGiftBean;
import com.evderel.javabean.mine.UserBaseInfoBean;
import com.evderel.util.SharedPrefUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class XiaomishuActivity extends Activity implements PullToRefreshLayout.OnRefreshListener, TextWatcher, View.OnClickListener {

    private EditText mEt;
    private Button mBtn;
    private ListView mLv;
    private ImageView mIvSendGift;

    private PullToRefreshLayout mRefresh;

    private List<MessageDetail.ListBean> mData;

    private LvFromMessageDetailAdapter mAdapter;
    private MessageAPI mMessageAPI;
    private int mUserid;
    private int mOtuserid;
    /**
     * This is the gift count shown in the popup. It starts at 1, the minus button never takes it
     * below 1, and it keeps its value when the popup is opened again.
     */
    private int mGiftCount = 1;
    private TextView mTvTitle;
    private LinearLayout mLlInput;
    private PopupWindow popupWindowGift;

    private int pageNo = 1;
    /**
     * True while a pull-down request for older messages is in flight. Any reply or failure from
     * loadData clears it, including a reply to a page-1 reload.
     */
    private boolean mLoadingOlder;
    private MineAPI mMineAPI;

    // 状态栏的透明
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        //透明状态栏
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Only the translucent-status bit changes, and onCreate calls this only on API 19 and up.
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
        setContentView(R.layout.activity_xiaomishu);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }

        mMineAPI = Http.getInstance().create(MineAPI.class);

        mEt = (EditText) findViewById(R.id.et_sendmessage);
        mEt.addTextChangedListener(this);

        mBtn = (Button) findViewById(R.id.btn_send);

        mLv = ((ListView) findViewById(R.id.lv_messageDetail));

        mIvSendGift = ((ImageView) findViewById(R.id.iv_gift_message));
        mIvSendGift.setOnClickListener(this);

        mRefresh = (PullToRefreshLayout) findViewById(R.id.refresh_messageDetail);

        mData = new ArrayList<>();

        mAdapter = new LvFromMessageDetailAdapter(mData, this);

        mLv.setAdapter(mAdapter);

        mMessageAPI = Http.getInstance().create(MessageAPI.class);

        Intent intent = getIntent();
        // A missing extra reads as 0 for either id. The peer id also picks the title below: -1 and
        // -2 each get a fixed title, and any other id keeps the layout's title.
        mUserid = intent.getIntExtra("userid", 0);
        mOtuserid = intent.getIntExtra("otuserid", 0);

        mTvTitle = ((TextView) findViewById(R.id.tv_title));
        mLlInput = ((LinearLayout) findViewById(R.id.ll));

        if (mOtuserid == -1) {
            mTvTitle.setText("鹊桥小秘书");
        }
        if (mOtuserid == -2) {
            mTvTitle.setText("情感专家");
        }

        // Page 1 loads at start. Its reply moves pageNo to 2, so the first pull-down asks for page
        // 2.
        loadData(pageNo);

        mRefresh.setOnRefreshListener(this);

    }

    private void loadData(final int pageno) {
        mMessageAPI.messageDetail(mUserid, mOtuserid, 20, pageno)
                .enqueue(new Callback<MessageDetail>() {
                    @Override
                    public void onResponse(Call<MessageDetail> call, Response<MessageDetail> response) {
                        // The flag is cleared before the null check, so a reply without a body
                        // still lets the next pull through.
                        mLoadingOlder = false;
                        if (response.body() == null) {
                            return;
                        }
                        // Page 1 replaces the list. Every other page is inserted at index 0, so
                        // older messages appear above the ones already shown.
                        if (pageno == 1) {
                            mData.clear();
                        }
                        mData.addAll(0, response.body().getList());
                        mAdapter.notifyDataSetChanged();
                        if (pageno == 1) {
                            mLv.setSelection(mLv.getBottom()); // 页面默认是下拉到最底部
                        }
                        // The field moves forward after every parsed reply, whatever page was
                        // asked for. A reply without a body leaves it unchanged.
                        pageNo++;
                    }

                    @Override
                    public void onFailure(Call<MessageDetail> call, Throwable t) {
                        mLoadingOlder = false;
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_gift_message: // 点击礼物按钮
                // 设置数量的布局
                final View viewGift = View.inflate(this, R.layout.popupwindow_userinfoactivity, null);
                final TextView tvQqbCount = ((TextView) viewGift.findViewById(R.id.queqiaobicount));
                final TextView tvSubGiftCount = ((TextView) viewGift.findViewById(R.id.tv_subgiftcount));
                final TextView tvAddGiftCount = ((TextView) viewGift.findViewById(R.id.tv_addgiftcount));
                final TextView tvGiftCount = ((TextView) viewGift.findViewById(R.id.tv_giftcount));
                tvGiftCount.setText(mGiftCount + "");
                final TextView tvSendGift = ((TextView) viewGift.findViewById(R.id.tv_sendgift));

                tvSubGiftCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The minus button acts only above 1, so the count bottoms out at 1. The
                        // plus button has no upper limit.
                        if (Integer.valueOf(tvGiftCount.getText().toString()) > 1) {
                            tvGiftCount.setText(--mGiftCount + "");
                        }
                    }
                });

                tvAddGiftCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tvGiftCount.setText(++mGiftCount + "");
                    }
                });


                tvSendGift.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When no gift id is stored the default -1 comes back, and then the send
                        // button does nothing.
                        int giftid = SharedPrefUtil.getInt(XiaomishuActivity.this, "giftId", -1);
                        // The count is read back from the shown text, which matches mGiftCount
                        // after any plus or minus.
                        int giftcount = Integer.valueOf(tvGiftCount.getText().toString());
                        if (giftid != -1) {
                            mMineAPI.sendGift(mUserid, mOtuserid, giftid, giftcount).enqueue(new Callback<SendGiftBean>() {
                                @Override
                                public void onResponse(Call<SendGiftBean> call, Response<SendGiftBean> response) {
                                    SendGiftBean bean = response.body();
                                    if (bean == null) {
                                        Toast.makeText(XiaomishuActivity.this, "赠送失败", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    // Only "true" counts as success. It updates the coin count in
                                    // the popup, removes the stored gift id so a later send needs
                                    // a new choice, and closes the popup. "noqqbi" and any other
                                    // value leave the popup open and show a notice.
                                    if (bean.getReturnvalue().equals("true")) {
                                        tvQqbCount.setText(bean.getMyqqbi() + ""); // 已赠送成功，刷新本地鹊桥币数量
                                        Toast.makeText(XiaomishuActivity.this, "赠送成功", Toast.LENGTH_SHORT).show();
                                        SharedPrefUtil.remove(XiaomishuActivity.this, "giftId"); // 清除已赠送的礼物
                                        popupWindowGift.dismiss();
                                    } else if (bean.getReturnvalue().equals("noqqbi")) {
                                        Toast.makeText(XiaomishuActivity.this, "鹊桥币不足", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(XiaomishuActivity.this, "赠送失败", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<SendGiftBean> call, Throwable t) {
                                    // A network failure shows a notice and keeps the popup open
                                    // with its count.
                                    Toast.makeText(XiaomishuActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                                }
                            });

                        }
                    }
                });

                // The coin balance is fetched for EvdeRelApp's user id, not mUserid, each time the
                // popup opens. A failure leaves the field as the layout set it.
                mMineAPI.userBaseInfo(EvdeRelApp.getUserId()).enqueue(new Callback<UserBaseInfoBean>() {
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


                /** 显示送礼物的UI */
                popupWindowGift = new PopupWindow(viewGift, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindowGift.setAnimationStyle(R.style.AnimBottom);
                // Being focusable with a background drawable lets a touch outside the popup or the
                // Back key close it.
                popupWindowGift.setFocusable(true);
                popupWindowGift.setBackgroundDrawable(new BitmapDrawable());
                popupWindowGift.showAtLocation(v, Gravity.BOTTOM, 0, 0);

                final RecyclerView recyclerView = ((RecyclerView) viewGift.findViewById(R.id.rv_popupwindow_userinfo));
                // The grid has two rows and scrolls sideways.
                GridLayoutManager manager = new GridLayoutManager(this, 2, LinearLayoutManager.HORIZONTAL, false);
                recyclerView.setLayoutManager(manager);
                Http.getInstance()
                        .create(MineAPI.class)
                        .giftList(50, 1)
                        .enqueue(new Callback<GiftListBean>() {
                            @Override
                            public void onResponse(Call<GiftListBean> call, Response<GiftListBean> response) {
                                GiftListBean data = response.body();
                                if (data == null) {
                                    return;
                                }
                                // There is one flag per gift, all starting false, and they are
                                // handed to the adapter with the list. A reply without a body
                                // leaves the grid empty.
                                boolean[] flags = new boolean[data.getList().size()];
                                for (int i = 0; i < flags.length; i++) {
                                    flags[i] = false;
                                }
                                recyclerView.setAdapter(new GridRecyclerViewAdapter(data.getList(), XiaomishuActivity.this, flags));
                            }

                            @Override
                            public void onFailure(Call<GiftListBean> call, Throwable t) {
                            }
                        });
                break;

            case R.id.btn_send:

                // Only non-empty text is sent. The message string is read while the request is
                // built, before the box is cleared below, so clearing it does not change what was
                // sent.
                if (!TextUtils.isEmpty(mEt.getText())) {
                    mMessageAPI.sendMseeage(
                            mUserid,
                            mOtuserid,
                            mEt.getText().toString(),
                            null
                    ).enqueue(new Callback<MessageSendState>() {
                        @Override
                        public void onResponse(Call<MessageSendState> call, Response<MessageSendState> response) {
                            // Any answered send reloads page 1 to show the new message, whatever
                            // the reply body holds. pageNo is set to 1 right after the reload is
                            // queued, and that reload's reply later raises it to 2, so the next
                            // pull-down asks for page 2.
                            loadData(1);
                            pageNo = 1;
                        }

                        @Override
                        public void onFailure(Call<MessageSendState> call, Throwable t) {

                        }
                    });
                }
                // The box is cleared whether or not a request went out. Through afterTextChanged,
                // this also turns the send button back to its grey look.
                mEt.setText(null);

                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

        // The indicator closes at once. The guard then ignores any further pull-down while an
        // older page is still loading.
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        if (mLoadingOlder) {
            return;
        }
        mLoadingOlder = true;
        loadData(pageNo);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

        // Pulling up reloads the newest page, which replaces the list and scrolls to the bottom.
        // As with a send, pageNo ends at 2 once that reply arrives.
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        loadData(1);
        pageNo = 1;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // After each edit the send button turns grey when the box is empty and white when it holds
        // text.
        if (TextUtils.isEmpty(mEt.getText())) {
            mBtn.setTextColor(Color.rgb(118, 116, 116));
            mBtn.setBackgroundResource(R.drawable.background_sendmessage1);
        } else {
            mBtn.setTextColor(Color.WHITE);
            mBtn.setBackgroundResource(R.drawable.background_sendmessage2);
        }
    }


}
