package com.evderel.adapter.weibo;

import android.content.Context;

import com.evderel.R;
import com.evderel.adapter.CommonAdapter;
import com.evderel.adapter.ViewHolder;

import java.util.List;

/**
 * 搜索历史的Adapter: the words searched before, in the hot words' item layout without their flag.
 */
public class HistorySearchGvAdapter extends CommonAdapter<String> {

    public HistorySearchGvAdapter(Context context, List<String> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, String word) {
        holder.setText(R.id.tv_content, word);
        holder.setVisible(R.id.iv_flag, false);
    }
}
