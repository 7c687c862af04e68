/*
 * Fills each row of a list of company comments from a CompanyKoubeiBean.ListBean: the commenter's
 * avatar through Glide, name, date and comment text, plus a rating drawn as five star images.
 * getView inflates item_company_commen_lv only when the list passes no recycled view. It stores a
 * ViewHolder of the looked-up child views as the view's tag, so reused rows skip findViewById. The
 * context and data list are inherited from MyBaseAdapter as mContext and mList; getView reads the
 * item at the given position and hands its parsed rating to showStar.
 */
package com.evderel.adapter.company;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evderel.R;
import com.evderel.base.MyBaseAdapter;
import com.evderel.javabean.company.CompanyKoubeiBean;
import com.evderel.widget.CircleImageView;

import java.util.List;

/**
 * 公司资料-评论ListView适配器
 */

public class CompInfoCommentLvAdapter extends MyBaseAdapter<CompanyKoubeiBean.ListBean> {

    public CompInfoCommentLvAdapter(Context context, List<CompanyKoubeiBean.ListBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row is available for reuse, so one is inflated and its
        // holder attached; a non-null one was built by this branch earlier and already carries a
        // holder as its tag.
        if (null == convertView) {
            convertView = View.inflate(mContext, R.layout.item_company_commen_lv, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field is set on each call, because a reused row still shows the previous item's
        // values until they are overwritten.
        CompanyKoubeiBean.ListBean bean = mList.get(position);
        Glide.with(mContext)
                .load(bean.getUpic())
                .into(holder.mIvCommenterHead);
        holder.mTvCommenterName.setText(bean.getUsername());
        holder.mTvCommentDate.setText(bean.getIndbdate());
        holder.mTvCommentContent.setText(bean.getPl_content());
        // The rating arrives as text; Integer.parseInt turns "4" into 4 and throws
        // NumberFormatException for text that is not a whole number.
        showStar(Integer.parseInt(bean.getStar()), holder);
        return convertView;
    }

    //根据评论的星级显示样式
    private void showStar(int star, ViewHolder holder) {
        // Each case sets all five images, so a reused row never keeps stars from an earlier item:
        // a rating of 3 turns stars one to three red and leaves four and five gray.
        switch (star) {
            case 1:
                holder.mIvStar1.setImageResource(R.mipmap.red_star);
                holder.mIvStar2.setImageResource(R.mipmap.gray_star);
                holder.mIvStar3.setImageResource(R.mipmap.gray_star);
                holder.mIvStar4.setImageResource(R.mipmap.gray_star);
                holder.mIvStar5.setImageResource(R.mipmap.gray_star);
                break;
            case 2:
                holder.mIvStar1.setImageResource(R.mipmap.red_star);
                holder.mIvStar2.setImageResource(R.mipmap.red_star);
                holder.mIvStar3.setImageResource(R.mipmap.gray_star);
                holder.mIvStar4.setImageResource(R.mipmap.gray_star);
                holder.mIvStar5.setImageResource(R.mipmap.gray_star);
                break;
            case 3:
                holder.mIvStar1.setImageResource(R.mipmap.red_star);
                holder.mIvStar2.setImageResource(R.mipmap.red_star);
                holder.mIvStar3.setImageResource(R.mipmap.red_star);
                holder.mIvStar4.setImageResource(R.mipmap.gray_star);
                holder.mIvStar5.setImageResource(R.mipmap.gray_star);
                break;
            case 4:
                holder.mIvStar1.setImageResource(R.mipmap.red_star);
                holder.mIvStar2.setImageResource(R.mipmap.red_star);
                holder.mIvStar3.setImageResource(R.mipmap.red_star);
                holder.mIvStar4.setImageResource(R.mipmap.red_star);
                holder.mIvStar5.setImageResource(R.mipmap.gray_star);
                break;
            case 5:
                holder.mIvStar1.setImageResource(R.mipmap.red_star);
                holder.mIvStar2.setImageResource(R.mipmap.red_star);
                holder.mIvStar3.setImageResource(R.mipmap.red_star);
                holder.mIvStar4.setImageResource(R.mipmap.red_star);
                holder.mIvStar5.setImageResource(R.mipmap.red_star);
                break;
        }
    }

    /**
     * Caches the avatar, the five star images and the three text views of one row so getView can
     * update them directly on every bind.
     */
    private class ViewHolder {
        private CircleImageView mIvCommenterHead;
        private ImageView mIvStar1, mIvStar2, mIvStar3, mIvStar4, mIvStar5;
        private TextView mTvCommenterName, mTvCommentDate, mTvCommentContent;

        public ViewHolder(View v) {
            //评论者头像
            mIvCommenterHead = v.findViewById(R.id.iv_commenter_head);
            //评论星级:1~5颗星
            mIvStar1 = v.findViewById(R.id.iv_star1);
            mIvStar2 = v.findViewById(R.id.iv_star2);
            mIvStar3 = v.findViewById(R.id.iv_star3);
            mIvStar4 = v.findViewById(R.id.iv_star4);
            mIvStar5 = v.findViewById(R.id.iv_star5);
            //评论者昵称、评论时间、评论内容
            mTvCommenterName = v.findViewById(R.id.tv_commenter_name);
            mTvCommentDate = v.findViewById(R.id.tv_comment_date);
            mTvCommentContent = v.findViewById(R.id.tv_comment_content);
        }
    }
}
