/*
 * Shows an image message as a 120 by 160 dp picture, which Glide loads from the message body's
 * local file.
 */
package com.evderel.chatrow;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMMessage;

import java.io.File;

/** A picture, shown from its file. */
public class MyChatRowImage extends MyChatRow {

    public MyChatRowImage(Context context, EMMessage message, int position, BaseAdapter adapter, String head) {
        super(context, message, position, adapter, head);
    }

    @Override
    protected View createContent() {
        ImageView image = new ImageView(getContext());
        image.setLayoutParams(new LayoutParams(dp(120), dp(160)));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Reads the local path, so the picture appears only when the file is on the device;
        // center-crop fills the box and trims the overflow.
        Glide.with(getContext()).load(new File(((EMFileMessageBody) mMessage.getBody()).getLocalUrl())).into(image);
        return image;
    }
}
