/*
 * Binds each comment row under a post: avatar, name, date, like count and level icon, then either
 * the comment text or an image, chosen by the comment's flag. The caller passes a list of
 * booleans, read by row position, that says which comments the user has liked; it picks a red or
 * black thumb icon. Tapping the count of an unliked comment sends a like request through WeiboAPI.
 * On a "true" return value the flag is set, the count in the data is raised by one and the list is
 * redrawn. Tapping an image opens the photo viewer on that image alone.
 */
package com.evderel.adapter.weibo;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evderel.R;
import com.evderel.activity.weibo.WeiboPhotoShowActivity;
import com.evderel.adapter.CommonAdapter;
import com.evderel.adapter.ViewHolder;
import com.evderel.http.Http;
import com.evderel.http.api.WeiboAPI;
import com.evderel.javabean.GeneralBean;
import com.evderel.javabean.weibo.WeiboCommentListBean;
import com.evderel.util.CommonUtil;
import com.evderel.widget.MyImageView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @包名 com.evderel.adapter.weibo
 * @描述 微博详情评论适配器
 */
public class WeiboDetailCommentAdapter extends CommonAdapter<WeiboCommentListBean.ListBean> {

    /**
     * Stored as the caller's own list, not a copy; entry i is the like state of row i, so it must
     * be at least as long as the data list and kept aligned with it.
     */
    private List<Boolean> mIsPraiseList;

    public WeiboDetailCommentAdapter(Context context, List<WeiboCommentListBean.ListBean> datas, int layoutId, List<Boolean> booleanList) {
        super(context, datas, layoutId);
        mIsPraiseList = booleanList;

    }

    @Override
    public void convert(final ViewHolder holder, final WeiboCommentListBean.ListBean bean) {

        Glide.with(mContext).load(bean.getUpic()).into((ImageView) holder.getView(R.id.iv_commenter_head));
        holder.setText(R.id.tv_commenter_name, bean.getUsername());
        holder.setText(R.id.tv_date,bean.getIndbdate());
        holder.setText(R.id.tv_praise_count,bean.getLikenum());
        holder.setImageResource(R.id.iv_step, CommonUtil.getLevelImage(bean.getStep()));

        // Flag "0" marks a text comment; any other value treats the message as an image URL.
        if (bean.getFlag().equals("0")) {
            holder.setVisible(R.id.tv_comment_content,true);
            holder.setVisible(R.id.iv_pic,false);
            holder.setText(R.id.tv_comment_content,bean.getMessage());
        } else {
            holder.setVisible(R.id.tv_comment_content,false);
            holder.setVisible(R.id.iv_pic,true);
            Glide.with(mContext).load(bean.getMessage()).into((MyImageView) holder.getView(R.id.iv_pic));

            holder.setOnClickListener(R.id.iv_pic, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The viewer gets a one-element array and index 0, so it opens on this image.
                    String[] photoPath = {bean.getMessage()};
                    Intent intent = new Intent(mContext, WeiboPhotoShowActivity.class);
                    intent.putExtra("pohotUrl", photoPath);
                    intent.putExtra("position", 0);
                    intent.putExtra("if_weibo",true);
                    mContext.startActivity(intent);
                }
            });
        }

        // The like state is read at the position the holder reports for this bind.
        if (mIsPraiseList.get(holder.getPosition())) {
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.weibo_thumb_red);
            // setCompoundDrawables draws by the drawable's bounds, so they are set to its minimum
            // size first; with empty bounds nothing would show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            ((TextView) holder.getView(R.id.tv_praise_count)).setCompoundDrawables(null, null, drawable, null);
        } else {
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.weibo_thumb_black);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            ((TextView) holder.getView(R.id.tv_praise_count)).setCompoundDrawables(null, null, drawable, null);
        }

        holder.setOnClickListener(R.id.tv_praise_count, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time and reused in the callback, which updates
                // that same index.
                final int position = holder.getPosition();
                // Rows already marked as liked ignore the tap, so this list never sends a second
                // like for them.
                if (!mIsPraiseList.get(position)) {
                    // The comment id must be a decimal integer string, since it is parsed before
                    // the request is built.
                    Http.getInstance().create(WeiboAPI.class).praiseComment(Integer.parseInt(bean.getId()))
                            .enqueue(new Callback<GeneralBean>() {
                                @Override
                                public void onResponse(Call<GeneralBean> call, Response<GeneralBean> response) {
                                    // Only a non-null body whose return value equals "true" counts
                                    // as success; otherwise nothing changes.
                                    if (response.body() != null && "true".equals(response.body().getReturnvalue())) {
                                        mIsPraiseList.set(position, true);
                                        // The count is kept as a string, so it is parsed, raised
                                        // and written back, e.g. "12" becomes "13".
                                        mDatas.get(position).setLikenum(String.valueOf(Integer.parseInt(mDatas.get(position).getLikenum()) + 1));
                                        // Redrawing runs convert again for this row, which then
                                        // shows the red icon and the new count.
                                        notifyDataSetChanged();
                                    }
                                }

                                @Override
                                public void onFailure(Call<GeneralBean> call, Throwable t) {

                                }
                            });
                }
            }
        });
    }
}
