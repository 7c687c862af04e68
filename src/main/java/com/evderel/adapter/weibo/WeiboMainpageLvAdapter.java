/*
 * Binds a list of posts to a ListView and handles the taps on each row: picture posts get a
 * three-thumbnail row, and posts whose type is "2" get a row with one cover image. getView picks
 * the layout from getItemViewType, reuses or builds a holder for it, and fills it from the bean at
 * that position. Follow and like taps call the server through Retrofit; on a "true" reply they
 * flip the bean's flag in mList, so a later rebind shows the new state. Sharing goes to the host
 * through ShareCallBack, and photo, comment and profile taps start activities.
 */
package com.evderel.adapter.weibo;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.evderel.activity.weibo.WeiboDetailPicActivity;
import com.evderel.activity.weibo.WeiboPhotoShowActivity;
import com.evderel.bean.AttentionBean;
import com.evderel.http.Http;
import com.evderel.http.api.MainAPI;
import com.evderel.http.api.WeiboAPI;
import com.evderel.javabean.weibo.PraiseWeiboBean;
import com.evderel.javabean.weibo.WeiboListBean;
import com.evderel.util.CommonUtil;
import com.evderel.util.ToastUtils;
import com.evderel.widget.CircleImageView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each row is one WeiboListBean.ListBean, and its position is used as its id. Listeners are set
 * again on every bind, so a recycled row never keeps the actions of its earlier post.
 */
public class WeiboMainpageLvAdapter extends BaseAdapter {

    /**
     * The caller's list is stored as given, not copied. The server callbacks write flags and
     * counts into these same beans, so the host sees those changes, and it must call
     * notifyDataSetChanged after it changes the list itself.
     */
    private List<WeiboListBean.ListBean> mList;
    /**
     * Used to inflate rows, load images with Glide, start activities, send broadcasts and read the
     * window size in ViewHolder1, so it has to be able to start activities.
     */
    private Context mContext;
    /**
     * Gets only the row position on a share tap, so the host must look the post up in its own
     * list.
     */
    private ShareCallBack mShareCallBack;

    public WeiboMainpageLvAdapter(List<WeiboListBean.ListBean> list, Context context, ShareCallBack shareCallBack) {
        mList = list;
        mContext = context;
        mShareCallBack = shareCallBack;
        initPop();
    }

