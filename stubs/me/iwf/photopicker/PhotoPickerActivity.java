// Stand-in for the PhotoPicker library's picker screen: the device's pictures (MediaStore) as a checkable list.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows the device's pictures by file name in one flat list, whereas the library's picker shows a
 * grid of thumbnails that can be narrowed by folder.
 */
public class PhotoPickerActivity extends Activity {

    private final ArrayList<String> mPaths = new ArrayList<>();
    private ListView mListView;
    private Button mBtnDone;
    private int mMaxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMaxCount = getIntent().getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 9);
        loadPhotos(getIntent().getBooleanExtra(PhotoPicker.EXTRA_SHOW_GIF, false));

        ArrayList<String> names = new ArrayList<>();
        for (String path : mPaths) {
            names.add(new File(path).getName());
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mBtnDone = new Button(this);
        mBtnDone.setOnClickListener(v -> done());
        root.addView(mBtnDone);
        mListView = new ListView(this);
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            if (mListView.isItemChecked(position) && mListView.getCheckedItemCount() > mMaxCount) {
                mListView.setItemChecked(position, false);
                Toast.makeText(this, "最多选择" + mMaxCount + "张", Toast.LENGTH_SHORT).show();
            }
            updateDone();
        });
        root.addView(mListView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateDone();
    }

    /** Newest first; gifs only when asked for. No permission means an empty list. */
    private void loadPhotos(boolean showGif) {
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE};
        try (Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                String path = c.getString(0);
                if (path != null && (showGif || !"image/gif".equals(c.getString(1)))) {
                    mPaths.add(path);
                }
            }
        } catch (SecurityException e) {
            Toast.makeText(this, "无法读取相册", Toast.LENGTH_SHORT).show();
        }
    }

    private void updateDone() {
        mBtnDone.setText("完成(" + mListView.getCheckedItemCount() + "/" + mMaxCount + ")");
    }

    private void done() {
        ArrayList<String> selected = new ArrayList<>();
        SparseBooleanArray checked = mListView.getCheckedItemPositions();
        for (int i = 0; i < mPaths.size(); i++) {
            if (checked.get(i)) {
                selected.add(mPaths.get(i));
            }
        }
        if (selected.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, selected));
        }
        finish();
    }
}
