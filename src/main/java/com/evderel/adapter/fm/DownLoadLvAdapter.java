/*
 * Lists an album's programs for download and tracks each row's download state in a list of
 * integers kept parallel to the data list: 2 shows the downloaded label, 1 shows the downloading
 * label, and any other value shows the download button. Tapping the button checks external
 * storage, marks the row as 1, redraws the list and hands the position to the IGetUsedSpace
 * callback, which does the loading. Because the states list is stored by reference, the caller and
 * the adapter see the same state changes.
 */
package com.evderel.adapter.fm;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evderel.R;
import com.evderel.base.MyBaseAdapter;
import com.evderel.javabean.fm.ZhuanjiInfoBean;
import com.evderel.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载lv 适配器
 */

public class DownLoadLvAdapter extends MyBaseAdapter<ZhuanjiInfoBean.ListBean> {

    /**
     * Holds the holder of the row bound most recently; getView reassigns it on every call, so it
     * only refers to the current row inside that call.
     */
    private ViewHolder mViewHolder;
    private List<Integer> mStates;
    private IGetUsedSpace mIGetUsedSpace;

    /**
     * states needs one entry per item in list, because getView indexes both with the same
     * position; a shorter states list throws IndexOutOfBoundsException, and a null entry throws
     * when it is unboxed for the comparison.
     */
    public DownLoadLvAdapter(Context context, List<ZhuanjiInfoBean.ListBean> list, ArrayList<Integer> states, IGetUsedSpace getUsedSpace) {
        super(context, list);
        mIGetUsedSpace = getUsedSpace;
        mStates = states;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_lv_download, null);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        mViewHolder.mTvName.setText(mList.get(position).getBtitle());
        mViewHolder.mTvLength.setText(mList.get(position).getLongtime());
        mViewHolder.mTvSize.setText(mList.get(position).getFile_size());
        // Views are reset to the not-downloaded look before the state checks, because a recycled
        // row may still show the labels of another position.
        mViewHolder.mIvDownload.setVisibility(View.VISIBLE);
        mViewHolder.mTvDownloading.setVisibility(View.GONE);
        mViewHolder.mTvDownloaded.setVisibility(View.GONE);
        // 已下载节目，即 state 为 2
        if (mStates.get(position) == 2) {
            mViewHolder.mIvDownload.setVisibility(View.GONE);
            mViewHolder.mTvDownloading.setVisibility(View.GONE);
            mViewHolder.mTvDownloaded.setVisibility(View.VISIBLE);
        }

        // 正在下载节目，即 state 为 1
        if (mStates.get(position) == 1) {
            mViewHolder.mIvDownload.setVisibility(View.GONE);
            mViewHolder.mTvDownloading.setVisibility(View.VISIBLE);
        }

        // 加载节目
        mViewHolder.mIvDownload.setOnClickListener(v -> {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                ToastUtils.showShort(mContext, "开始下载 " + mList.get(position).getBtitle());
                mStates.set(position, 1);
                notifyDataSetChanged();
                mIGetUsedSpace.loadProgram(position);
            } else {
                ToastUtils.showShort(mContext, "SD卡异常！下载失败");
            }

        });

        return convertView;
    }

    public interface IGetUsedSpace {
        void loadProgram(int position);
    }


    public class ViewHolder {
        private ImageView mIvDownload;
        private ImageView mIvPlaying;
        private TextView mTvName;
        private TextView mTvSize;
        private TextView mTvLength;
        private TextView mTvDownloading;
        private TextView mTvDownloaded;

        public ViewHolder(View v) {
            mIvDownload = v.findViewById(R.id.iv_download);
            mIvPlaying = v.findViewById(R.id.iv_playingpic);
            mTvName = v.findViewById(R.id.tv_program_name);
            mTvSize = v.findViewById(R.id.tv_program_size);
            mTvLength = v.findViewById(R.id.tv_program_timelength);
            mTvDownloaded = v.findViewById(R.id.tv_downloaded);
            mTvDownloading = v.findViewById(R.id.tv_downloading);
        }
    }

}
