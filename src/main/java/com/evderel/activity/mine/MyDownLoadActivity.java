/*
 * Lists the files saved under the queqiaozl/FMDownload folder of external storage, shows the free
 * device space and that folder's total size, opens a tapped file in LocalPlayActivity and deletes
 * a long-pressed one through a popup. initView builds the popup, creates the folders, fills the
 * two size labels and loads the file list into mFiles, which the adapter, the click handlers and
 * the delete branch all index by position; initView must therefore run before initEvent and before
 * any click. selectIndex carries the long-pressed position from onItemLongClick to the delete
 * button handled in onClick.
 */
package com.evderel.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evderel.R;
import com.evderel.adapter.mine.MyDownloadAdapter;
import com.evderel.base.BaseActivity;
import com.evderel.base.ContentPage;
import com.evderel.util.ToastUtils;
import com.evderel.view.activity.LocalPlayActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:我的下载界面
 */

public class MyDownLoadActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemLongClickListener {
    private ListView mLv;
    private File mRoot;
    private List<File> mFiles;
    private MyDownloadAdapter mAdapter;
    private TextView mTvUsedSpace;
    private TextView mTvRemainSpace;
    private View mPopView;
    private PopupWindow mPopupWindow;
    /**
     * -1 means no row has been long-pressed yet; the delete branch skips removal while it holds
     * that value.
     */
    private int selectIndex = -1;
    private File mCache;
    private ImageView mIvBack;

    @Override
    protected void activityOnCreate(Bundle savedInstanceState) {

    }

    @Override
    protected View initTitleView() {
        return View.inflate(mActivity, R.layout.title_base_mine,null);
    }

    @Override
    protected View initContentLayout() {
        return View.inflate(mActivity, R.layout.activity_my_download,null);
    }

    @Override
    protected void initTitle() {
        TextView tv_title = (TextView) mTitleView.findViewById(R.id.tv_title);
        tv_title.setText("我的下载");
    }

    @Override
    protected void initView() {
        mPopView = View.inflate(this, R.layout.popwindow_delete_program, null);
        mPopupWindow = new PopupWindow(mPopView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tvDelete= (TextView) mPopView.findViewById(R.id.tv_delete);
        tvDelete.setOnClickListener(this);

        mIvBack = (ImageView) mTitleView.findViewById(R.id.iv_back);

        mLv = (ListView) mContentView.findViewById(R.id.lv_download);

        mTvUsedSpace = (TextView) mContentView.findViewById(R.id.tv_used_space);
        mTvRemainSpace = (TextView) mContentView.findViewById(R.id.tv_remain_space);

        // mRoot is created before mCache because mkdir makes only the last folder and fails when
        // its parent is missing.
        mRoot=new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "queqiaozl");
        mCache=new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "queqiaozl"+File.separator+"FMDownload");
        if (!mRoot.exists()){
            mRoot.mkdir();
        }

