/*
 * Shows a swipeable set of zoomable photos whose URLs come from the "pohotUrl" extra, opening at
 * the "position" extra, and lets a long press save the shown photo to external storage. onCreate
 * builds one ZoomImageView per URL up front and loads each with Glide, and VpAdapter hands these
 * same views to the ViewPager. A long press builds a popup bound to that photo's index; its
 * download button creates the folders, configures FileDownloader and starts the download. The
 * activity registers itself as download status listener once, reports completion or failure by
 * toast, and unregisters in onDestroy.
 */
package com.evderel.activity.weibo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evderel.R;
import com.evderel.util.ToastUtils;
import com.evderel.widget.ZoomImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloadConfiguration;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;

/*微博照片展示*/
public class WeiboPhotoShowActivity extends Activity implements ViewPager.OnPageChangeListener, OnFileDownloadStatusListener {
    private ViewPager mViewPager;
    private List<View> mList;
    /**
     * Read with .length right after the Intent lookup, so the extra must be present.
     */
    private String[] mPhotoUrl;
    private TextView mTvCurrent;
    private TextView mTvSum;
    private PopupWindow mDownloadPicPop;
    private File mPicDir;
    private File mRootDir;
    /**
     * Keeps this activity from being registered with FileDownloader more than once across several
     * downloads, and tells onDestroy whether there is anything to unregister.
     */
    private boolean mListenerRegistered;

