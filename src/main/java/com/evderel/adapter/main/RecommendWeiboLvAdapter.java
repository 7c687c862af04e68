/*
 * Binds a list of recommended weibo posts to list rows of two kinds: rows for items whose wb_type
 * is "2" show a single cover image, and all other rows show up to three pictures from piclist.
 * getView inflates a row or reuses a recycled one through a holder kept in the view's tag, then
 * fills it straight from the item in mList. It also attaches click handlers that open the photo
 * viewer, open the author's page, or send a follow or unfollow request through MainAPI. When that
 * request succeeds, the callback flips the item's if_attention in the shared list, calls
 * notifyDataSetChanged so the icon redraws, and sends a "weibo_attention" broadcast.
 */
package com.evderel.adapter.main;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.activity.weibo.MyWeiboActivity;
import com.evderel.activity.weibo.WeiboPhotoShowActivity;
import com.evderel.bean.AttentionBean;
import com.evderel.http.Http;
import com.evderel.http.api.MainAPI;
import com.evderel.javabean.RecommendDataBean;
import com.evderel.util.CommonUtil;
import com.evderel.util.ToastUtils;
import com.evderel.widget.CircleImageView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps no per-row state of its own beyond the holders, so changing an item in mList and calling
 * notifyDataSetChanged is what refreshes a row.
 */
public class RecommendWeiboLvAdapter extends BaseAdapter {
    /**
     * The caller's list object itself, not a copy; the follow callbacks write if_attention into
     * its items.
     */
    private List<RecommendDataBean.WeiboListBean> mList;
    /**
     * Used to inflate rows, load images with Glide, show toasts, start activities, send broadcasts
     * and look up the window service in ViewHolder1.
     */
    private Context mContext;

