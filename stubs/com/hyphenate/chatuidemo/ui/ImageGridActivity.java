// Stand-in for the Hyphenate demo app's ImageGridActivity: lists the device's videos; the one
// tapped is returned as extras "path" (file) and "dur" (seconds).
package com.hyphenate.chatuidemo.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a plain list of names and lengths, whereas the demo app's own screen is a grid of video
 * thumbnails.
 */
public class ImageGridActivity extends Activity {
    private final List<String> mPaths = new ArrayList<>();
    private final List<Integer> mDurations = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> labels = new ArrayList<>();
        String[] columns = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.DISPLAY_NAME};
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns,
                    null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                int seconds = (int) (cursor.getLong(1) / 1000);
                mPaths.add(cursor.getString(0));
                mDurations.add(seconds);
                labels.add(cursor.getString(2) + "  " + seconds + "\"");
            }
        } catch (SecurityException e) {
            // No permission to read videos: the list stays empty.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, new Intent().putExtra("path", mPaths.get(position))
                        .putExtra("dur", (int) mDurations.get(position)));
                finish();
            }
        });
        setContentView(listView);
    }
}