        if (!mCache.exists()){
            mCache.mkdir();
        }

        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // The value is in units of 1,000,000 bytes; above 1000 it is shown in G, so 2500
            // becomes "2.50G" and 800 becomes "800.00M".
            float remainSDCardSpace = getRemainSDCardSpace();
            mTvRemainSpace.setText(remainSDCardSpace>1000?String.format("%.2f",remainSDCardSpace/1000f)+"G":String.format("%.2f",remainSDCardSpace)+"M");
            // The integer division runs before the float conversion, so the figure is whole
            // thousands of bytes: 1,234,567 bytes gives 1234, shown as "1.23M", and anything under
            // 1000 bytes shows "0.00K".
            float usedSpace=getUsedSpace(mCache)/1000;
            mTvUsedSpace.setText(usedSpace>1000?String.format("%.2f",usedSpace/1000f)+"M":String.format("%.2f",usedSpace)+"K");
        }else {
            ToastUtils.showShort(this,"SD卡异常，请检查SD卡！");
        }

        mFiles = getDownloadedProgram(mCache);
        mAdapter =new MyDownloadAdapter(this,mFiles);
        mLv.setAdapter(mAdapter);
    }

    @Override
    protected void initEvent() {
        mIvBack.setOnClickListener(this);

        mLv.setOnItemLongClickListener(this);

        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                       @Override
                                       public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            Intent intent=new Intent(MyDownLoadActivity.this, LocalPlayActivity.class);
                                            // The position is looked up in mFiles, so that list
                                            // must stay in the same order the adapter shows.
                                            intent.putExtra("file_path",mFiles.get(position).getPath());
                                           intent.putExtra("file_name",mFiles.get(position).getName());
                                            startActivity(intent);
                                       }
        });
    }

    @Override
    protected ContentPage.RequestState onLoad() {
        // Nothing is fetched here; the page reports success at once because all its data comes
        // from local storage in initView.
        return ContentPage.RequestState.STATE_SUCCESS;
    }

    /**
     * 获取sd卡的剩余空间大小
     * @return SD卡剩余空间大小  单位为兆
     */
    private long getRemainSDCardSpace() {

        //获取SD卡目录
        File path = Environment.getExternalStorageDirectory();
        StatFs statfs = new StatFs(path.getPath());
        long blocks=0;
        long blockSize=0;
        // The long-returning StatFs getters need API 18; on older systems blocks and blockSize
        // stay 0, so the method returns 0.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blocks = statfs.getAvailableBlocksLong();  //获取块的数量
            blockSize = statfs.getBlockSizeLong();   //获取块的大小
        }
        long  size = blocks * blockSize;  //获取到剩余存储器的大小
        //需要将这个计算出来的值格式化为xx.xM或xx.xxG这种格式
        return size/1000/1000;
    }

    /**
     * 获取APP已占用的缓存空间大小,单位是字节
     * @param file APP的缓存路径
     * @return 总大小
     */
    private long getUsedSpace(File file){
        long size = 0;
        // listFiles returns null for a non-directory or on an I/O error, which then counts as 0
        // bytes.
        File[] fileList = file.listFiles();

        if (fileList != null) {
            for (int i=0;i<fileList.length;i++){
                if (fileList[i].isDirectory()){
                    // Subfolders are summed recursively, so the total covers the whole tree below
                    // the given folder.
                    size = size+getUsedSpace(fileList[i]);
                }else {
                    size = size+fileList[i].length();
                }
            }
        }
        // This logs once per directory visited, including each recursive level, not just the final
        // total.
        Log.e("getUsedSpace: ",size+"B");
        return size;
    }

    /**
     * 启动MyDownloadActivity
     * @param activity 上下文
     */
    public static void intent(Activity activity){
        // The intent carries no extras because this screen reads none.
        Intent intent=new Intent();
        intent.setClass(activity,MyDownLoadActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_delete:
                if (selectIndex !=-1){
                    // The row leaves the list only when File.delete succeeds; a non-empty folder
                    // or a failed delete leaves both the list and the view unchanged.
                    if (mFiles.get(selectIndex).delete()) {
                        mFiles.remove(selectIndex);
                        mAdapter.notifyDataSetChanged();
                    }
                }
                // The size label is recomputed from disk after every delete attempt, using the
                // same thousand-based units as initView.
                float usedSpace=getUsedSpace(mCache)/1000;
                mTvUsedSpace.setText(usedSpace>1000? String.format("%.2f",usedSpace/1000f)+"M": String.format("%.2f",usedSpace)+"K");
                mPopupWindow.dismiss();
                break;
        }
    }

    /**
     *获取已下载的节目
     */
    private ArrayList<File> getDownloadedProgram(File file){
        // Only direct children are listed, folders included, in whatever order listFiles returns;
        // a missing folder yields an empty list.
        File[] files = file.listFiles();
        ArrayList<File> list = new ArrayList<>();
        if (files != null) {
            for (int i=0;i<files.length;i++){
                list.add(files[i]);
            }
        }
        return list;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        selectIndex =position;
        // Focus plus a background drawable let the popup close on an outside touch or a back
        // press.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.showAsDropDown(view,550,-80);
        // Returning true consumes the long press so the item click that opens the player does not
        // also fire.
        return true;
    }
}
