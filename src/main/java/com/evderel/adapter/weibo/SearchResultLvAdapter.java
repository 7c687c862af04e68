/*
 * Adapts one list to two data shapes: when key is non-null the items are SearchWeiboBean.ListBean
 * search results, and when key is null they are MyWeiboListBean.ListBean entries. getItemViewType
 * splits rows into a picture layout (0) and a video layout (1) by wb_type, and getView inflates or
 * reuses a row of that type, caches its views in ViewHolder1 or ViewHolder2 through the view tag,
 * then binds the fields. Only search mode shows the poster name and highlights the key inside
 * titles.
 */
package com.evderel.adapter.weibo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.athkalia.emphasis.EmphasisTextView;
import com.athkalia.emphasis.HighlightMode;
import com.bumptech.glide.Glide;
import com.evderel.R;
import com.evderel.javabean.weibo.MyWeiboListBean;
import com.evderel.javabean.weibo.SearchWeiboBean;
import com.evderel.util.CommonUtil;
import com.evderel.widget.MyImageView;

import java.util.List;

/**
 * T is unchecked, so callers must pass elements of the bean class that matches key, or the casts
 * in getItemViewType and getView throw ClassCastException.
 */
public class SearchResultLvAdapter<T> extends BaseAdapter {
    private List<T> mList;
    private Context mContext;
    /**
     * Search term used for highlighting; whether it is null also selects which bean class every
     * element is cast to.
     */
    private String key;

