/*
 * Binds each recommended post shown under a post's detail: title and poster name always, and
 * either a strip of up to three pictures or a video cover with its length. Whether the post has a
 * video time picks the branch. In the picture branch a count badge appears when the post has more
 * than three pictures. The strip's height is set to one third of the screen width left after two
 * 19dp margins.
 */
package com.evderel.adapter.weibo;

import android.content.Context;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.evderel.R;
import com.evderel.adapter.CommonAdapter;
import com.evderel.adapter.ViewHolder;
import com.evderel.javabean.weibo.WeiboDetailBean;
import com.evderel.util.CommonUtil;

import java.util.List;

public class WeiboDetailRecommentAdapter extends CommonAdapter<WeiboDetailBean.TjlistBean> {

    public WeiboDetailRecommentAdapter(Context context, List<WeiboDetailBean.TjlistBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, WeiboDetailBean.TjlistBean bean) {

        // A post with no video time is a picture post. Only the first three pictures are loaded.
        // Slots beyond the list size are cleared.
        if (bean.getWb_video_time() == null) {
            // A null load clears a slot, so slots beyond the list never keep an earlier image.
            switch (bean.getPiclist().size()) {
                case 0:
                    Glide.with(mContext).load((String) null).into((ImageView) holder.getView(R.id.iv_pic1));
                    Glide.with(mContext).load((String) null).into((ImageView) holder.getView(R.id.iv_pic2));
                    Glide.with(mContext).load((String) null).into((ImageView) holder.getView(R.id.iv_pic3));
                    break;
                case 1:
                    Glide.with(mContext).load(bean.getPiclist().get(0)).into((ImageView) holder.getView(R.id.iv_pic1));
                    Glide.with(mContext).load((String) null).into((ImageView) holder.getView(R.id.iv_pic2));
                    Glide.with(mContext).load((String) null).into((ImageView) holder.getView(R.id.iv_pic3));
                    break;
                case 2:
                    Glide.with(mContext).load(bean.getPiclist().get(0)).into((ImageView) holder.getView(R.id.iv_pic1));
                    Glide.with(mContext).load(bean.getPiclist().get(1)).into((ImageView) holder.getView(R.id.iv_pic2));
                    Glide.with(mContext).load((String) null).into((ImageView) holder.getView(R.id.iv_pic3));
                    break;
                default:
                    Glide.with(mContext).load(bean.getPiclist().get(0)).into((ImageView) holder.getView(R.id.iv_pic1));
                    Glide.with(mContext).load(bean.getPiclist().get(1)).into((ImageView) holder.getView(R.id.iv_pic2));
                    Glide.with(mContext).load(bean.getPiclist().get(2)).into((ImageView) holder.getView(R.id.iv_pic3));
            }

            // wb_picnum is the total picture count as a string and must parse as an integer; "5"
            // shows the badge with 5, "3" hides it.
            if (Integer.parseInt(bean.getWb_picnum()) > 3) {
                holder.setText(R.id.tv_pic_count, bean.getWb_picnum());
                holder.setVisible(R.id.tv_pic_count, true);
            }else{
                holder.setVisible(R.id.tv_pic_count, false);
            }

            RelativeLayout rl = (RelativeLayout) holder.getView(R.id.rl_pic);
            WindowManager wm = (WindowManager) mContext.getSystemService(mContext.WINDOW_SERVICE);
            // Example: on a screen 1080px wide, if dip2px(19) returns 57, the height is (1080 -
            // 114) / 3 = 322px.
            int height = (wm.getDefaultDisplay().getWidth() - CommonUtil.dip2px(19) * 2) / 3;
            // The cast holds only while this row's parent is a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl.getLayoutParams();
            params.height = height;
            rl.setLayoutParams(params);
        } else {
            // The video branch sets only the cover and the length; the picture slots and the badge
            // are left as they are.
            Glide.with(mContext).load(bean.getWb_pic()).into((ImageView) holder.getView(R.id.iv_pic));
            holder.setText(R.id.tv_time_length,bean.getWb_video_time());
        }
        holder.setText(R.id.tv_title,bean.getWb_title());
        holder.setText(R.id.tv_bozhu,bean.getUsername());
    }
}