    @Override
    public int getCount() {
        // The row count follows the list size at each call, so an empty list gives an empty
        // ListView.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the bean itself, so callers must cast it to WeiboListBean.ListBean.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, not a server id, so it changes when posts are inserted or
        // removed above a row.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // ListView keeps a separate recycle pool for each type, so this count must cover every
        // value getItemViewType can return, which is 0 and 1 here.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only wb_type "2" maps to the cover layout (type 1). Every other value, including an
        // unknown one, falls back to the picture layout (type 0).
        return mList.get(position).getWb_type().equals("2")? 1:0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Because ListView keeps one recycle pool per view type, a convertView handed in for a
        // type-0 position was built from the picture layout, so its tag is a ViewHolder1.
        if (getItemViewType(position) == 0) {
            ViewHolder1 holder;
            // A new row is inflated without a parent, and its holder is kept in the tag so later
            // binds can skip the findViewById calls.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_lv_weibo_mainpage_pic, null);
                holder = new ViewHolder1(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder1) convertView.getTag();
            }

            // The avatar is loaded into a CircleImageView, and Glide replaces any request still
            // running on that view, so a recycled row does not end up with the avatar of its
            // earlier post.
            Glide.with(mContext)
                    .load(mList.get(position).getUpic())
                    .into(holder.mIvHead);

            // A recycled row may come from a post with no pictures, where the first thumbnail was
            // hidden, so it is made visible again before the count decides what shows.
            holder.mIvPic1.setVisibility(View.VISIBLE);
            // Only the first three URLs are shown. For example, a post with 5 pictures takes the
            // default branch, loads indexes 0 to 2, and then the count label further down is
            // shown.
            switch (mList.get(position).getPiclist().size()) {
                // With no pictures, all three requests are cleared so a recycled row cannot show
                // the images of its earlier post, and the slots stay INVISIBLE rather than GONE so
                // the row keeps its height.
                case 0:
                    Glide.clear(holder.mIvPic1);
                    Glide.clear(holder.mIvPic2);
                    Glide.clear(holder.mIvPic3);
                    holder.mIvPic1.setVisibility(View.INVISIBLE);
                    holder.mIvPic2.setVisibility(View.INVISIBLE);
                    holder.mIvPic3.setVisibility(View.INVISIBLE);
                    break;
                // One picture: only the first slot loads and takes taps. The other two are hidden
                // but keep their place in the layout.
                case 1:
                    Glide.with(mContext)
                            .load(mList.get(position).getPiclist().get(0))
                            .into(holder.mIvPic1);
                    holder.mIvPic2.setVisibility(View.INVISIBLE);
                    holder.mIvPic3.setVisibility(View.INVISIBLE);
                    holder.mIvPic1.setClickable(true);
                    holder.mIvPic2.setClickable(false);
                    holder.mIvPic3.setClickable(false);
                    break;
                // Two pictures fill slots one and two, and the third stays hidden and does not
                // take taps.
                case 2:
                    Glide.with(mContext)
                            .load(mList.get(position).getPiclist().get(0))
                            .into(holder.mIvPic1);
                    Glide.with(mContext)
                            .load(mList.get(position).getPiclist().get(1))
                            .into(holder.mIvPic2);
                    holder.mIvPic2.setVisibility(View.VISIBLE);
                    holder.mIvPic3.setVisibility(View.INVISIBLE);
                    holder.mIvPic1.setClickable(true);
                    holder.mIvPic2.setClickable(true);
                    holder.mIvPic3.setClickable(false);
                    break;
                // Three or more pictures all take this branch, and any URL past index 2 is reached
                // only in the photo viewer.
                default:
                    Glide.with(mContext)
                            .load(mList.get(position).getPiclist().get(0))
                            .into(holder.mIvPic1);
                    Glide.with(mContext)
                            .load(mList.get(position).getPiclist().get(1))
                            .into(holder.mIvPic2);
                    Glide.with(mContext)
                            .load(mList.get(position).getPiclist().get(2))
                            .into(holder.mIvPic3);
                    holder.mIvPic2.setVisibility(View.VISIBLE);
                    holder.mIvPic3.setVisibility(View.VISIBLE);
                    holder.mIvPic1.setClickable(true);
                    holder.mIvPic2.setClickable(true);
                    holder.mIvPic3.setClickable(true);
                    break;
            }

            // All three thumbnail listeners pass the full URL list, so the viewer can page through
            // every picture. They differ only in the start index: 0, 1 or 2 for the slot tapped.
            holder.mIvPic1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The array is built from the current bean when the tap happens, not when the
                    // row was bound, so it has the same length as the picture list at that moment.
                    String[] photoPath = new String[mList.get(position).getPiclist().size()];
                    for (int j = 0; j<mList.get(position).getPiclist().size(); j++) {
                        photoPath[j] = mList.get(position).getPiclist().get(j);
                    }
                    Intent intent = new Intent(mContext, WeiboPhotoShowActivity.class);
                    intent.putExtra("pohotUrl", photoPath);
                    // The start index matches the tapped slot. With four pictures, tapping the
                    // first thumbnail opens the viewer at URL 0 of 4.
                    intent.putExtra("position", 0);
                    intent.putExtra("if_weibo", true);
                    mContext.startActivity(intent);
                }
            });
            // Second slot: the viewer opens at index 1. With a single-picture post this view is
            // hidden and not clickable.
            holder.mIvPic2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String[] photoPath = new String[mList.get(position).getPiclist().size()];
                    for (int j = 0; j<mList.get(position).getPiclist().size(); j++) {
                        photoPath[j] = mList.get(position).getPiclist().get(j);
                    }
                    Intent intent = new Intent(mContext, WeiboPhotoShowActivity.class);
                    intent.putExtra("pohotUrl", photoPath);
                    intent.putExtra("position", 1);
                    intent.putExtra("if_weibo", true);
                    mContext.startActivity(intent);
                }
            });
            // Third slot: the viewer opens at index 2. It takes taps only in the default branch,
            // where three or more pictures exist.
            holder.mIvPic3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String[] photoPath = new String[mList.get(position).getPiclist().size()];
                    for (int j = 0; j<mList.get(position).getPiclist().size(); j++) {
                        photoPath[j] = mList.get(position).getPiclist().get(j);
                    }
                    Intent intent = new Intent(mContext, WeiboPhotoShowActivity.class);
                    intent.putExtra("pohotUrl", photoPath);
                    intent.putExtra("position", 2);
                    intent.putExtra("if_weibo", true);
                    mContext.startActivity(intent);
                }
            });

            // CommonUtil.getLevelImage maps the user's step value to a drawable resource id, so it
            // must return a valid resource id for every step the server sends.
            holder.mIvStep.setImageResource(CommonUtil.getLevelImage(mList.get(position).getStep()));
            holder.mTvNickname.setText(mList.get(position).getUsername());
            holder.mTvCity.setText(mList.get(position).getCity());
            // The body is the title in 【】 brackets, then a space, then the lead text. For example,
            // title "A" and lead "B" show as "【A】 B".
            holder.mTvContent.setText("【" + mList.get(position).getWb_title() +"】 " + mList.get(position).getWb_lead());
            holder.mTvDate.setText(mList.get(position).getIndbdate());
            // The extra-count label shows only with more than three pictures, and its text is
            // wb_picnum from the server, not the list size.
            if (mList.get(position).getPiclist().size() > 3) {
                holder.mTvPicCount.setVisibility(View.VISIBLE);
                holder.mTvPicCount.setText(mList.get(position).getWb_picnum());
            } else {
                holder.mTvPicCount.setVisibility(View.GONE);
            }
            holder.mTvShare.setText(mList.get(position).getWb_sharenum());
            holder.mTvThumb.setText(mList.get(position).getWb_likenum());
            holder.mTvComment.setText(mList.get(position).getWb_leavenum());
            // The pinned marker shows only when if_top is exactly "1". Any other value hides it
            // with GONE, so it takes no space.
            if (mList.get(position).getIf_top().equals("1")) {
                holder.mIvTop.setVisibility(View.VISIBLE);
            } else {
                holder.mIvTop.setVisibility(View.GONE);
            }
            // Only "no" counts as not followed, and any other value shows the followed icon. The
            // follow handler flips between these two states.
            if (mList.get(position).getIf_attention().equals("no")) {
                holder.mIvAttention.setImageResource(R.mipmap.weibo_attention);
            } else {
                holder.mIvAttention.setImageResource(R.mipmap.weibo_attentioned);
            }

            // Share is handed to the host by position. The adapter does no network work for it.
            holder.mTvShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mShareCallBack.shareWeibo(position);
                }
            });
            // The comment count opens the detail screen with isComment true, and passes the post
            // id as the string from the bean.
            holder.mTvComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, WeiboDetailPicActivity.class);
                    intent.putExtra("wbid", mList.get(position).getId());
                    intent.putExtra("isComment", true);
                    mContext.startActivity(intent);
                }
            });
            // The follow toggle handles one tap at a time. The row's flag changes only when the
            // server replies, so two quick taps both send the same state.
            holder.mIvAttention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The poster's id is parsed from a string on each tap, and a non-numeric id
                    // throws NumberFormatException. Tapping your own post skips the request and
                    // shows a toast instead.
                    if (Integer.parseInt(mList.get(position).getUserid()) != EvdeRelApp.getUserId()) {
                        final int state;
                        // State 1 asks the server to follow and state 2 asks it to unfollow. The
                        // choice comes from the bean's flag at tap time.
                        if (mList.get(position).getIf_attention().equals("no")) {
                            state = 1;
                        } else {
                            state = 2;
                        }
                        // The request is queued with Retrofit, so the callback runs later, on
                        // Android's main thread by default, which lets it show toasts and touch
                        // the adapter.
                        Http.getInstance()
                                .create(MainAPI.class)
                                .attention(
                                        EvdeRelApp.getUserId(),
                                        Integer.parseInt(mList.get(position).getUserid()),
                                        state,
                                        "")
                                .enqueue(new Callback<AttentionBean>() {
                                    @Override
                                    public void onResponse(Call<AttentionBean> call, Response<AttentionBean> response) {
                                        // Nothing changes unless the body exists and returnvalue
                                        // is exactly "true". A false reply or an onFailure leaves
                                        // the row as it was, with no message.
                                        if (response.body() != null && response.body().getReturnvalue().equals("true")) {
                                            // The branch reads the flag again when the reply
                                            // arrives and flips it: "no" becomes "yes" here, and
                                            // the else branch turns anything else into "no".
                                            if (mList.get(position).getIf_attention().equals("no")) {
                                                Toast.makeText(mContext, "关注成功", Toast.LENGTH_SHORT).show();
                                                mList.get(position).setIf_attention("yes");
                                                // notifyDataSetChanged rebinds every visible row, so
                                                // the icon is redrawn from the flag that was just
                                                // changed instead of being set by hand.
                                                WeiboMainpageLvAdapter.this.notifyDataSetChanged();
                                                // An implicit broadcast with action
                                                // "weibo_attention" carries the new state and the
                                                // user id, so any receiver registered for that
                                                // action can update its own copy.
                                                Intent intent = new Intent("weibo_attention");
                                                intent.putExtra("state", "yes");
                                                intent.putExtra("userid", mList.get(position).getUserid());
                                                mContext.sendBroadcast(intent);
                                            } else {
                                                Toast.makeText(mContext, "取消关注成功", Toast.LENGTH_SHORT).show();
                                                mList.get(position).setIf_attention("no");
                                                WeiboMainpageLvAdapter.this.notifyDataSetChanged();
                                                Intent intent = new Intent("weibo_attention");
                                                intent.putExtra("state", "no");
                                                intent.putExtra("userid", mList.get(position).getUserid());
                                                mContext.sendBroadcast(intent);
                                            }
                                        }
                                    }

                                    // A transport failure is ignored, so the icon stays as it was
                                    // and no message is shown.
                                    @Override
                                    public void onFailure(Call<AttentionBean> call, Throwable t) {
                                    }
                                });
                    } else {
                        // This toast replaces the request when the post's user id equals the
                        // signed-in user's id.
                        ToastUtils.showShort(mContext, "不能关注自己");
                    }
                }
            });

            // The "read all" hint depends only on the lead's length: 126 or more characters show
            // it and 125 or fewer hide it. The length counts UTF-16 chars.
            if (mList.get(position).getWb_lead().length()>125) {
                holder.mTvReadAll.setVisibility(View.VISIBLE);
            } else {
                holder.mTvReadAll.setVisibility(View.GONE);
            }
            if (mList.get(position).getIf_like().equals("yes")) {
                // setCompoundDrawables draws the drawable at its current bounds, so setBounds to
                // its minimum size is needed or the icon would have no size. The red icon means
                // liked and the white one means not liked.
                Drawable drawable = mContext.getResources().getDrawable(R.mipmap.weibo_thumb_red);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.mTvThumb.setCompoundDrawables(drawable, null, null, null);
            } else {
                Drawable drawable = mContext.getResources().getDrawable(R.mipmap.weibo_thumb_white);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.mTvThumb.setCompoundDrawables(drawable, null, null, null);
            }

            // The thumb TextView is passed along so the reply can update it directly, and
            // praiseWeibo also writes the new count into the bean so later binds match.
            holder.mTvThumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    praiseWeibo(Integer.parseInt(mList.get(position).getId()), holder.mTvThumb, position);
                }
            });

            // The avatar and the nickname both open MyWeiboActivity with the poster's id as an
            // int, parsed the same way as in the follow handler.
            holder.mIvHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, MyWeiboActivity.class);
                    intent.putExtra("userid", Integer.parseInt(mList.get(position).getUserid()));
                    mContext.startActivity(intent);
                }
            });
            holder.mTvNickname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, MyWeiboActivity.class);
                    intent.putExtra("userid", Integer.parseInt(mList.get(position).getUserid()));
                    mContext.startActivity(intent);
                }
            });
        }

        // This second check runs against the original position, so only type-1 rows reach here.
        // The type-0 block above does not change the type.
        if (getItemViewType(position) == 1) {
            ViewHolder2 holder;
            // A recycled view here comes from the cover layout's pool, so its tag is a
            // ViewHolder2.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_lv_weibo_mainpage_video, null);
                holder = new ViewHolder2(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder2) convertView.getTag();
            }

            Glide.with(mContext)
                    .load(mList.get(position).getUpic())
                    .into(holder.mIvHead);
            // The cover layout shows one image from wb_pic in place of the picture list, so
            // piclist is never read for these rows.
            Glide.with(mContext)
                    .load(mList.get(position).getWb_pic())
                    .into(holder.mIvCover);

            holder.mIvStep.setImageResource(CommonUtil.getLevelImage(mList.get(position).getStep()));
            holder.mTvCity.setText(mList.get(position).getCity());
            holder.mTvNickname.setText(mList.get(position).getUsername());
            holder.mTvContent.setText("【" + mList.get(position).getWb_title() +"】 " + mList.get(position).getWb_lead());
            holder.mTvDate.setText(mList.get(position).getIndbdate());
            holder.mTvShare.setText(mList.get(position).getWb_sharenum());
            holder.mTvThumb.setText(mList.get(position).getWb_likenum());
            holder.mTvComment.setText(mList.get(position).getWb_leavenum());
            if (mList.get(position).getIf_top().equals("1")) {
                holder.mIvTop.setVisibility(View.VISIBLE);
            } else {
                holder.mIvTop.setVisibility(View.GONE);
            }
            if (mList.get(position).getIf_attention().equals("no")) {
                holder.mIvAttention.setImageResource(R.mipmap.weibo_attention);
            } else {
                holder.mIvAttention.setImageResource(R.mipmap.weibo_attentioned);
            }
            // Same follow flow as the picture layout: state 1 or 2 from the "no" flag, a
            // self-follow check, and a flip, rebind and broadcast on success.
            holder.mIvAttention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Integer.parseInt(mList.get(position).getUserid()) != EvdeRelApp.getUserId()) {
                        final int state;
                        if (mList.get(position).getIf_attention().equals("no")) {
                            state = 1;
                        } else {
                            state = 2;
                        }
                        Http.getInstance()
                                .create(MainAPI.class)
                                .attention(
                                        EvdeRelApp.getUserId(),
                                        Integer.parseInt(mList.get(position).getUserid()),
                                        state,
                                        "")
                                .enqueue(new Callback<AttentionBean>() {
                                    @Override
                                    public void onResponse(Call<AttentionBean> call, Response<AttentionBean> response) {
                                        // As in the picture layout, only a reply body with
                                        // returnvalue "true" changes the flag, and every other
                                        // outcome is ignored without a message.
                                        if (response.body() != null && response.body().getReturnvalue().equals("true")) {
                                            if (mList.get(position).getIf_attention().equals("no")) {
                                                Toast.makeText(mContext, "关注成功", Toast.LENGTH_SHORT).show();
                                                mList.get(position).setIf_attention("yes");
                                                WeiboMainpageLvAdapter.this.notifyDataSetChanged();
                                                Intent intent = new Intent("weibo_attention");
                                                intent.putExtra("state", "yes");
                                                intent.putExtra("userid", mList.get(position).getUserid());
                                                mContext.sendBroadcast(intent);
                                            } else {
                                                Toast.makeText(mContext, "取消关注成功", Toast.LENGTH_SHORT).show();
                                                mList.get(position).setIf_attention("no");
                                                WeiboMainpageLvAdapter.this.notifyDataSetChanged();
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

            // The same 125-character rule as the picture layout decides whether the read-all hint
            // shows.
            if (mList.get(position).getWb_lead().length()>125) {
                holder.mTvReadAll.setVisibility(View.VISIBLE);
            } else {
                holder.mTvReadAll.setVisibility(View.GONE);
            }
            if (mList.get(position).getIf_like().equals("yes")) {
                Drawable drawable = mContext.getResources().getDrawable(R.mipmap.weibo_thumb_red);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.mTvThumb.setCompoundDrawables(drawable, null, null, null);
            } else {
                Drawable drawable = mContext.getResources().getDrawable(R.mipmap.weibo_thumb_white);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.mTvThumb.setCompoundDrawables(drawable, null, null, null);
            }

            // The cover layout has no comment-count listener, so taps there do nothing unless the
            // layout itself handles them.
            holder.mTvShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mShareCallBack.shareWeibo(position);
                }
            });
            // The like toggle works the same as in the picture layout and updates the TextView and
            // the bean when the server reply arrives.
            holder.mTvThumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    praiseWeibo(Integer.parseInt(mList.get(position).getId()), holder.mTvThumb, position);
                }
            });
            holder.mIvHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, MyWeiboActivity.class);
                    intent.putExtra("userid", Integer.parseInt(mList.get(position).getUserid()));
                    mContext.startActivity(intent);
                }
            });

            holder.mTvNickname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, MyWeiboActivity.class);
                    intent.putExtra("userid", Integer.parseInt(mList.get(position).getUserid()));
                    mContext.startActivity(intent);
                }
            });
        }

        // The returned view is the one the matching block filled. It is either the recycled
        // convertView or the view just inflated.
        return convertView;
    }

    /**
     * Sends a like or unlike for post wbid and shows the result on tv. The position is used to
     * read and write the bean's flag and count.
     */
    private void praiseWeibo(int wbid, final TextView tv, final int position) {
        // Flag 0 asks the server to like and 1 to unlike. Any if_like value other than "yes"
        // counts as not liked and sends 0.
        int flag = 0;
        if (mList.get(position).getIf_like().equals("yes")) {
            flag = 1;
        }
        // The Retrofit call runs in the background. Nothing changes on screen until the reply, so
        // the icon does not switch when tapped.
        Http.getInstance()
                .create(WeiboAPI.class)
                .praiseWeibo(
                        EvdeRelApp.getUserId(),
                        wbid,
                        flag)
                .enqueue(new Callback<PraiseWeiboBean>() {
                    @Override
                    public void onResponse(Call<PraiseWeiboBean> call, Response<PraiseWeiboBean> response) {
                        // A missing body or any returnvalue other than "true" shows the network
                        // error toast. A transport failure, handled in onFailure, shows nothing.
                        if (response.body() != null && response.body().getReturnvalue().equals("true")) {
                            // The branch goes by the flag when the reply arrives: "no" turns red
                            // and becomes "yes", and any other value turns white and becomes "no".
                            if (mList.get(position).getIf_like().equals("no")) {
                                Drawable drawable = mContext.getResources().getDrawable(R.mipmap.weibo_thumb_red);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                tv.setCompoundDrawables(drawable, null, null, null);
                                mList.get(position).setIf_like("yes");
                                tv.setText(response.body().getWb_likenum());
                                // The count comes from the server reply instead of the old count
                                // plus or minus one, so the bean holds the server's number for
                                // later binds.
                                mList.get(position).setWb_likenum(response.body().getWb_likenum());
                                ToastUtils.showShort(mContext, "点赞成功");
                            } else {
                                Drawable drawable = mContext.getResources().getDrawable(R.mipmap.weibo_thumb_white);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                tv.setCompoundDrawables(drawable, null, null, null);
                                mList.get(position).setIf_like("no");
                                tv.setText(response.body().getWb_likenum());
                                mList.get(position).setWb_likenum(response.body().getWb_likenum());
                                ToastUtils.showShort(mContext, "取消点赞成功");
                            }
                        } else {
                            // This message is shown when the server answers but its body is
                            // missing or not "true".
                            ToastUtils.showShort(mContext, "网络异常，请稍后再试");
                        }
                    }

                    // A transport failure is ignored, so the icon and count keep their old values.
                    @Override
                    public void onFailure(Call<PraiseWeiboBean> call, Throwable t) {
                    }
                });
    }


    /**
     * Holds the views of the cover layout, found once when the row is inflated and reused on every
     * rebind.
     */
    private class ViewHolder2 {
        private CircleImageView mIvHead;
        private TextView mTvNickname;
        private TextView mTvDate;
        private TextView mTvShare;
        private TextView mTvComment;
        private TextView mTvThumb;
        private TextView mTvReadAll;
        private TextView mTvContent;
        private ImageView mIvTop;
        private ImageView mIvAttention;
        private ImageView mIvCover;
        private ImageView mIvStep;
        private TextView mTvCity;

        public ViewHolder2(View view) {
            mIvHead = (CircleImageView) view.findViewById(R.id.iv_head);
            mTvNickname = (TextView) view.findViewById(R.id.tv_nickname);
            mTvDate = (TextView) view.findViewById(R.id.tv_date);
            mTvShare = (TextView) view.findViewById(R.id.tv_share);
            mTvComment = (TextView) view.findViewById(R.id.tv_comment);
            mTvThumb = (TextView) view.findViewById(R.id.tv_thumb);
            mTvReadAll = (TextView) view.findViewById(R.id.tv_read_all);
            mTvContent = (TextView) view.findViewById(R.id.tv_content);
            mIvTop = (ImageView) view.findViewById(R.id.iv_top);
            mIvAttention = (ImageView) view.findViewById(R.id.iv_attention);
            mIvCover = (ImageView) view.findViewById(R.id.iv_cover);
            mIvStep = (ImageView) view.findViewById(R.id.iv_step);
            mTvCity = (TextView) view.findViewById(R.id.tv_city);
        }
    }

    /**
     * Holds the views of the picture layout, including the three thumbnail slots and their
     * container, whose height is set once here.
     */
    private class ViewHolder1 {
        private CircleImageView mIvHead;
        private TextView mTvNickname;
        private TextView mTvDate;
        private TextView mTvShare;
        private TextView mTvComment;
        private TextView mTvThumb;
        private TextView mTvReadAll;
        private TextView mTvPicCount;
        private TextView mTvContent;
        private ImageView mIvTop;
        private ImageView mIvAttention;
        private ImageView mIvPic1;
        private ImageView mIvPic2;
        private ImageView mIvPic3;
        private ImageView mIvStep;
        private TextView mTvCity;
        /**
         * This container holds the thumbnails, and its height is set in the constructor so the row
         * looks the same each time it is reused.
         */
        private RelativeLayout mRelativeLayout;

        public ViewHolder1(View view) {
            mIvHead = (CircleImageView) view.findViewById(R.id.iv_head);
            mTvNickname = (TextView) view.findViewById(R.id.tv_nickname);
            mTvDate = (TextView) view.findViewById(R.id.tv_date);
            mTvShare = (TextView) view.findViewById(R.id.tv_share);
            mTvComment = (TextView) view.findViewById(R.id.tv_comment);
            mTvThumb = (TextView) view.findViewById(R.id.tv_thumb);
            mTvReadAll = (TextView) view.findViewById(R.id.tv_read_all);
            mTvPicCount = (TextView) view.findViewById(R.id.tv_pic_count);
            mTvContent = (TextView) view.findViewById(R.id.tv_content);
            mIvTop = (ImageView) view.findViewById(R.id.iv_top);
            mIvAttention = (ImageView) view.findViewById(R.id.iv_attention);
            mIvPic1 = (ImageView) view.findViewById(R.id.iv_pic1);
            mIvPic2 = (ImageView) view.findViewById(R.id.iv_pic2);
            mIvPic3 = (ImageView) view.findViewById(R.id.iv_pic3);
            mIvStep = (ImageView) view.findViewById(R.id.iv_step);
            mTvCity = (TextView) view.findViewById(R.id.tv_city);
            mRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_pic);

            // Reads the screen width through the outer adapter's context, which this non-static
            // inner class can reach.
            WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
            // The height is the screen width less twice dip2px(19), divided by 3. For example, a
            // width of 1080 with dip2px(19) returning 57 gives (1080 - 114) / 3 = 322 px. Integer
            // division drops any remainder.
            int height = (wm.getDefaultDisplay().getWidth() - CommonUtil.dip2px(19) * 2) / 3;
            // The cast requires rl_pic's parent in the layout to be a LinearLayout, or it throws
            // ClassCastException. Only the height is changed and the width keeps its layout value.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRelativeLayout.getLayoutParams();
            params.height = height;
            mRelativeLayout.setLayoutParams(params);
        }
    }

    private void initPop() {

    }

    /**
     * 获取网络类型
     *
     * @param context 上下文
     * @return -1：没有网络  1：WIFI网络2：wap网络3：net网络
     */
    private int getNetype(Context context) {
        // -1 is returned both when no network is active and when the active type is neither mobile
        // nor Wi-Fi.
        int netType = -1;
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which the next check turns
        // into -1.
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo == null) {
            return netType;
        }
        // The extra info is compared ignoring case, so "CMNET" and "cmnet" both give 3. Network
        // types other than mobile and Wi-Fi keep -1.
        int nType = networkInfo.getType();
        // For mobile networks, only an extra-info value of cmnet gives 3. Any other value,
        // including null, gives 2.
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            if ("cmnet".equalsIgnoreCase(networkInfo.getExtraInfo())) {
                netType = 3;
            } else {
                netType = 2;
            }
        } else if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = 1;
        }
        return netType;
    }

    /**
     * The adapter calls this only from share taps. The receiver gets the tapped row's position in
     * the list that was passed to the constructor.
     */
    public interface ShareCallBack {
        void shareWeibo(int position);
    }
}