    public SearchResultLvAdapter(List<T> list, Context context, String key) {
        mList = list;
        mContext = context;
        this.key = key;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow list order rather than the items
        // themselves.
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // Declaring two row layouts makes the ListView keep separate recycle pools, so getView
        // only receives a convertView built for the same type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // wb_type "2" maps to the video layout 1, while "3" and every other value map to the
        // picture layout 0; a null wb_type throws.
        if (key != null) {
            SearchWeiboBean.ListBean searchBean = (SearchWeiboBean.ListBean) mList.get(position);
            if (!searchBean.getWb_type().equals("3")) {
                if (searchBean.getWb_type().equals("2")) {
                    return 1;
                } else {
                    return 0;
                }
            } else {
                return 0;
            }
        } else {
            MyWeiboListBean.ListBean myBean = (MyWeiboListBean.ListBean) mList.get(position);
            if (!myBean.getWb_type().equals("3")) {
                if (myBean.getWb_type().equals("2")) {
                    return 1;
                } else {
                    return 0;
                }
            } else {
                return 0;
            }
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        ViewHolder1 holder1;
        ViewHolder2 holder2;
        // Exactly one of the two beans is set, chosen by key, and each later branch reads only
        // that one.
        SearchWeiboBean.ListBean searchBean = null;
        MyWeiboListBean.ListBean myBean = null;
        if (key != null) {
            searchBean = (SearchWeiboBean.ListBean) mList.get(position);
        } else {
            myBean = (MyWeiboListBean.ListBean) mList.get(position);
        }

        // Because recycle pools are split by type, a non-null view here was inflated from the
        // picture layout, so casting its tag to ViewHolder1 holds.
        if (getItemViewType(position) == 0) {
            if (view == null) {
                view = View.inflate(mContext, R.layout.item_lv_search_result_pic, null);
                holder1 = new ViewHolder1(view);
                view.setTag(holder1);
            } else {
                holder1 = (ViewHolder1) view.getTag();
            }
            if (key != null) {
                // With no pictures, all three image views are cleared. One picture
                // hides slots two and three with INVISIBLE, so the row keeps its height. Any list
                // longer than three still fills only the first three slots.
                switch (searchBean.getPiclist().size()) {
                    case 0:
                        Glide.clear(holder1.mIvPic1);
                        Glide.clear(holder1.mIvPic2);
                        Glide.clear(holder1.mIvPic3);
                        break;
                    case 1:
                        Glide.with(mContext).load(searchBean.getPiclist().get(0)).into(holder1.mIvPic1);
                        holder1.mIvPic2.setVisibility(View.INVISIBLE);
                        holder1.mIvPic3.setVisibility(View.INVISIBLE);
                        break;
                    // Slot two is set back to VISIBLE because a reused row may have hidden it for
                    // a one-picture item.
                    case 2:
                        Glide.with(mContext).load(searchBean.getPiclist().get(0)).into(holder1.mIvPic1);
                        Glide.with(mContext).load(searchBean.getPiclist().get(1)).into(holder1.mIvPic2);
                        holder1.mIvPic2.setVisibility(View.VISIBLE);
                        holder1.mIvPic3.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        Glide.with(mContext).load(searchBean.getPiclist().get(0)).into(holder1.mIvPic1);
                        Glide.with(mContext).load(searchBean.getPiclist().get(1)).into(holder1.mIvPic2);
                        Glide.with(mContext).load(searchBean.getPiclist().get(2)).into(holder1.mIvPic3);
                        holder1.mIvPic2.setVisibility(View.VISIBLE);
                        holder1.mIvPic3.setVisibility(View.VISIBLE);
                        break;
                }

                holder1.mTvTitle.setText(searchBean.getWb_title());
                // Highlighting runs only when the title contains the key; with key "car" and title
                // "red car", the word "car" is marked in purple_queqiao on the text just set
                // above.
                if (searchBean.getWb_title().contains(key)) {
                    holder1.mTvTitle.setTextToHighlight(key);
                    holder1.mTvTitle.setTextHighlightColor(R.color.purple_queqiao);
                    holder1.mTvTitle.setHighlightMode(HighlightMode.TEXT);
                    holder1.mTvTitle.highlight();
                }


                // The wb_picnum check further down sets the badge again, so its result decides
                // what the row finally shows.
                if (searchBean.getPiclist().size() > 3) {
                    holder1.mTvPicCount.setText(searchBean.getWb_picnum());
                    holder1.mTvPicCount.setVisibility(View.VISIBLE);
                } else {
                    holder1.mTvPicCount.setVisibility(View.GONE);
                }
                holder1.mTvDate.setText(searchBean.getIndbdate());
                holder1.mTvBozhu.setText(searchBean.getUsername());
                // Set back to VISIBLE because own-post rows hide the poster name and may be reused
                // here.
                holder1.mTvBozhu.setVisibility(View.VISIBLE);
                // wb_picnum must parse as an integer: "5" shows the badge with 5, "3" hides it,
                // and a non-numeric value throws NumberFormatException.
                if (Integer.parseInt(searchBean.getWb_picnum()) > 3) {
                    holder1.mTvPicCount.setText(searchBean.getWb_picnum());
                    holder1.mTvPicCount.setVisibility(View.VISIBLE);
                } else {
                    holder1.mTvPicCount.setVisibility(View.GONE);
                }
            } else {
                // Own-post rows fill the picture slots by the same rules as search rows, but
                // without the poster name or any highlighting.
                switch (myBean.getPiclist().size()) {
                    case 0:
                        Glide.clear(holder1.mIvPic1);
                        Glide.clear(holder1.mIvPic2);
                        Glide.clear(holder1.mIvPic3);
                        break;
                    case 1:
                        Glide.with(mContext).load(myBean.getPiclist().get(0)).into(holder1.mIvPic1);
                        holder1.mIvPic2.setVisibility(View.INVISIBLE);
                        holder1.mIvPic3.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        Glide.with(mContext).load(myBean.getPiclist().get(0)).into(holder1.mIvPic1);
                        Glide.with(mContext).load(myBean.getPiclist().get(1)).into(holder1.mIvPic2);
                        holder1.mIvPic2.setVisibility(View.VISIBLE);
                        holder1.mIvPic3.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        Glide.with(mContext).load(myBean.getPiclist().get(0)).into(holder1.mIvPic1);
                        Glide.with(mContext).load(myBean.getPiclist().get(1)).into(holder1.mIvPic2);
                        Glide.with(mContext).load(myBean.getPiclist().get(2)).into(holder1.mIvPic3);
                        holder1.mIvPic2.setVisibility(View.VISIBLE);
                        holder1.mIvPic3.setVisibility(View.VISIBLE);
                        break;
                }
                holder1.mTvTitle.setText(myBean.getWb_title());
                holder1.mTvDate.setText(myBean.getIndbdate());
                // Hidden for own posts; the search branches make it visible again when such a row
                // is reused.
                holder1.mTvBozhu.setVisibility(View.GONE);
                if (Integer.parseInt(myBean.getWb_picnum()) > 3) {
                    holder1.mTvPicCount.setText(myBean.getWb_picnum());
                    holder1.mTvPicCount.setVisibility(View.VISIBLE);
                } else {
                    holder1.mTvPicCount.setVisibility(View.GONE);
                }
            }
        }

        // A separate check rather than else; since the type is only ever 0 or 1, exactly one of
        // the two blocks binds the row.
        if (getItemViewType(position) == 1) {
            if (view == null) {
                view = View.inflate(mContext, R.layout.item_lv_search_result_video, null);
                holder2 = new ViewHolder2(view);
                view.setTag(holder2);
            } else {
                holder2 = (ViewHolder2) view.getTag();
            }
            if (key != null) {
                // Video rows show a single cover from wb_pic instead of the picture list.
                Glide.with(mContext).load(searchBean.getWb_pic()).into(holder2.mIvPic);
                holder2.mTvTitle.setText(searchBean.getWb_title());

                if (searchBean.getWb_title().contains(key)) {
                    holder2.mTvTitle.setTextToHighlight(key);
                    holder2.mTvTitle.setTextHighlightColor(R.color.purple_queqiao);
                    holder2.mTvTitle.setHighlightMode(HighlightMode.TEXT);
                    holder2.mTvTitle.highlight();
                }
                holder2.mTvDate.setText(searchBean.getIndbdate());
                holder2.mTvBozhu.setText(searchBean.getUsername());
                holder2.mTvBozhu.setVisibility(View.VISIBLE);
            } else {
                Glide.with(mContext).load(myBean.getWb_pic()).into(holder2.mIvPic);
                holder2.mTvTitle.setText(myBean.getWb_title());
                holder2.mTvDate.setText(myBean.getIndbdate());
                holder2.mTvBozhu.setVisibility(View.GONE);
            }
        }
        return view;
    }

    /**
     * Caches the video row's title, poster, date and cover views so findViewById runs only when
     * the row is inflated.
     */
    private class ViewHolder2 {
        private EmphasisTextView mTvTitle;
        private TextView mTvBozhu;
        private TextView mTvDate;
        private MyImageView mIvPic;

        public ViewHolder2(View view) {
            mTvTitle = (EmphasisTextView) view.findViewById(R.id.tv_title);
            mTvBozhu = (TextView) view.findViewById(R.id.tv_bozhu);
            mTvDate = (TextView) view.findViewById(R.id.tv_date);
            mIvPic = (MyImageView) view.findViewById(R.id.iv_pic);
        }
    }

    /**
     * Caches the picture row's views and, once on creation, fixes the picture strip's height from
     * the screen width.
     */
    private class ViewHolder1 {
        private EmphasisTextView mTvTitle;
        private TextView mTvBozhu;
        private TextView mTvDate;
        private TextView mTvPicCount;
        private ImageView mIvPic1;
        private ImageView mIvPic2;
        private ImageView mIvPic3;
        /**
         * Container of the three picture slots; only its height is changed, in the constructor.
         */
        private RelativeLayout mRelativeLayout;

        public ViewHolder1(View view) {
            mTvTitle = (EmphasisTextView) view.findViewById(R.id.tv_title);
            mTvBozhu = (TextView) view.findViewById(R.id.tv_bozhu);
            mTvDate = (TextView) view.findViewById(R.id.tv_date);
            mTvPicCount = (TextView) view.findViewById(R.id.tv_pic_count);
            mIvPic1 = (ImageView) view.findViewById(R.id.iv_pic1);
            mIvPic2 = (ImageView) view.findViewById(R.id.iv_pic2);
            mIvPic3 = (ImageView) view.findViewById(R.id.iv_pic3);
            mRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_pic);
            // Square-ish picture row: a third of the screen width minus the side margins
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            // Example: on a 1080 px wide screen where dip2px(19) returns 57, height is (1080 -
            // 114) / 3 = 322 px, with integer division dropping any remainder.
            int height = ((wm.getDefaultDisplay().getWidth() - CommonUtil.dip2px(19) * 2)
                    / 3);
            // The cast requires rl_pic's parent in item_lv_search_result_pic to be a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRelativeLayout.getLayoutParams();
            params.height = height;
            mRelativeLayout.setLayoutParams(params);


        }
    }
}