    @TargetApi(Build.VERSION_CODES.KITKAT)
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_weibo_photo_show);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        mViewPager = (ViewPager) findViewById(R.id.vp_avtivity_photo_show);
        mTvCurrent = (TextView) findViewById(R.id.tv_current);
        mTvSum = (TextView) findViewById(R.id.tv_sum);
        mList = new ArrayList<>();
        mPhotoUrl = getIntent().getStringArrayExtra("pohotUrl");

        // Index i in mList always matches index i in mPhotoUrl, which the long-press listener and
        // the adapter both rely on.
        for (int i = 0; i < mPhotoUrl.length; i++) {
            final ZoomImageView iv = new ZoomImageView(this);
            iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Glide.with(this).load(mPhotoUrl[i]).fitCenter().into(iv);
            // Copies the loop index into a final local so the anonymous listener can capture it.
            final int finalI = i;
            iv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    //图片长按监听
                    initPop(finalI);
                    // A new popup is built on every long press and stored before showing, so the
                    // field and its download button always refer to the latest pressed photo.
                    mDownloadPicPop.showAtLocation(mViewPager, Gravity.BOTTOM, 0, 0);
                    return true;
                }
            });


            mList.add(i, iv);
        }
        mViewPager.setAdapter(new VpAdapter());
        // Both the pager and the counter fall back to index 0 without a "position" extra; the
        // counter is one-based, so position 2 with 5 URLs reads "3" and "/5".
        mViewPager.setCurrentItem(getIntent().getIntExtra("position", 0), false);
        mTvCurrent.setText(String.valueOf(getIntent().getIntExtra("position", 0) + 1));
        mTvSum.setText("/" + mPhotoUrl.length);

        // Attached after the initial setCurrentItem, so the first page number comes from the
        // setText above rather than from onPageSelected.
        mViewPager.setOnPageChangeListener(this);
    }

    /*下载图片的弹窗*/
    private void initPop(final int position) {
        View view = View.inflate(this, R.layout.pop_download_pic, null);
        TextView tvDownload = (TextView) view.findViewById(R.id.tv_download);
        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //下载图片
                downloadPic(position);
                mDownloadPicPop.dismiss();
            }
        });

        mDownloadPicPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDownloadPicPop.setAnimationStyle(R.style.Recommend_pop);
        // A background drawable together with focusability lets touches outside the popup and the
        // back key dismiss it.
        mDownloadPicPop.setBackgroundDrawable(new ColorDrawable());
        mDownloadPicPop.setFocusable(true);
    }

    /**
     * 初始化FileDownloader下载
     */
    private void initFileDownloader() {
        // 1.创建Builder
        FileDownloadConfiguration.Builder builder = new FileDownloadConfiguration.Builder(this);
        // 2.配置Builder
        // 配置下载文件保存的文件夹
        builder.configFileDownloadDir(mPicDir.getPath());
        // 配置同一时间最多几个下载任务在执行
        builder.configDownloadTaskSize(5);
        // 配置下载失败时尝试重试的次数
        builder.configRetryDownloadTimes(3);
        // 配置连接网络超时时间 ms
        builder.configConnectTimeout(15000);// 15秒

        // 3.使用配置文件初始化FileDownloader
        FileDownloadConfiguration configuration = builder.build();
        // Called again on every download with the same folder; mPicDir must already be set, which
        // downloadPic does just before calling this.
        FileDownloader.init(configuration);

        // 4.注册监听器
        if (!mListenerRegistered) {
            FileDownloader.registerDownloadStatusListener(this);
            mListenerRegistered = true;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters only what initFileDownloader registered, so an activity that never
        // downloaded skips this.
        if (mListenerRegistered) {
            FileDownloader.unregisterDownloadStatusListener(this);
            mListenerRegistered = false;
        }
        super.onDestroy();
    }

    /*下载图片*/
    private void downloadPic(int position) {
        //先判断SD卡是否存在
        if (Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            // 创建目录
            mRootDir = new File(Environment.getExternalStorageDirectory()
                    .getPath() + File.separator + "queqiaozl");
            mPicDir = new File(Environment.getExternalStorageDirectory()
                    .getPath() + File.separator + "queqiaozl" + File.separator + "image");

            // Root is created before the image folder because mkdir makes a single level and fails
            // when the parent is missing.
            if (!mRootDir.exists()) {
                mRootDir.mkdir();
            }
            if (!mPicDir.exists()) {
                mPicDir.mkdir();
            }
            // 开始下载
            initFileDownloader();
            // The URL at the pressed index is the download key; the completion callback renames
            // the file by that same URL.
            FileDownloader.start(mPhotoUrl[position]); //下载
        } else {
            ToastUtils.showShort(this, "SD卡异常，请检查SD卡！");
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        mTvCurrent.setText(String.valueOf(position + 1));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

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
        ToastUtils.showShort(this, "图片已保存至/queqiaozl/image");
        // Renames the finished file, found by its URL, to "image_" plus the current millisecond
        // time and ".jpg"; the toast above is shown before the rename is requested.
        FileDownloader.rename(downloadFileInfo.getUrl(), "image_" + System.currentTimeMillis() + ".jpg", true, null);
    }

    @Override
    public void onFileDownloadStatusFailed(String url, DownloadFileInfo downloadFileInfo, FileDownloadStatusFailReason failReason) {
        // The failure type is compared against four known types, each with its own toast; any
        // other type falls through to a generic message.
        String failType = failReason.getType();
        failReason.getUrl();
        // 如果下载失败原因是：URL 不合法
        if (FileDownloadStatusFailReason.TYPE_URL_ILLEGAL.equals(failType)) {
            ToastUtils.showShort(this, "下载链接错误");
        }
        // 如果下载失败原因是：存储空间不足
        else if (FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_IS_FULL.equals(failType)) {
            ToastUtils.showShort(this, "存储空间不足");
        }
        // 如果下载失败原因是：网络异常
        else if (FileDownloadStatusFailReason.TYPE_NETWORK_DENIED.equals(failType)) {
            ToastUtils.showShort(this, "网络异常");
        }
        // 如果下载失败原因是：网络超时
        else if (FileDownloadStatusFailReason.TYPE_NETWORK_TIMEOUT.equals(failType)) {
            ToastUtils.showShort(this, "网络连接超时");
        } else {
            ToastUtils.showShort(this, "未知错误");
        }
    }

    /**
     * Serves the prebuilt views from mList instead of creating any; the page object is the view
     * itself, which isViewFromObject matches by identity.
     */
    private class VpAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mList.get(position));
            return mList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removal only detaches the view from the container; it stays in mList, so
            // instantiateItem can add the same instance back when the page returns.
            container.removeView(mList.get(position));
        }
    }

}
