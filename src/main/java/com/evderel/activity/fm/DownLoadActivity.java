/*
 * Shows an album's tracks for download, reports free external storage and the size of the download
 * folder, and marks tracks already saved. onCreate creates the folders, asks the server for the
 * album named by the "albid" extra (page 1, up to 50 tracks), then sets up the file downloader
 * with this activity as its status listener. When the reply arrives, a per-track state list starts
 * at 0 and becomes 2 for each track whose title plus ".mp3" exists in the download folder; the
 * adapter gets that same list. loadProgram, the adapter callback, restarts a track's download by
 * URL; on completion the file is renamed to the title, its state set to 2 and the used-space label
 * refreshed.
 */
package com.evderel.activity.fm;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evderel.R;
import com.evderel.adapter.fm.DownLoadLvAdapter;
import com.evderel.http.Http;
import com.evderel.http.api.FMAPI;
import com.evderel.javabean.fm.ZhuanjiInfoBean;
import com.evderel.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloadConfiguration;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DownLoadActivity extends AppCompatActivity implements View.OnClickListener, DownLoadLvAdapter.IGetUsedSpace ,
        OnFileDownloadStatusListener{

    private ImageView mIvBack;
    private ListView mLv;
    private TextView mTvUsedSpace;
    private TextView mTvRemainSpace;

    /**
     * Download folder inside mRoot; both are created in initData and the downloader saves files
     * here.
     */
    private File mCache;
    private File mRoot;
    /**
     * Parallel to mList by index: 0 means no file found, 2 means the title's .mp3 is on disk; the
     * adapter holds this same list, so changes show after notifyDataSetChanged.
     */
    private ArrayList<Integer> mState;
    private ZhuanjiInfoBean bean;
    private List<ZhuanjiInfoBean.ListBean> mList;
    private DownLoadLvAdapter mAdapter;

    /**
     * Holds the position last passed to loadProgram.
     */
    private int downLoadingIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down_load);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        // initData must run before initFileDownloader, because it creates mCache, which the
        // downloader uses as its folder.
        initView();
        initData();
        initFileDownloader();
        setEvent();
    }


    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mLv = (ListView) findViewById(R.id.lv_download);
        mTvUsedSpace = (TextView) findViewById(R.id.tv_used_space);
        mTvRemainSpace = (TextView) findViewById(R.id.tv_remain_space);
    }

    private void initData() {
        mRoot = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "queqiaozl");
        mCache = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "queqiaozl" + File.separator + "FMDownload");
        if (!mRoot.exists()) {
            mRoot.mkdir();
        }
        if (!mCache.exists()) {
            mCache.mkdir();
        }
        mList = new ArrayList<>();
        String sdcardState = Environment.getExternalStorageState();
        if (sdcardState.equals(Environment.MEDIA_MOUNTED)) {
            float remainSDCardSpace = getRemainSDCardSpace();
            // Free space comes in decimal megabytes: 2500 shows as "2.50G", 850 as "850.00M".
            mTvRemainSpace.setText(remainSDCardSpace > 1000 ? String.format("%.2f",remainSDCardSpace / 1000) + "G" : String.format("%.2f",remainSDCardSpace) + "M");
            // getUsedSpace returns bytes; the long division by 1000 drops the remainder before the
            // float, so 3,500,000 bytes gives 3500 and shows "3.50M".
            float usedSpace = getUsedSpace(mCache) / 1000;
            mTvUsedSpace.setText(usedSpace > 1000 ? String.format("%.2f",usedSpace / 1000) + "M" : String.format("%.2f",usedSpace) + "K");
        } else {
            // On a missing or unmounted card both labels keep their layout text, but the track
            // list is still requested below.
            ToastUtils.showShort(this, "SD卡异常，请检查SD卡！");
        }

        loadData();
    }

    private void setEvent() {
        mIvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back: {
                finish();
            }
            break;
        }
    }

    private void loadData() {
        Intent intent = getIntent();
        // parseInt throws if the "albid" extra is missing or not a number, so the caller must pass
        // it as a numeric string.
        Http.getInstance().create(FMAPI.class)
                .zhuanjiInfo(Integer.parseInt(intent.getStringExtra("albid")), 1, 50)
                .enqueue(new Callback<ZhuanjiInfoBean>() {
                    @Override
                    public void onResponse(Call<ZhuanjiInfoBean> call, Response<ZhuanjiInfoBean> response) {
                        // body() is null for a non-success HTTP reply, which is caught by the
                        // check below.
                        bean = response.body();
                        if (bean == null || bean.getList() == null) {
                            ToastUtils.showShort(DownLoadActivity.this, "未知错误");
                            return;
                        }
                        // Rebuilt on every reply, one 0 entry per returned track, before
                        // getProgramState marks the saved ones.
                        mState = new ArrayList<>();
                        for (int i=0;i<bean.getList().size();i++) {
                            mState.add(0);
                        }
                        // Only a "true" return value fills the list; otherwise the list stays
                        // empty and no message is shown.
                        if (bean.getReturnvalue().equals("true")) {
                            mList.addAll(bean.getList());
                            mAdapter = new DownLoadLvAdapter(DownLoadActivity.this,mList,getProgramState(mCache),DownLoadActivity.this);
                            mLv.setAdapter(mAdapter);
                        }
                    }

                    @Override
                    public void onFailure(Call<ZhuanjiInfoBean> call, Throwable t) {
                        ToastUtils.showShort(DownLoadActivity.this, "网络异常");
                    }
                });
    }

    /**
     * Below API 18 both values stay 0, so the result is 0. Example: 500,000 free blocks of 4096
     * bytes give 2,048,000,000 / 1000 / 1000 = 2048.
     */
    private long getRemainSDCardSpace(){
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long availableBlocks = 0;
        long blockSize = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            availableBlocks = stat.getAvailableBlocksLong();
            blockSize = stat.getBlockSizeLong();
        }
        return availableBlocks * blockSize / 1000L / 1000L;
    }

    @Override
    public void loadProgram(int position) {
        // Recorded before the download starts.
        downLoadingIndex = position;
        FileDownloader.reStart(mList.get(position).getVideo_url());
    }

    /**
     * Sums file lengths in bytes, recursing into subfolders; listFiles returns null when dir is
     * not a readable directory, which counts as 0.
     */
    private long getUsedSpace(File dir) {
        long size = 0;
        File[] files = dir.listFiles();
        if (files == null) {
            return size;
        }

        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                size = size + getUsedSpace(files[i]);
            } else {
                size = size + files[i].length();
            }
        }
        return size;
    }

    /**
     * Matches each plain file in dir against every track title plus ".mp3" and sets all matching
     * indices to 2; subfolders are skipped. It updates and returns the shared mState itself.
     */
    private ArrayList<Integer> getProgramState(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return mState;
        }
        for (int i=0;i<files.length;i++) {
            if (!files[i].isDirectory()) {
                String name = files[i].getName();
                for (int j=0;j<mState.size();j++) {
                    if (name.equals(mList.get(j).getBtitle() + ".mp3")) {
                        mState.set(j,2);
                    }
                }
            }
        }
        return mState;
    }


    private void initFileDownloader() {
        FileDownloadConfiguration.Builder builder = new FileDownloadConfiguration.Builder(this);
        // 配置下载文件保存的文件夹
        builder.configFileDownloadDir(mCache.getPath());
        // 配置同时允许下载的最大任务数
        builder.configDownloadTaskSize(5);
        // 配置失败时尝试重试的次数
        builder.configRetryDownloadTimes(3);
        // 配置连接网络的超时时间
        builder.configConnectTimeout(15000);
        FileDownloadConfiguration configuration = builder.build();

        // Every later reStart and rename call in this class relies on this configuration.
        FileDownloader.init(configuration);

        FileDownloader.registerDownloadStatusListener(this);
    }

    /**
     * Only the completed and failed callbacks act; the other status callbacks are left empty.
     */
    @Override
    public void onFileDownloadStatusWaiting(DownloadFileInfo downloadFileInfo) {

    }

    @Override
    public void onFileDownloadStatusPreparing(DownloadFileInfo downloadFileInfo) {

    }

    @Override
    public void onFileDownloadStatusPrepared(DownloadFileInfo downloadFileInfo) {

    }

    @Override
    public void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo, float downloadSpeed, long remainingTime) {

    }

    @Override
    public void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo) {
    }

    @Override
    public void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo) {
        ToastUtils.showShort(this,"下载完成！");
        // Maps the finished URL back to its list position; URLs not in mList return early with no
        // state change.
        int index = indexOfUrl(downloadFileInfo.getUrl());
        if (index < 0) {
            return;
        }
        // Gives the file the title + ".mp3" name that getProgramState looks for, so the track is
        // marked as saved when the screen opens again.
        FileDownloader.rename(mList.get(index).getVideo_url(),mList.get(index).getBtitle() + ".mp3",true,null);
        // The value 2 matches the "on disk" state from getProgramState.
        mState.set(index,2);
        mAdapter.notifyDataSetChanged();
        // Measured after the rename, using the same byte-to-K/M conversion as initData.
        float usedSpace = getUsedSpace(mCache) / 1000;
        mTvUsedSpace.setText(usedSpace > 1000 ? String.format("%.2f",usedSpace / 1000) + "M" : String.format("%.2f",usedSpace) + "K");
    }

    @Override
    public void onFileDownloadStatusFailed(String url, DownloadFileInfo downloadFileInfo, OnFileDownloadStatusListener.FileDownloadStatusFailReason failReason) {
        String failType = failReason.getType();
        failReason.getUrl();
        if (OnFileDownloadStatusListener.FileDownloadStatusFailReason.TYPE_URL_ILLEGAL.equals(failType)) {
            // 下载失败是因为url错误
            ToastUtils.showShort(this,"下载链接错误");
        } else if (OnFileDownloadStatusListener.FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_IS_FULL.equals(failType)) {
            // 下载失败是因为存储空间不足
            ToastUtils.showShort(this,"存储空间不足");
        } else if (OnFileDownloadStatusListener.FileDownloadStatusFailReason.TYPE_NETWORK_DENIED.equals(failType)){
            // 下载失败是因为网络错误
            ToastUtils.showShort(this,"网络异常");
        } else if (OnFileDownloadStatusListener.FileDownloadStatusFailReason.TYPE_NETWORK_TIMEOUT.equals(failType)) {
            // 下载失败是因为网络超时
            ToastUtils.showShort(this,"网络连接超时");
        } else {
            // 下载失败是因为未知错误
            ToastUtils.showShort(this,"未知错误");
        }
    }

    /**
     * Linear search returning the first track whose URL equals url, or -1 when none does.
     */
    private int indexOfUrl(String url) {
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getVideo_url().equals(url)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the downloader from calling back into this activity once it is destroyed.
        FileDownloader.unregisterDownloadStatusListener(this);
    }
}
