// Stand-in for Umeng share's UMImage: an image (url or resource) attached to a share.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private String mUrl;
    private int mResId;

    public UMImage(Context context, String url) {
        mUrl = url;
    }

    public UMImage(Context context, int resId) {
        mResId = resId;
    }
}
