package com.evderel.util;

import android.content.ContentUris;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evderel.R;

import java.io.Closeable;
import java.io.IOException;

public class CommonUtil {

    /** dp to px by the system display density. */
    public static int dip2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** Level badge for a member step: "1" ordinary up to "6" crown; anything else counts as "1". */
    public static int getLevelImage(String step) {
        if (step == null) {
            return R.mipmap.ic_step_1;
        }
        switch (step) {
            case "2":
                return R.mipmap.ic_step_2;
            case "3":
                return R.mipmap.ic_step_3;
            case "4":
                return R.mipmap.ic_step_4;
            case "5":
                return R.mipmap.ic_step_5;
            case "6":
                return R.mipmap.ic_step_6;
            default:
                return R.mipmap.ic_step_1;
        }
    }

    /** File path of a picked file or media item; null when it has none. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            // Document id "image:12" names a row of the matching media table.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            Uri table = "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    : "audio".equals(split[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            uri = ContentUris.withAppendedId(table, Long.parseLong(split[1]));
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }

    /** Wraps an html fragment so its images fit the WebView's width. */
    public static String getNewContent(String html) {
        return "<html><head><meta name=\"viewport\" content=\"width=device-width\">"
                + "<style>img{max-width:100%;height:auto;}</style></head><body>"
                + html + "</body></html>";
    }

    /** A w x h frame of the video at path; kind is a MediaStore.Images.Thumbnails kind. */
    public static Bitmap getVideoThumbnail(String path, int w, int h, int kind) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, kind);
        return ThumbnailUtils.extractThumbnail(bitmap, w, h, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    /** Loads url into the view, showing placeholderRes meanwhile and on failure. */
    public static void loadImage(int placeholderRes, ImageView imageView, String url) {
        Glide.with(imageView.getContext()).load(url).placeholder(placeholderRes).error(placeholderRes).into(imageView);
    }

    /** Closes a stream that may be null; a failed close is only logged. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
