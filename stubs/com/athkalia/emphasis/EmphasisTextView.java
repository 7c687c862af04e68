// Stand-in for athkalia Emphasis's EmphasisTextView: a TextView that colours every occurrence of a given text.
package com.athkalia.emphasis;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class EmphasisTextView extends TextView {
    private String mTextToHighlight;
    private int mHighlightColor;
    private HighlightMode mHighlightMode = HighlightMode.TEXT;

    public EmphasisTextView(Context context) {
        super(context);
    }

    public EmphasisTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextToHighlight(String text) {
        mTextToHighlight = text;
    }

    /** Takes a colour resource id. */
    public void setTextHighlightColor(int colorRes) {
        mHighlightColor = ContextCompat.getColor(getContext(), colorRes);
    }

    /**
     * The mode is stored but highlight() ignores it and always colours the text itself; in the
     * Emphasis library, HighlightMode.BACKGROUND colours the background behind each match instead.
     */
    public void setHighlightMode(HighlightMode mode) {
        mHighlightMode = mode;
    }

    /** Colours each occurrence of the text to highlight in the current text. */
    public void highlight() {
        CharSequence text = getText();
        if (TextUtils.isEmpty(mTextToHighlight) || TextUtils.isEmpty(text)) {
            return;
        }
        String plain = text.toString();
        SpannableString spannable = new SpannableString(plain);
        int from = plain.indexOf(mTextToHighlight);
        while (from >= 0) {
            int to = from + mTextToHighlight.length();
            spannable.setSpan(new ForegroundColorSpan(mHighlightColor), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = plain.indexOf(mTextToHighlight, to);
        }
        setText(spannable);
    }
}
