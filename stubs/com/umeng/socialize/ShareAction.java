// Stand-in for Umeng share's ShareAction: hands title, text and link to Android's share chooser.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * The platform set here picks no app and only goes back to the listener; the user picks the target
 * in the chooser.
 */
public class ShareAction {

    private final Activity mActivity;
    private SHARE_MEDIA mPlatform;
    private String mText;
    private String mTitle;
    private String mTargetUrl;
    private UMImage mMedia;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        mText = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        mTitle = title;
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        mTargetUrl = url;
        return this;
    }

    // The image is kept but not sent: the share intent is text/plain.
    public ShareAction withMedia(UMImage image) {
        mMedia = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public void share() {
        StringBuilder text = new StringBuilder();
        if (mText != null) {
            text.append(mText);
        }
        if (mTargetUrl != null) {
            text.append(text.length() > 0 ? "\n" : "").append(mTargetUrl);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        if (mTitle != null) {
            send.putExtra(Intent.EXTRA_SUBJECT, mTitle);
        }
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        try {
            mActivity.startActivity(Intent.createChooser(send, mTitle));
        } catch (RuntimeException e) {
            if (mListener != null) {
                mListener.onError(mPlatform, e);
            }
            return;
        }
        // Reported as soon as the chooser opens, before any share finishes, and onCancel never
        // fires.
        if (mListener != null) {
            mListener.onResult(mPlatform);
        }
    }
}
