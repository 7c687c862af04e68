/*
 * Builds a dialog without a title, holding a spinner and a text beside it in a horizontal row.
 * Callers set the text, show the dialog while work runs, and dismiss it when the work ends.
 * setCancelEnable decides whether a touch outside closes it.
 */
package com.evderel.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Small dialog with a spinner and a message, shown while a request runs.
 */
public class LoadingDialog extends Dialog {
    private final TextView mText;

    public LoadingDialog(Context context) {
        super(context);
        // requestWindowFeature must come before setContentView. Calling it after the content is
        // set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16dp of padding, converted to pixels for this screen.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.addView(new ProgressBar(context));
        mText = new TextView(context);
        // Only the left side is padded, which puts a gap between the spinner and the text.
        mText.setPadding(pad, 0, 0, 0);
        root.addView(mText);
        setContentView(root);
    }

    public void setText(String text) {
        mText.setText(text);
    }

    public void setText(int resId) {
        mText.setText(resId);
    }

    /**
     * Whether a touch outside the dialog closes it.
     */
    public void setCancelEnable(boolean enable) {
        // This sets only whether an outside touch closes the dialog. Whether the back key closes
        // it is left as it is.
        setCanceledOnTouchOutside(enable);
    }
}
