/*
 * Lists AddMeWechatBean.ListBean rows whose action buttons depend on a type code fixed at
 * construction, and runs the server calls behind those buttons. Agreeing first asks the server
 * whether the current user has a bound wechat id. On "yes" it sends the accept request; otherwise
 * it shows a dialog that leads to MyWechatActivity. Rejecting sends its request at once. The look
 * button runs the same bind check and then shows a dialog with the other user's id and QR image.
 * Both dialogs and the copy Toast are built once in the constructor and reused, and their shared
 * view fields are refilled before each showing.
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
import com.evderel.javabean.GeneralBean;
import com.evderel.javabean.gongxiangdanshen.AddMeWechatBean;
import com.evderel.javabean.gongxiangdanshen.IfBindWechatBean;
import com.evderel.util.CommonUtil;
import com.evderel.util.ToastUtils;
import com.evderel.widget.CircleImageView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LvAddMeAdapter extends CommonAdapter<AddMeWechatBean.ListBean> {

    /**
     * Picks the button set in convert: 1 shows agree and reject, 10 shows only the look button,
     * and any other value shows none.
     */
    private int type;
    /**
     * Shown when the bind check answers anything but "yes". Its single button opens
     * MyWechatActivity.
     */
    private AlertDialog mNoBindWechatDialog;
    /**
     * Shows another user's wechat id and QR code. It is built once and refilled by
     * showShowWechatDialog.
     */
    private AlertDialog mShowWechatIdDialog;
    /**
     * Views inside mShowWechatIdDialog's layout. They are looked up once in initDialog and
     * overwritten for each bean shown.
     */
    private CircleImageView mIvHead;
    private ImageView mIvQrcode;
    private TextView mTvNickname;
    private TextView mTvWechatCode;
    /**
     * Id of the bean last shown in the dialog. The copy button reads this field, so it must be set
     * before the dialog appears.
     */
    private String wechat;
    /**
     * Built once, centered, and reused for every copy tap.
     */
    private Toast mToast;

    public LvAddMeAdapter(Context context, List<AddMeWechatBean.ListBean> datas, int layoutId, int type) {
        super(context, datas, layoutId);
        this.type = type;
        // The dialogs are built here once per adapter, so the clicks of every row share the same
        // two dialogs.
        initDialog();
        mToast = Toast.makeText(mContext, "微信号已复制到剪贴板", Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.CENTER, 0, 0);
    }

    @Override
    public void convert(ViewHolder holder, final AddMeWechatBean.ListBean bean) {
        // Every branch sets all five buttons, so the result depends only on type and never on the
        // view's earlier state.
        if (type == 1) {
            holder.setVisible(R.id.tv_agree, true);
            holder.setVisible(R.id.tv_reject, true);
            holder.setVisible(R.id.tv_look_wechat_number, false);
            holder.setVisible(R.id.tv_look, false);
            holder.setVisible(R.id.tv_apply_again, false);
        } else if (type == 10) {
            holder.setVisible(R.id.tv_agree, false);
            holder.setVisible(R.id.tv_reject, false);
            holder.setVisible(R.id.tv_look_wechat_number, true);
            holder.setVisible(R.id.tv_look, false);
            holder.setVisible(R.id.tv_apply_again, false);
        } else {
            holder.setVisible(R.id.tv_agree, false);
            holder.setVisible(R.id.tv_reject, false);
            holder.setVisible(R.id.tv_look_wechat_number, false);
            holder.setVisible(R.id.tv_look, false);
            holder.setVisible(R.id.tv_apply_again, false);
        }
        // These three views are the same for every type.
        holder.setVisible(R.id.tv_type, true);
        holder.setVisible(R.id.tv_date, true);
        holder.setVisible(R.id.ll_info, false);

        Glide.with(mContext).load(bean.getUpic()).into((CircleImageView) holder.getView(R.id.iv_head));
        holder.setText(R.id.tv_nickname, bean.getUsername());
        holder.setText(R.id.tv_date, bean.getIndbdate());
        holder.setText(R.id.tv_type, bean.getRemark());

        // Accepting depends on the current user's bind state, which is checked on the server at
        // each click rather than cached.
        holder.setOnClickListener(R.id.tv_agree, new View.OnClickListener() {
            /**
             * 接受
             */
            @Override
            public void onClick(View v) {
                Http.getInstance().create(GongxiangdanshenAPI.class).ifBindWechat(EvdeRelApp.getUserId()).enqueue(new Callback<IfBindWechatBean>() {
                    @Override
                    public void onResponse(Call<IfBindWechatBean> call, Response<IfBindWechatBean> response) {
                        // If the body is missing or its returnvalue is not "true", nothing
                        // happens. The bind flag is read only after this check passes.
                        if (response.body() != null && "true".equals(response.body().getReturnvalue())) {
                            // The holder's position is read when the answer arrives and passed on
                            // as the index accept removes. The bean id must be a numeric string,
                            // because it is parsed to int.
                            if (response.body().getBind_wx().equals("yes"))
                                accept(EvdeRelApp.getUserId(), Integer.parseInt(bean.getId()), holder.getPosition());
                            else {
                                showNoBindWechatDialog();
                            }
                        }
                    }

                    // Network failures are ignored, and the row stays as it was.
                    @Override
                    public void onFailure(Call<IfBindWechatBean> call, Throwable t) {

                    }
                });

            }
        });

        holder.setOnClickListener(R.id.tv_reject, new View.OnClickListener() {
            /**
             * 拒绝
             */
            @Override
            public void onClick(View v) {
                // Unlike accept, reject needs no bind check and sends its request immediately.
                reject(EvdeRelApp.getUserId(), Integer.parseInt(bean.getId()), holder.getPosition());
            }
        });

        holder.setOnClickListener(R.id.tv_look_wechat_number, new View.OnClickListener() {
            /**
             * 查看微信号
             */
            @Override
            public void onClick(View v) {
                // Runs the same bind check as accept, but on "yes" it opens the id dialog for this
                // bean instead of sending a request.
                ifBindWechat(bean);
            }
        });
    }

    /**
     * 初始化dialog
     */
    private void initDialog() {
        //没有绑定微信Dialog
        View dialogLayout1 = View.inflate(mContext, R.layout.dialog_no_bind_wechat, null);
        TextView know = (TextView) dialogLayout1.findViewById(R.id.tv_know);
        // The button starts MyWechatActivity and then dismisses the dialog, which is the only way
        // this dialog closes.
        know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, MyWechatActivity.class));
                mNoBindWechatDialog.dismiss();
            }
        });
        mNoBindWechatDialog = new AlertDialog.Builder(mContext).create();
        // Because the dialog is not cancelable, the back key and outside touches do not close it;
        // only its own button does.
        mNoBindWechatDialog.setCancelable(false);
        mNoBindWechatDialog.setView(dialogLayout1);

        View dialogLayout2 = View.inflate(mContext, R.layout.dialog_show_wechat_id, null);
        TextView copy = (TextView) dialogLayout2.findViewById(R.id.tv_copy_wechat);
        mIvHead = (CircleImageView) dialogLayout2.findViewById(R.id.iv_head);
        mIvQrcode = (ImageView) dialogLayout2.findViewById(R.id.iv_wechat_qrcode);
        mTvNickname = (TextView) dialogLayout2.findViewById(R.id.tv_nickname);
        mTvWechatCode = (TextView) dialogLayout2.findViewById(R.id.tv_wechat_id);
        ImageView close = (ImageView) dialogLayout2.findViewById(R.id.iv_close);
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies whatever wechat holds at tap time, which is the id of the bean last
                // passed to showShowWechatDialog.
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(wechat);
                mToast.show();
            }
        });
        // The close icon is the only way out, because the dialog is made non-cancelable below.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShowWechatIdDialog.dismiss();
            }
        });
        mShowWechatIdDialog = new AlertDialog.Builder(mContext).create();
        mShowWechatIdDialog.setCancelable(false);
        mShowWechatIdDialog.setView(dialogLayout2);
    }

    /**
     * 显示查看微信dialog
     */
    private void showShowWechatDialog(AddMeWechatBean.ListBean bean) {
        // This field must be set before show, because the copy listener reads it rather than the
        // bean.
        wechat = bean.getWeixin();
        Glide.with(mContext).load(bean.getUpic()).into(mIvHead);
        Glide.with(mContext).load(bean.getWeixin_img()).into(mIvQrcode);
        mTvNickname.setText(bean.getUsername() + "的微信号");
        mTvWechatCode.setText(bean.getWeixin());

        // Background, gravity and width are applied to the dialog's window after show(), and again
        // on every call.
        mShowWechatIdDialog.show();

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Window dialogWindow = mShowWechatIdDialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(R.drawable.corner5white);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // The width is the screen width minus CommonUtil.dip2px(100). If that call returns 300 on
        // a 1080-pixel-wide screen, the dialog is 780 pixels wide.
        lp.width = wm.getDefaultDisplay().getWidth() - CommonUtil.dip2px(100);
        dialogWindow.setAttributes(lp);
    }

    /**
     * 显示没有绑定微信dialog
     */
    private void showNoBindWechatDialog() {
        // Uses the same window styling and width rule as showShowWechatDialog, applied again on
        // each show.
        mNoBindWechatDialog.show();

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Window dialogWindow = mNoBindWechatDialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(R.drawable.corner5white);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.width = wm.getDefaultDisplay().getWidth() - CommonUtil.dip2px(100);
        dialogWindow.setAttributes(lp);
    }

    /**
     * 接受
     */
    private void accept(int uid, int id, final int position) {
        // The position is the index captured when the bind check returned. The row is removed only
        // after the server confirms.
        Http.getInstance().create(GongxiangdanshenAPI.class).acceptWechatApply(uid, id)
                .enqueue(new Callback<GeneralBean>() {
                    @Override
                    public void onResponse(Call<GeneralBean> call, Response<GeneralBean> response) {
                        // Only a body whose returnvalue is "true" changes the list. Any other
                        // answer, or a failure, leaves the list unchanged.
                        if (response.body() != null && "true".equals(response.body().getReturnvalue())) {
                            ToastUtils.showShort(mContext, "已接受");
                            // Removes the row from the inherited mDatas list and redraws the whole
                            // list, so the rows below move up by one.
                            mDatas.remove(position);
                            notifyDataSetChanged();
                            // Sends the "refresh_data" action so that any registered receiver can
                            // reload its own data after the change.
                            mContext.sendBroadcast(new Intent("refresh_data"));
                        }
                    }

                    @Override
                    public void onFailure(Call<GeneralBean> call, Throwable t) {

                    }
                });
    }

    /**
     * 拒绝
     */
    private void reject(int uid, int id, final int position) {
        // Works like accept, except for the endpoint called and the toast text.
        Http.getInstance().create(GongxiangdanshenAPI.class).rejectWechatApply(uid, id)
                .enqueue(new Callback<GeneralBean>() {
                    @Override
                    public void onResponse(Call<GeneralBean> call, Response<GeneralBean> response) {
                        if (response.body() != null && "true".equals(response.body().getReturnvalue())) {
                            ToastUtils.showShort(mContext, "已拒绝");
                            // Removes the row from the inherited mDatas list and redraws the whole
                            // list, so the rows below move up by one.
                            mDatas.remove(position);
                            notifyDataSetChanged();
                            mContext.sendBroadcast(new Intent("refresh_data"));
                        }
                    }

                    @Override
                    public void onFailure(Call<GeneralBean> call, Throwable t) {

                    }
                });
    }

    /**
     * 微信是否绑定
     */
    private void ifBindWechat(final AddMeWechatBean.ListBean bean) {
        // On "yes" this opens the id dialog for this bean; otherwise it opens the no-bind dialog.
        // A failed call or a returnvalue other than "true" shows nothing.
        Http.getInstance().create(GongxiangdanshenAPI.class).ifBindWechat(EvdeRelApp.getUserId()).enqueue(new Callback<IfBindWechatBean>() {
            @Override
            public void onResponse(Call<IfBindWechatBean> call, Response<IfBindWechatBean> response) {
                if (response.body() != null && "true".equals(response.body().getReturnvalue())) {
                    if (response.body().getBind_wx().equals("yes"))
                        showShowWechatDialog(bean);
                    else
                        showNoBindWechatDialog();
                }
            }

            @Override
            public void onFailure(Call<IfBindWechatBean> call, Throwable t) {

            }
        });
    }

}
