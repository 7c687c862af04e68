/*
 * Lists the people whose add-WeChat request was accepted, and lets the user look up each person's
 * WeChat ID. Each row shows the person's profile and one button. Tapping it asks the server
 * whether the current user has bound their own WeChat. If bound, a dialog shows the person's
 * avatar, QR image and WeChat ID with a copy button. If not, a dialog sends the user to
 * MyWechatActivity. Both dialogs are built once in the constructor and shared by every row. Only
 * the ID dialog's views and the wechat field are refilled on each tap.
 */
package com.evderel.adapter.gongxiangdanshen;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.activity.gongxiangdanshen.MyWechatActivity;
import com.evderel.adapter.CommonAdapter;
import com.evderel.adapter.ViewHolder;
import com.evderel.http.Http;
import com.evderel.http.api.GongxiangdanshenAPI;
import com.evderel.javabean.gongxiangdanshen.IfBindWechatBean;
import com.evderel.javabean.gongxiangdanshen.MeAddWechatBean;
import com.evderel.util.CommonUtil;
import com.evderel.widget.CircleImageView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我的＋微＋1：被同意
 */

public class LvMeAddAcceptAdapter extends CommonAdapter<MeAddWechatBean.ListBean> {

    /**
     * Has no cancel option, so its one button, which opens MyWechatActivity, is the only way to
     * close it.
     */
    private AlertDialog mNoBindWechatDialog;
    /**
     * This field and the three view fields below belong to the shared ID dialog and are filled
     * again on each tap.
     */
    private CircleImageView mIvHead;
    private ImageView mIvQrcode;
    private TextView mTvNickname;
    private TextView mTvWechatCode;
    private AlertDialog mShowWechatIdDialog;
    /**
     * The ID last put into the ID dialog; the copy button reads it, so it always copies the person
     * the dialog currently shows.
     */
    private String wechat;
    private Toast mToast;

    public LvMeAddAcceptAdapter(Context context, List<MeAddWechatBean.ListBean> datas, int layoutId) {
        super(context, datas, layoutId);

        // Must run before any row is tapped, because the click handlers reference both dialogs;
        // the copy handler reads mToast only on click, so creating it afterwards is fine.
        initDialog();

        // One toast instance is made here and shown again on every copy tap.
        mToast = Toast.makeText(mContext, "微信号已复制到剪贴板", Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.CENTER, 0, 0);
    }

