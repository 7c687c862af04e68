/*
 * Shows a video message as its local thumbnail, with a play mark and the duration laid over the
 * bottom-right corner.
 */
package com.evderel.chatrow;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVideoMessageBody;

import java.io.File;

/** A video: its thumbnail with its length. */
public class MyChatRowVideo extends MyChatRow {

    public MyChatRowVideo(Context context, EMMessage message, int position, BaseAdapter adapter, String head) {
        super(context, message, position, adapter, head);
    }

    @Override
    protected View createContent() {
        EMVideoMessageBody body = (EMVideoMessageBody) mMessage.getBody();
        // A FrameLayout stacks its children, so the label added second draws on top of the
        // thumbnail.
        FrameLayout frame = new FrameLayout(getContext());
        ImageView thumb = new ImageView(getContext());
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(getContext()).load(new File(body.getLocalThumb())).into(thumb);
        frame.addView(thumb, new FrameLayout.LayoutParams(dp(120), dp(160)));
        TextView length = new TextView(getContext());
        // For a duration of 12 this reads as the play sign, a space, then 12 followed by two
        // apostrophes.
        length.setText("\u25B6 " + body.getDuration() + "''");
        length.setTextColor(Color.WHITE);
        // An ARGB color with alpha 0x80, about half opaque, keeps the white text readable over any
        // thumbnail.
        length.setBackgroundColor(0x80000000);
        frame.addView(length, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
        return frame;
    }
}
