/*
 * Lists single-circle events with avatar, name, event type text and date, and flags entries close
 * to expiry with an untreated notice. One full-screen PopupWindow is built in the constructor and
 * shared by every row. Tapping the notice in any row shows it centered, and its close icon
 * dismisses it.
 */
package com.evderel.adapter.gongxiangdanshen;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.evderel.R;
import com.evderel.adapter.CommonAdapter;
import com.evderel.adapter.ViewHolder;
import com.evderel.javabean.gongxiangdanshen.DanshenquanEventBean;
import com.evderel.widget.CircleImageView;

import java.util.List;


public class LvDanshenquanEventAdapter extends CommonAdapter<DanshenquanEventBean.ListBean> {

   /**
    * Created once per adapter by initPopwindow; all rows show this same instance.
    */
   private PopupWindow mPopupWindow;
    
    public LvDanshenquanEventAdapter(Context context, List<DanshenquanEventBean.ListBean> datas, int layoutId) {
        super(context, datas, layoutId);
        // Must run in the constructor so mPopupWindow exists before any row's notice can be
        // tapped.
        initPopwindow();
    }

    @Override
    public void convert(ViewHolder holder, final DanshenquanEventBean.ListBean bean) {

        Glide.with(mContext).load(bean.getUpic()).into((CircleImageView) holder.getView(R.id.iv_head));
        holder.setText(R.id.tv_nickname,bean.getUsername());
        holder.setText(R.id.tv_type,bean.getFlag_str());

        holder.setText(R.id.tv_date,bean.getIndbdate());

        //剩余天数小于4天时 该控件变为可见
        if (bean.getDays() != null && Integer.parseInt(bean.getDays()) < 4 ){
            // Shown when days is non-null and below 4. For example, days 3 gives TA未处理 with
            // (3天后过期) on a second line, while days 4 or null hides it. A non-null days must parse
            // as an integer, or parseInt throws.
            holder.setVisible(R.id.tv_untreated,true);
            holder.setText(R.id.tv_untreated,"TA未处理\n("+bean.getDays()+"天后过期)");
        }else {
            //其余情况控件隐藏
            holder.setVisible(R.id.tv_untreated,false);
        }


        // Every row opens the same popup, which carries no row-specific data.
        holder.setOnClickListener(R.id.tv_untreated, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mPopupWindow.showAtLocation(v, Gravity.CENTER,0,0);

            }
        });
    }



          //初始化Popwindow
    private void initPopwindow() {

                 View view = View.inflate(mContext,R.layout.pop_danshenquan_event,null);
                 view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {
                                 mPopupWindow.dismiss();
                        }
                    });

                 mPopupWindow = new PopupWindow(view, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);

                  //设置动画
               mPopupWindow.setAnimationStyle(R.style.Gxds_pop);

                 //设置背景
                 mPopupWindow.setBackgroundDrawable(new ColorDrawable());

              //设置获取焦点
                mPopupWindow.setFocusable(true);

             }

}
