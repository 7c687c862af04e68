/*
 * Bridges the draft view and DraftModelImpl for three requests: uploading a program directly,
 * uploading an existing draft, and listing drafts a page at a time. Each method pulls its
 * arguments from mMvpView when called and passes them along with an anonymous listener. That
 * listener hands a success bean straight to the matching view method, or sends onFailure a prefix
 * plus e.toString(). No state is kept between calls, so the methods may run in any order.
 */
package com.evderel.presenter;

import android.content.Context;
import android.os.Handler;

import com.evderel.bean.DraftBean;
import com.evderel.bean.ResultBean;
import com.evderel.core.mvp.BasePresenter;
import com.evderel.imodel.IDraftModel;
import com.evderel.imodel.Impl.DraftModelImpl;
import com.evderel.iviews.IDraftView;

public class DraftPresenter extends BasePresenter<IDraftView> {

    private Context mContext;
    private Handler mHandler;
    private DraftModelImpl mDraftModel = new DraftModelImpl();

    /**
     * The no-argument Handler constructor ties mHandler to the calling thread's Looper and throws
     * if that thread has none, so construct this presenter on such a thread, for example the main
     * thread.
     */
    public DraftPresenter(Context context) {
        this.mContext = context;
        mHandler = new Handler();
    }

    //草稿箱直接上传节目
    public void programUploadDirect() {
        mDraftModel.programDirectUpload(mMvpView.getUserId_2(), mMvpView.getAlbumId(), mMvpView.getFmPic(), mMvpView.getProgramName(), mMvpView.getAudioUrl(), mMvpView.getTime(), mMvpView.getFileSize(), new IDraftModel.OnProgramDirectUpload() {
            @Override
            public void onProgramDirectUploadSuccess(final ResultBean result) {
                mMvpView.programDirectUploadSuccess(result);
            }

            @Override
            public void onProgramDirectUploadFailed(final Exception e) {
                // This is the same failure text programUpload uses, so onFailure alone cannot tell
                // which of the two uploads failed.
                mMvpView.onFailure("上传节目失败" + e.toString());
            }
        });
    }

    //草稿箱上传节目
    public void programUpload() {
        mDraftModel.programUpload(mMvpView.getUserId_2(), mMvpView.getAlbumId(), mMvpView.getDraftId(), new IDraftModel.OnProgramUpload() {
            @Override
            public void onProgramUploadSuccess(final ResultBean result) {
                mMvpView.programUploadSuccess(result);
            }

            @Override
            public void onProgramUploadFailed(final Exception e) {
                mMvpView.onFailure("上传节目失败" + e.toString());
            }
        });
    }

    //查找草稿箱节目
    public void draft() {
        mDraftModel.draft(mMvpView.getUserId_2(), mMvpView.getPageSize(), mMvpView.getPageNo(), new IDraftModel.OnDraft() {

            @Override
            public void onDraftSuccess(final DraftBean result) {
                mMvpView.draftSuccess(result);
            }

            @Override
            public void onDraftFailed(final Exception e) {
                mMvpView.onFailure("查找我的草稿箱失败" + e.toString());
            }
        });
    }
}
