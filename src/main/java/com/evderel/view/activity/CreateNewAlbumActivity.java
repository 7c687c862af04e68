/*
 * Lets a user make an album in three steps. Tapping the cover opens the system image picker, and
 * the picked file's path is uploaded through UpLoadImagePresenter. A successful upload stores the
 * returned picture URL and shows it in the cover view. The commit button then checks the cover URL
 * and the name and asks RadioPresenter to create the album. A "true" result closes the screen. The
 * getter methods give the presenters the user id, name, introduction, cover URL, file path and the
 * upload constants.
 */
package com.evderel.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evderel.R;
import com.evderel.bean.AlbumInfoBean;
import com.evderel.bean.AlbumListBean;
import com.evderel.bean.PodcastPermissionsBean;
import com.evderel.bean.ResultBean;
import com.evderel.core.BaseAppCompatActivity;
import com.evderel.iviews.IRadioView;
import com.evderel.iviews.IUploadImageView;
import com.evderel.javabean.mine.UploadImageBean;
import com.evderel.presenter.RadioPresenter;
import com.evderel.presenter.UpLoadImagePresenter;
import com.evderel.util.CommonUtil;
import com.evderel.util.ConstantUtils;
import com.evderel.util.SharedPrefUtil;
import com.evderel.util.ToastUtils;
import com.evderel.widget.LoadingDialog;

import java.util.Collections;
import java.util.List;

/**
 * 新建专辑: a cover picked from the phone and uploaded, a name and an introduction. Started with
 * no extras by MyRadioActivity and UploadProgramActivity, which list the new album on resuming.
 */
public class CreateNewAlbumActivity extends BaseAppCompatActivity implements IRadioView, IUploadImageView {

    /**
     * The request code that links onActivityResult to the cover picker.
     */
    private static final int PICK_COVER = 1;

    private ImageView ivAlbumCover;
    private EditText etAlbumName;
    private EditText etAlbumInfo;
    private RadioPresenter mPresenter;
    private UpLoadImagePresenter mUpLoadImagePresenter;
    private LoadingDialog mLoadingDialog;
    /**
     * Read once in initData. It is an empty string when no user id is saved.
     */
    private String userId;
    /**
     * The local file path of the picked image, which getImageFile hands to the upload.
     */
    private String coverPath;
    /**
     * Set only by a successful upload. commit refuses to continue while it is empty.
     */
    private String albumPictureUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_new_album;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ivAlbumCover = (ImageView) findViewById(R.id.iv_album_cover);
        etAlbumName = (EditText) findViewById(R.id.et_album_name);
        etAlbumInfo = (EditText) findViewById(R.id.et_album_info);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.pc_new_album);
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    protected void initListeners() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivAlbumCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_COVER);
            }
        });
        findViewById(R.id.btn_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    @Override
    protected void initData() {
        mPresenter = new RadioPresenter(this);
        mPresenter.attachView(this);
        mUpLoadImagePresenter = new UpLoadImagePresenter(this);
        mUpLoadImagePresenter.attachView(this);
        // Taken from the settings through SharedPrefUtil, with "" as the default.
        userId = SharedPrefUtil.getString(getApplicationContext(), "user_id", "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns RESULT_CANCELED or null data, and then nothing changes.
        if (requestCode == PICK_COVER && resultCode == Activity.RESULT_OK && data != null) {
            // The picked Uri is turned into a file path for the upload. A null path counts as
            // unreadable and stops here, before any dialog is shown.
            coverPath = CommonUtil.getPath(this, data.getData());
            if (coverPath == null) {
                ToastUtils.showShort(this, "图片读取错误");
                return;
            }
            // The dialog stays up until uploadImageSuccess or onFailure dismisses it.
            loadingDialog();
            mUpLoadImagePresenter.uploadImage();
        }
    }

    private void commit() {
        // The checks run in order: the cover first, then the name. The introduction is optional
        // and is not checked.
        if (TextUtils.isEmpty(albumPictureUrl)) {
            ToastUtils.showShort(this, "请上传专辑封面！");
        } else if (TextUtils.isEmpty(getAlbumName())) {
            ToastUtils.showShort(this, "请输入专辑名称！");
        } else {
            loadingDialog();
            mPresenter.createNewAlbum();
        }
    }

    private void loadingDialog() {
        // Each call makes a new dialog, and the field keeps only the latest. The callbacks dismiss
        // whichever dialog was shown last.
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.setText(R.string.loading);
        // A touch outside closes the dialog, but the request already running goes on.
        mLoadingDialog.setCancelEnable(true);
        mLoadingDialog.show();
    }

    @Override
    public void createNewAlbumSuccess(ResultBean result) {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        ToastUtils.showShort(this, result.getMsg());
        if (result.getReturnvalue().equals("true")) {
            finish();
        }
    }

    @Override
    public void uploadImageSuccess(UploadImageBean result) {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        ToastUtils.showShort(this, result.getMsg());
        if (result.getReturnvalue().equals("true")) {
            // A failed upload leaves albumPictureUrl as it was, so a cover from an earlier upload
            // still counts for commit.
            albumPictureUrl = result.getPicurl();
            // The cover is center-cropped into the view. If the URL cannot be loaded, the app icon
            // is shown.
            Glide.with(this).load(albumPictureUrl).centerCrop().error(R.mipmap.ic_appicon).into(ivAlbumCover);
        }
    }

    @Override
    public void onFailure(String failedMessage) {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public String getUserId_2() {
        return userId;
    }

    @Override
    public String getAlbumName() {
        // The name is trimmed, so a name of only spaces is empty and commit rejects it.
        return etAlbumName.getText().toString().trim();
    }

    @Override
    public String getAlbumInfo() {
        return etAlbumInfo.getText().toString().trim();
    }

    @Override
    public String getAlbumPicture() {
        return albumPictureUrl;
    }

    @Override
    public List<String> getImageFile() {
        // The upload is given a one-element list holding the picked file's path.
        return Collections.singletonList(coverPath);
    }

    @Override
    public String getUpFlag() {
        // These fixed constants are sent with the cover upload.
        return ConstantUtils.UP_FLAG_ALBUM_COVER;
    }

    @Override
    public String getImgWidth() {
        return ConstantUtils.CROP_PICTURE_WIDTH;
    }

    @Override
    public String getImgHeight() {
        return ConstantUtils.CROP_PICTURE_HEIGHT;
    }

    /**
     * The IRadioView callbacks for other screens' requests are empty here.
     */
    @Override
    public void albumListSuccess(AlbumListBean albumListBean) {
    }

    @Override
    public void podcastPermissionsSuccess(PodcastPermissionsBean permissionsBean) {
    }

    @Override
    public void applyPodcastSuccess(ResultBean resultBean) {
    }

    @Override
    public void albumInfoSuccess(AlbumInfoBean albumInfoBean) {
    }

    @Override
    public void deleteAlbumSuccess(ResultBean resultBean) {
    }

    @Override
    public void deleteProgramSuccess(ResultBean resultBean) {
    }

    /**
     * The IRadioView getters that album creation does not fill return null.
     */
    @Override
    public String getPageNo() {
        return null;
    }

    @Override
    public String getPageSize() {
        return null;
    }

    @Override
    public String getPodcastPicture() {
        return null;
    }

    @Override
    public String getPodcastName() {
        return null;
    }

    @Override
    public String getPodcastType() {
        return null;
    }

    @Override
    public String getPodcastInfo() {
        return null;
    }

    @Override
    public String getAlbumId() {
        return null;
    }

    @Override
    public String getProgramId() {
        return null;
    }
}
