/*
 * An alert dialog with one fixed message and one button. It cannot be cancelled, so it stays up
 * until its button is pressed, and the button then calls the callback if one is set.
 */
package com.evderel.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Tells a viewer that the live stream has gone; its button hands over to the callback.
 */
public class NoPusherDialog extends AlertDialog {
    private NumDialogCallBackListener mListener;

    public NoPusherDialog(Context context) {
        super(context);
        setMessage("主播已断开连接，直播已结束");
        // Back and outside touches do not close the dialog. Only the button does.
        setCancelable(false);
        setButton(BUTTON_POSITIVE, "确定", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With no listener set, the button just closes the dialog, as AlertDialog buttons
                // do.
                if (mListener != null) {
                    mListener.callBack();
                }
            }
        });
    }

    public void setDialogCallBackListener(NumDialogCallBackListener listener) {
        mListener = listener;
    }

    public interface NumDialogCallBackListener {
        void callBack();
    }
}