    @Override
    public void convert(ViewHolder holder, final MeAddWechatBean.ListBean bean) {
        // Rows are recycled, so every toggle in the row layout is set on each bind; in this list
        // only the look-up button and the info block stay visible.
        holder.setVisible(R.id.tv_agree, false);
        holder.setVisible(R.id.tv_reject, false);
        holder.setVisible(R.id.tv_look_wechat_number, true);
        holder.setVisible(R.id.tv_look, false);
        holder.setVisible(R.id.tv_apply_again, false);
        holder.setVisible(R.id.tv_type, false);
        holder.setVisible(R.id.tv_date, false);
        holder.setVisible(R.id.ll_info, true);

        Glide.with(mContext).load(bean.getUpic()).into((CircleImageView) holder.getView(R.id.iv_head));
        holder.setText(R.id.tv_nickname, bean.getUsername());
        holder.setText(R.id.tv_age, bean.getAge());
        holder.setText(R.id.tv_height, bean.getMyheight());
        holder.setText(R.id.tv_constellations, bean.getConstellation());
        holder.setText(R.id.tv_industry, bean.getCompany_industry());


        // The listener is set again on every bind so a recycled row acts on its current bean, not
        // on the one it showed before.
        holder.setOnClickListener(R.id.tv_look_wechat_number, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ifBindWechat(bean);
            }
        });
    }

    private void initDialog() {
        // 未绑定微信的Dialog
        View dialoglayout1 = View.inflate(mContext, R.layout.dialog_no_bind_wechat, null);
        TextView know = (TextView) dialoglayout1.findViewById(R.id.tv_know);
        know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the bind screen and then closes the dialog.
                mContext.startActivity(new Intent(mContext, MyWechatActivity.class));
                mNoBindWechatDialog.dismiss();
            }
        });
        mNoBindWechatDialog = new AlertDialog.Builder(mContext).create();
        mNoBindWechatDialog.setCancelable(false);
        mNoBindWechatDialog.setView(dialoglayout1);


        // 展示微信号的Dialog
        View dialoglayout2 = View.inflate(mContext, R.layout.dialog_show_wechat_id, null);
        TextView copy = (TextView) dialoglayout2.findViewById(R.id.tv_copy_wechat);
        mIvHead = (CircleImageView) dialoglayout2.findViewById(R.id.iv_head);
        mIvQrcode = (ImageView) dialoglayout2.findViewById(R.id.iv_wechat_qrcode);
        mTvNickname = (TextView) dialoglayout2.findViewById(R.id.tv_nickname);
        mTvWechatCode = (TextView) dialoglayout2.findViewById(R.id.tv_wechat_id);
        ImageView close = (ImageView) dialoglayout2.findViewById(R.id.iv_close);
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The copy goes through the system clipboard service of the adapter's context.
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(mContext.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setText(wechat);
                mToast.show();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mShowWechatIdDialog.dismiss();
            }
        });
        mShowWechatIdDialog = new AlertDialog.Builder(mContext).create();
        mShowWechatIdDialog.setCancelable(false);
        mShowWechatIdDialog.setView(dialoglayout2);
    }

    // 显示 展示微信号的Dialog
    private void showShowWechatDialog(MeAddWechatBean.ListBean bean) {
        // Stored before the dialog opens so the copy button has this person's ID.
        wechat = bean.getWeixin();
        Glide.with(mContext).load(bean.getUpic()).into(mIvHead);
        Glide.with(mContext).load(bean.getWeixin_img()).into(mIvQrcode);
        mTvNickname.setText(bean.getUsername() + "的微信号");
        mTvWechatCode.setText(bean.getWeixin());
        // The window is sized after show(), so the dialog's own setup on showing does not replace
        // the width set below.
        mShowWechatIdDialog.show();
        // 为获取屏幕宽、高
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Window dialogWindow = mShowWechatIdDialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(R.drawable.corner5white);// 圆角白色背景
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // Width is the screen width minus CommonUtil.dip2px(100): if that returns 300 on a
        // 1080-pixel-wide screen, the dialog is 780 pixels wide and centred.
        lp.width = wm.getDefaultDisplay().getWidth() - CommonUtil.dip2px(100); // 宽度
        dialogWindow.setAttributes(lp);
    }

    // 显示 未绑定微信的Dialog
    private void showNoBindWechatDialog() {
        // Sized the same way as the ID dialog: shown first, then made screen width minus
        // dip2px(100) and centred.
        mNoBindWechatDialog.show();
        // 为获取屏幕宽、高
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Window dialogWindow = mNoBindWechatDialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(R.drawable.corner5white);// 圆角白色背景
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.width = wm.getDefaultDisplay().getWidth() - CommonUtil.dip2px(100); // 宽度
        dialogWindow.setAttributes(lp);
    }

    // 判断是否绑定微信
    private void ifBindWechat(final MeAddWechatBean.ListBean bean) {
        // Sends the current user's id, not the tapped person's; Retrofit runs the callback on the
        // Android main thread, so it can show dialogs directly.
        Http.getInstance().create(GongxiangdanshenAPI.class).ifBindWechat(EvdeRelApp.getUserId())
                .enqueue(new Callback<IfBindWechatBean>() {
                    @Override
                    public void onResponse(Call<IfBindWechatBean> call, Response<IfBindWechatBean> response) {
                        // A returnvalue other than "true" shows nothing, so the tap gives no
                        // visible result.
                        if (response.body() != null && "true".equals(response.body().getReturnvalue())) {
                            // 已绑定
                            if (response.body().getBind_wx().equals("yes")) {
                                // bind_wx "yes" opens the ID dialog for the tapped row; any other
                                // value opens the bind prompt.
                                showShowWechatDialog(bean);
                            } else {
                                // 未绑定
                                showNoBindWechatDialog();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<IfBindWechatBean> call, Throwable t) {
                        // A network failure only shows a toast, and no dialog opens.
                        Toast.makeText(mContext, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
