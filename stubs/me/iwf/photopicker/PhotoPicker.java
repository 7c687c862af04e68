// Stand-in for the PhotoPicker library's PhotoPicker: starts PhotoPickerActivity for a result.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

public class PhotoPicker {

    public static final int REQUEST_CODE = 233;
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";

    static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    static final String EXTRA_SHOW_GIF = "SHOW_GIF";

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {

        private final Intent mExtras = new Intent();

        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            mExtras.putExtra(EXTRA_MAX_COUNT, photoCount);
            return this;
        }

        // The stand-in picker has no camera entry and no preview: these two are accepted only.
        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            return this;
        }

        public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
            return this;
        }

        public PhotoPickerBuilder setShowGif(boolean showGif) {
            mExtras.putExtra(EXTRA_SHOW_GIF, showGif);
            return this;
        }

        public void start(Activity activity, int requestCode) {
            Intent intent = new Intent(activity, PhotoPickerActivity.class);
            intent.putExtras(mExtras);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