    public RecommendWeiboLvAdapter(List<RecommendDataBean.WeiboListBean> list, Context context) {
        mList = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        // mList must not be null, because size() is called on it directly.
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so ids are not stable across changes to the list.
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns (0 and 1), so that
        // ListView keeps a separate pool of recycled views for each layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type "2" maps to 1 (cover layout) and any other string maps to 0 (picture layout); a
        // null wb_type would throw here, because equals is called on it.
        if (mList.get(position).getWb_type().equals("2")) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // The tag cast below matches the layout because ListView only passes back a recycled view
        // from the same type's pool.
        if (getItemViewType(position) == 0) {
            ViewHolder1 holder1;
            if (view == null) {
                view = View.inflate(mContext, R.layout.item_lv_weibo_recommend_pic, null);
                holder1 = new ViewHolder1(view);
                view.setTag(holder1);
            } else {
                holder1 = (ViewHolder1) view.getTag();
            }
            Glide.with(mContext).load(mList.get(position).getUpic()).into(holder1.mIvHead);
            // Pic1 is made visible first because a recycled row may have hidden it in case 0; the
            // cases below then only need to set slots 2 and 3.
            holder1.mIvPic1.setVisibility(View.VISIBLE);
            // Picks how many of the three slots to fill: for example, size 1 fills slot 1 only,
            // size 0 hides all three, and size 5 falls into default and loads the first three.
            // Unused slots are INVISIBLE rather than GONE, so they keep their space in the row,
            // and clicking is turned off on them.
            switch (mList.get(position).getPiclist().size()) {
                case 1:
                    Glide.with(mContext).load(mList.get(position).getPiclist().get(0)).into(holder1.mIvPic1);
                    holder1.mIvPic2.setVisibility(View.INVISIBLE);
                    holder1.mIvPic3.setVisibility(View.INVISIBLE);
                    holder1.mIvPic1.setClickable(true);
                    holder1.mIvPic2.setClickable(false);
                    holder1.mIvPic3.setClickable(false);
                    break;
                case 2:
                    Glide.with(mContext).load(mList.get(position).getPiclist().get(0)).into(holder1.mIvPic1);
                    Glide.with(mContext).load(mList.get(position).getPiclist().get(1)).into(holder1.mIvPic2);
                    holder1.mIvPic2.setVisibility(View.VISIBLE);
                    holder1.mIvPic3.setVisibility(View.INVISIBLE);
                    holder1.mIvPic1.setClickable(true);
                    holder1.mIvPic2.setClickable(true);
                    holder1.mIvPic3.setClickable(false);
                    break;
                case 0:
                    holder1.mIvPic1.setVisibility(View.INVISIBLE);
                    holder1.mIvPic2.setVisibility(View.INVISIBLE);
                    holder1.mIvPic3.setVisibility(View.INVISIBLE);
                    holder1.mIvPic1.setClickable(false);
                    holder1.mIvPic2.setClickable(false);
                    holder1.mIvPic3.setClickable(false);
                    break;
                default:
                    Glide.with(mContext).load(mList.get(position).getPiclist().get(0)).into(holder1.mIvPic1);
                    Glide.with(mContext).load(mList.get(position).getPiclist().get(1)).into(holder1.mIvPic2);
                    Glide.with(mContext).load(mList.get(position).getPiclist().get(2)).into(holder1.mIvPic3);
                    holder1.mIvPic2.setVisibility(View.VISIBLE);
                    holder1.mIvPic3.setVisibility(View.VISIBLE);
                    holder1.mIvPic1.setClickable(true);
                    holder1.mIvPic2.setClickable(true);
                    holder1.mIvPic3.setClickable(true);
                    break;
            }
            // Listeners are replaced on every bind, so a recycled row always points at the current
            // position. Each slot passes its own start index: 0 here, 1 and 2 below.
            holder1.mIvPic1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Copies the whole piclist, not just the shown three, so the viewer can page
                    // through every picture; for five pictures the array has five entries.
                    String[] photoPath = new String[mList.get(position).getPiclist().size()];
                    for (int i = 0; i < mList.get(position).getPiclist().size(); i++) {
                        photoPath[i] = mList.get(position).getPiclist().get(i);
                    }
                    Intent intent = new Intent(mContext, WeiboPhotoShowActivity.class);
                    intent.putExtra("pohotUrl", photoPath);
                    intent.putExtra("position", 0);
                    intent.putExtra("if_weibo", true);
                    mContext.startActivity(intent);
                }
            });
            holder1.mIvPic2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String[] photoPath = new String[mList.get(position).getPiclist().size()];
                    for (int i = 0; i < mList.get(position).getPiclist().size(); i++) {
                        photoPath[i] = mList.get(position).getPiclist().get(i);
                    }
                    Intent intent = new Intent(mContext, WeiboPhotoShowActivity.class);
                    intent.putExtra("pohotUrl", photoPath);
                    intent.putExtra("position", 1);
                    intent.putExtra("if_weibo", true);
                    mContext.startActivity(intent);
                }
            });
            holder1.mIvPic3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String[] photoPath = new String[mList.get(position).getPiclist().size()];
                    for (int i = 0; i < mList.get(position).getPiclist().size(); i++) {
                        photoPath[i] = mList.get(position).getPiclist().get(i);
                    }
                    Intent intent = new Intent(mContext, WeiboPhotoShowActivity.class);
                    intent.putExtra("pohotUrl", photoPath);
                    intent.putExtra("position", 2);
                    intent.putExtra("if_weibo", true);
                    mContext.startActivity(intent);
                }
            });
            // The level badge image is chosen by CommonUtil from the item's step value.
            holder1.mIvStep.setImageResource(CommonUtil.getLevelImage(mList.get(position).getStep()));

            holder1.mTvNickname.setText(mList.get(position).getUsername());
            // Title is wrapped in corner brackets and followed by the lead, e.g. title "A" and
            // lead "B" give "【A】 B".
            holder1.mTvContent.setText("【" + mList.get(position).getWb_title() + "】 " + mList.get(position).getWb_lead());
            holder1.mTvDate.setText(mList.get(position).getIndbdate());
            // Only three slots are drawn, so the total is shown when there are more; four pictures
            // show "4", and three or fewer hide the badge.
            if (mList.get(position).getPiclist().size() > 3) {
                holder1.mTvPicCount.setVisibility(View.VISIBLE);
                holder1.mTvPicCount.setText(mList.get(position).getPiclist().size() + "");
            } else {
                holder1.mTvPicCount.setVisibility(View.GONE);
            }
            // Exactly "no" shows the not-followed icon; any other value, including "yes", shows
            // the followed icon.
            if (mList.get(position).getIf_attention().equals("no")) {
                holder1.mIvAttention.setImageResource(R.mipmap.weibo_attention);
            } else {
                holder1.mIvAttention.setImageResource(R.mipmap.weibo_attentioned);
            }
            // userid must be a numeric string, because parseInt throws NumberFormatException
            // otherwise. Its value is compared with the logged-in user so nobody can follow
            // themselves.
            holder1.mIvAttention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Integer.parseInt(mList.get(position).getUserid()) != EvdeRelApp.getUserId()) {
                        int state;
                        // state 1 asks the server to follow, and state 2 to unfollow, based on the
                        // item's flag at tap time.
                        if (mList.get(position).getIf_attention().equals("no")) {//没关注
                            state = 1;
                        } else {
                            state = 2;
                        }
                        // Runs asynchronously through Retrofit's enqueue, so the row may have
                        // scrolled or been rebound by the time the callback runs.
                        Http.getInstance().create(MainAPI.class).attention(EvdeRelApp.getUserId(), Integer.parseInt(mList.get(position).getUserid()), state, "").enqueue(new Callback<AttentionBean>() {
                            @Override
                            public void onResponse(Call<AttentionBean> call, Response<AttentionBean> response) {
                                // Only a non-null body whose returnvalue is "true" changes
                                // anything; any other response, and onFailure below, leave the
                                // flag and icon as they were with no message.
                                if (response.body() != null && response.body().getReturnvalue().equals("true")) {
                                    // The flag is read again at response time to decide which way
                                    // it flipped, and is then toggled to the opposite value.
                                    if (mList.get(position).getIf_attention().equals("no")) {//没关注
                                        Toast.makeText(mContext, "关注成功", Toast.LENGTH_SHORT).show();
                                        mList.get(position).setIf_attention("yes");
                                        // Rebinds the visible rows so the follow icon reflects the
                                        // new flag.
                                        RecommendWeiboLvAdapter.this.notifyDataSetChanged();
                                        // Any receiver registered for the "weibo_attention" action
                                        // gets the new state ("yes"/"no") and the author's userid
                                        // as a string.
                                        Intent intent = new Intent("weibo_attention");
                                        intent.putExtra("state", "yes");
                                        intent.putExtra("userid", mList.get(position).getUserid());
                                        mContext.sendBroadcast(intent);
                                    } else {
                                        Toast.makeText(mContext, "取消关注成功", Toast.LENGTH_SHORT).show();
                                        mList.get(position).setIf_attention("no");
                                        RecommendWeiboLvAdapter.this.notifyDataSetChanged();
                                        Intent intent = new Intent("weibo_attention");
                                        intent.putExtra("state", "no");
                                        intent.putExtra("userid", mList.get(position).getUserid());
                                        mContext.sendBroadcast(intent);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<AttentionBean> call, Throwable t) {

                            }
                        });
                    } else {
                        // Shown when the tapped post belongs to the logged-in user; no request is
                        // sent.
                        ToastUtils.showShort(mContext, "不能关注自己");
                    }
                }
            });
            // Shows the read-all label only when the lead is longer than 125 characters, e.g. 126
            // shows it and 125 hides it.
            if (mList.get(position).getWb_lead().length() > 125) {
                holder1.mTvReadAll.setVisibility(View.VISIBLE);
            } else {
                holder1.mTvReadAll.setVisibility(View.GONE);
            }

            // The avatar and the nickname both open MyWeiboActivity with the author's id passed as
            // an int extra.
            holder1.mIvHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, MyWeiboActivity.class);
                    intent.putExtra("userid", Integer.parseInt(mList.get(position).getUserid()));
                    mContext.startActivity(intent);
                }
            });

            holder1.mTvNickname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, MyWeiboActivity.class);
                    intent.putExtra("userid", Integer.parseInt(mList.get(position).getUserid()));
                    mContext.startActivity(intent);
                }
            });
        }

        // A separate if rather than else, but only one branch runs, because the type is always 0
        // or 1.
        if (getItemViewType(position) == 1) {
            ViewHolder2 holder2;
            if (view == null) {
                // A different layout from the picture row, so it has its own holder type in the
                // tag.
                view = View.inflate(mContext, R.layout.item_lv_weibo_recommend_video, null);
                holder2 = new ViewHolder2(view);
                view.setTag(holder2);
            } else {
                holder2 = (ViewHolder2) view.getTag();
            }
            Glide.with(mContext).load(mList.get(position).getUpic()).into(holder2.mIvHead);
            // This row shows one cover image from wb_pic instead of the piclist grid, and has no
            // picture-count badge.
            Glide.with(mContext).load(mList.get(position).getWb_pic()).into(holder2.mIvCover);
            holder2.mIvStep.setImageResource(CommonUtil.getLevelImage(mList.get(position).getStep()));
            holder2.mTvNickname.setText(mList.get(position).getUsername());
            holder2.mTvContent.setText("【" + mList.get(position).getWb_title() + "】 " + mList.get(position).getWb_lead());
            holder2.mTvDate.setText(mList.get(position).getIndbdate());


            if (mList.get(position).getIf_attention().equals("no")) {
                holder2.mIvAttention.setImageResource(R.mipmap.weibo_attention);
            } else {
                holder2.mIvAttention.setImageResource(R.mipmap.weibo_attentioned);
            }
            // Same follow/unfollow flow as the picture row: a self-check, state 1 or 2, and on a
            // "true" reply a flag toggle, refresh and broadcast.
            holder2.mIvAttention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Integer.parseInt(mList.get(position).getUserid()) != EvdeRelApp.getUserId()) {
                        int state;
                        if (mList.get(position).getIf_attention().equals("no")) {//没关注
                            state = 1;
                        } else {
                            state = 2;
                        }
                        Http.getInstance().create(MainAPI.class).attention(EvdeRelApp.getUserId(), Integer.parseInt(mList.get(position).getUserid()), state, "").enqueue(new Callback<AttentionBean>() {
                            @Override
                            public void onResponse(Call<AttentionBean> call, Response<AttentionBean> response) {
                                if (response.body() != null && response.body().getReturnvalue().equals("true")) {
                                    if (mList.get(position).getIf_attention().equals("no")) {//没关注
                                        Toast.makeText(mContext, "关注成功", Toast.LENGTH_SHORT).show();
                                        mList.get(position).setIf_attention("yes");
                                        RecommendWeiboLvAdapter.this.notifyDataSetChanged();
                                        Intent intent = new Intent("weibo_attention");
                                        intent.putExtra("state", "yes");
                                        intent.putExtra("userid", mList.get(position).getUserid());
                                        mContext.sendBroadcast(intent);
                                    } else {
                                        Toast.makeText(mContext, "取消关注成功", Toast.LENGTH_SHORT).show();
                                        mList.get(position).setIf_attention("no");
                                        RecommendWeiboLvAdapter.this.notifyDataSetChanged();
                                        Intent intent = new Intent("weibo_attention");
                                        intent.putExtra("state", "no");
                                        intent.putExtra("userid", mList.get(position).getUserid());
                                        mContext.sendBroadcast(intent);
                                    }

                                }
                            }

                            @Override
                            public void onFailure(Call<AttentionBean> call, Throwable t) {

                            }
                        });
                    } else {
                        ToastUtils.showShort(mContext, "不能关注自己");
                    }
                }
            });
            // Same 125-character threshold as the picture row for the read-all label.
            if (mList.get(position).getWb_lead().length() > 125) {
                holder2.mTvReadAll.setVisibility(View.VISIBLE);
            } else {
                holder2.mTvReadAll.setVisibility(View.GONE);
            }

            holder2.mIvHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, MyWeiboActivity.class);
                    intent.putExtra("userid", Integer.parseInt(mList.get(position).getUserid()));
                    mContext.startActivity(intent);
                }
            });

            holder2.mTvNickname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, MyWeiboActivity.class);
                    intent.putExtra("userid", Integer.parseInt(mList.get(position).getUserid()));
                    mContext.startActivity(intent);
                }
            });
        }
        // Returns the newly inflated view, or the recycled one refilled for this position.
        return view;
    }

    /**
     * Caches the picture row's child views so findViewById runs once per inflated row; it is an
     * inner class so its constructor can reach mContext.
     */
    private class ViewHolder1 {
        private CircleImageView mIvHead;
        private TextView mTvNickname, mTvDate, mTvReadAll, mTvPicCount, mTvContent;
        private ImageView mIvAttention, mIvPic1, mIvPic2, mIvPic3, mIvStep;
        private RelativeLayout mRelativeLayout;

        public ViewHolder1(View view) {
            mIvHead = (CircleImageView) view.findViewById(R.id.iv_head);
            mTvNickname = (TextView) view.findViewById(R.id.tv_nickname);
            mTvDate = (TextView) view.findViewById(R.id.tv_date);
            mTvReadAll = (TextView) view.findViewById(R.id.tv_read_all);
            mTvPicCount = (TextView) view.findViewById(R.id.tv_pic_count);
            mTvContent = (TextView) view.findViewById(R.id.tv_content);
            mIvAttention = (ImageView) view.findViewById(R.id.iv_attention);
            mIvPic1 = (ImageView) view.findViewById(R.id.iv_pic1);
            mIvPic2 = (ImageView) view.findViewById(R.id.iv_pic2);
            mIvPic3 = (ImageView) view.findViewById(R.id.iv_pic3);
            mIvStep = (ImageView) view.findViewById(R.id.iv_step);
            mRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_pic);


            // picture row height: a third of the screen width minus the side margins
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            // Example: on a 1080 px wide display, if dip2px(19) returned 50, width is 1080 − 100 =
            // 980 and the row height becomes 326.
            int width = wm.getDefaultDisplay().getWidth() - CommonUtil.dip2px(19) * 2;
            int height = width / 3;
            // Casting to LinearLayout.LayoutParams requires rl_pic's parent in the layout to be a
            // LinearLayout; any other parent would throw ClassCastException.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRelativeLayout.getLayoutParams();
            params.height = height;
            mRelativeLayout.setLayoutParams(params);
        }
    }

    /**
     * Holder for the cover-image row, with no picture slots, count badge or fixed-height
     * container.
     */
    private class ViewHolder2 {
        private CircleImageView mIvHead;
        private TextView mTvNickname, mTvDate, mTvReadAll, mTvContent;
        private ImageView mIvAttention, mIvCover, mIvStep;

        public ViewHolder2(View view) {
            mIvHead = (CircleImageView) view.findViewById(R.id.iv_head);
            mTvNickname = (TextView) view.findViewById(R.id.tv_nickname);
            mTvDate = (TextView) view.findViewById(R.id.tv_date);
            mTvReadAll = (TextView) view.findViewById(R.id.tv_read_all);
            mTvContent = (TextView) view.findViewById(R.id.tv_content);
            mIvAttention = (ImageView) view.findViewById(R.id.iv_attention);
            mIvCover = (ImageView) view.findViewById(R.id.iv_cover);
            mIvStep = (ImageView) view.findViewById(R.id.iv_step);
        }
    }


    // -1: no network, 1: wifi, 2: mobile, 3: mobile via cmnet
    private int getNetype(Context context) {
        // Stays -1 both when there is no active network and for active types other than mobile or
        // wifi.
        int netType = -1;
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connMgr.getActiveNetworkInfo();
        if (network != null) {
            int nType = network.getType();
            if (nType == ConnectivityManager.TYPE_MOBILE) {
                // The extra info is compared case-insensitively, so "CMNET" also gives 3; null
                // extra info gives 2, since equalsIgnoreCase returns false for null.
                if ("cmnet".equalsIgnoreCase(network.getExtraInfo())) {
                    netType = 3;
                } else {
                    netType = 2;
                }
            } else if (nType == ConnectivityManager.TYPE_WIFI) {
                netType = 1;
            }
        }
        return netType;
    }
}
