/*
 * Builds a title-less dialog with three text rows at the bottom of the screen: camera, album and
 * cancel. Each row dismisses the dialog first. The first two then call their listener if one is
 * set, and the listeners are set by the caller after the dialog is built. A listener that is never
 * set makes its row only close the dialog.
 */
package com.evderel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bottom sheet offering a photo from the camera or from the album.
 */
public class SelectUserIconDialog extends Dialog {
    /**
     * Both listeners are optional. They are read when a row is clicked, so setting one after the
     * dialog is built still works.
     */
    private DialogCameraListener mCameraListener;
    private DialogAlbumListener mAlbumListener;

    /**
     * @param type callers pass 1; it selects nothing here
     */
    public SelectUserIconDialog(Context context, int type) {
        super(context);
        // This must come before setContentView, or it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(item("拍照", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the callback runs, so anything the callback opens
                // appears without the sheet behind it.
                dismiss();
                if (mCameraListener != null) {
                    mCameraListener.camera();
                }
            }
        }));
        root.addView(item("从手机相册选择", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mAlbumListener != null) {
                    mAlbumListener.album();
                }
            }
        }));
        root.addView(item("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog and calls no listener.
                dismiss();
            }
        }));
        setContentView(root);
        // The window is set up after setContentView: it is pinned to the bottom edge.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Full width and only as tall as the three rows.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private TextView item(String text, View.OnClickListener listener) {
        TextView tv = new TextView(getContext());
        // Each row gets 14dp of padding on every side, converted to pixels.
        int pad = (int) (14 * getContext().getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        // setTextSize with one argument uses sp, so the text follows the user's font size.
        tv.setTextSize(16);
        tv.setText(text);
        tv.setOnClickListener(listener);
        return tv;
    }

    public void setDialogCameraListener(DialogCameraListener listener) {
        mCameraListener = listener;
    }

    public void setDialogAlbumListener(DialogAlbumListener listener) {
        mAlbumListener = listener;
    }

    public interface DialogCameraListener {
        void camera();
    }

    public interface DialogAlbumListener {
        void album();
    }
}
