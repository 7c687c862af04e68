/*
 * Supplies the rows of a comment list under a live video, one row per ListBean, showing avatar,
 * level badge, user name, time and message. getView inflates the row layout only when no recycled
 * view is passed in, caches the five child views in a Holder stored as the view's tag, and reads
 * them back from the tag on reuse before rebinding. The list given to the constructor is kept by
 * reference, so row count and items follow whatever that list holds when the adapter is queried.
 */
package com.evderel.adapter.livevideo;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evderel.R;
import com.evderel.javabean.live.CommentListBean.ListBean;
import com.evderel.util.CommonUtil;
import com.evderel.widget.CircleImageView;

import java.util.List;

public class LiveVideoLvAdapter extends BaseAdapter {

    private final Activity mActivity;
    /**
     * Backing list, held as passed in; getCount and getItem read it directly, so an empty list
     * yields zero rows.
     */
    List<ListBean> listBean;


    public LiveVideoLvAdapter(Activity activity,List<ListBean> listBean) {
        mActivity = activity;
        this.listBean=listBean;
    }

    @Override
    public int getCount() {
        return listBean.size();
    }

    @Override
    public Object getItem(int position) {
        return listBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the comment, if the list
        // is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // No view to recycle: inflate once and look up the children here, so later reuse skips the
        // findViewById calls.
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(mActivity, R.layout.lvitem_comment_livevideo, null);
            holder.userpic = (CircleImageView) convertView.findViewById(R.id.userpic);
            holder.level = (ImageView) convertView.findViewById(R.id.level_comment);
            holder.username = (TextView) convertView.findViewById(R.id.username_comment);
            holder.commenttime = (TextView) convertView.findViewById(R.id.comment_time);
            holder.commentcontent = (TextView) convertView.findViewById(R.id.comment_content);
            convertView.setTag(holder);
        } else {
            // Recycled rows carry the Holder set in the branch above; the cast relies on nothing
            // else replacing the tag.
            holder = (Holder) convertView.getTag();
        }
        ListBean mListBean = listBean.get(position);
        String upic = mListBean.getUpic();
        Log.e("note:upic", String.valueOf(upic));
        String step = mListBean.getStep();
        Log.e("note:step", String.valueOf(step));
        String username = mListBean.getUsername();
        Log.e("note:username", String.valueOf(username));
        String indbdate = mListBean.getIndbdate();
        Log.e("note:indbdate", String.valueOf(indbdate));
        String message = mListBean.getMessage();
        Log.e("note:message", String.valueOf(message));
        // Every field is set on each call because a recycled row still shows the previous
        // comment's data; ic_head_livevideo is passed as the avatar's fallback image.
        CommonUtil.loadImage(R.mipmap.ic_head_livevideo, holder.userpic, upic);
        // CommonUtil.getLevelImage maps the step string to the drawable id for the badge.
        holder.level.setImageResource(CommonUtil.getLevelImage(step));
        holder.username.setText(username);
        holder.commenttime.setText(indbdate);
        holder.commentcontent.setText(message);
        return convertView;
    }

    /**
     * Per-row cache of child views, kept as the row's tag.
     */
    class Holder {
        TextView commentcontent;
        TextView commenttime;
        ImageView level;
        TextView username;
        CircleImageView userpic;
    }
}
