/*
 * Lists downloaded files as ListView rows, each showing the name and size read from the File
 * itself. A file deleted since the list was built shows 0.00M, since File.length returns 0 for it.
 */
package com.evderel.adapter.mine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evderel.R;

import java.io.File;
import java.util.List;

/**
 * Rows of my downloaded programs: the file's name and size.
 */
public class MyDownloadAdapter extends BaseAdapter {

    private Context mContext;
    private List<File> mFiles;

    public MyDownloadAdapter(Context context, List<File> files) {
        mContext = context;
        mFiles = files;
    }

    @Override
    public int getCount() {
        return mFiles.size();
    }

    @Override
    public File getItem(int position) {
        return mFiles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.lvitem_my_download, null);
        }
        // Size is shown in decimal megabytes with two decimals: 2,500,000 bytes gives 2.50M.
        // String.format uses the default locale, so some locales print 2,50M.
        File file = mFiles.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(file.getName());
        ((TextView) convertView.findViewById(R.id.tv_size)).setText(String.format("%.2fM", file.length() / 1000f / 1000f));
        return convertView;
    }
}
