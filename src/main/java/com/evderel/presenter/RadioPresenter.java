/*
 * Routes seven podcast-management requests from the radio view to RadioModelImpl. These are
 * deleting a program or album, checking and applying for podcast status, creating an album, and
 * fetching album details or the user's album list by page. Each public method gathers its
 * arguments from mMvpView when invoked and hands them to the model with an anonymous callback. It
 * then forwards either the success bean unchanged or an onFailure message made of a Chinese prefix
 * plus e.toString(). Nothing is cached between calls.
 */
package com.evderel.presenter;

import android.content.Context;
import android.os.Handler;

import com.evderel.bean.AlbumInfoBean;
import com.evderel.bean.AlbumListBean;
import com.evderel.bean.PodcastPermissionsBean;
import com.evderel.bean.ResultBean;
import com.evderel.core.mvp.BasePresenter;
import com.evderel.imodel.IRadioModel;
import com.evderel.imodel.Impl.RadioModelImpl;
import com.evderel.iviews.IRadioView;

public class RadioPresenter extends BasePresenter<IRadioView> {

    private Context mContext;
    private Handler mHandler;
    private RadioModelImpl mRadioModel = new RadioModelImpl();

    /**
     * The no-argument Handler constructor requires a Looper on the constructing thread, so build
     * the presenter on such a thread.
     */
    public RadioPresenter(Context context) {
        this.mContext = context;
        mHandler = new Handler();
    }

    //删除节目
    public void deleteProgram() {
        mRadioModel.deleteProgram(mMvpView.getUserId_2(), mMvpView.getProgramId(), new IRadioModel.OnDeleteProgram() {
            @Override
            public void onDeleteProgramSuccess(final ResultBean result) {
                mMvpView.deleteProgramSuccess(result);
            }

            @Override
            public void onDeleteProgramFailed(final Exception e) {
                mMvpView.onFailure("删除节目失败" + e.toString());
            }
        });
    }

    //删除专辑
    public void deleteAlbum() {
        // The album id comes before the user id here, whereas deleteProgram passes the user id
        // first.
        mRadioModel.deleteAlbum(mMvpView.getAlbumId(), mMvpView.getUserId_2(), new IRadioModel.OnDeleteAlubm() {
            @Override
            public void onDeleteAlbumSuccess(final ResultBean result) {

                mMvpView.deleteAlbumSuccess(result);
            }

            @Override
            public void onDeleteAlbumFailed(final Exception e) {
                mMvpView.onFailure("删除订单失败" + e.toString());
            }
        });
    }

    //查找是否申请播客
    public void podcastPermissions() {
        mRadioModel.podcastPermissions(mMvpView.getUserId_2(), new IRadioModel.OnPodcastPermissions() {
            @Override
            public void onPodcastPermissionsSuccess(final PodcastPermissionsBean result) {
                mMvpView.podcastPermissionsSuccess(result);
            }

            @Override
            public void onPodcastPermissionsFailed(final Exception e) {
                mMvpView.onFailure("查找是否申请播客失败" + e.toString());
            }
        });
    }

    //申请播客
    public void applyPodcast() {
        // All four podcast fields are read from the view in one go; nothing here checks them, so
        // null values pass straight to the model.
        mRadioModel.applyPodcast(mMvpView.getUserId_2(), mMvpView.getPodcastType(), mMvpView.getPodcastName(), mMvpView.getPodcastInfo(), mMvpView.getPodcastPicture(), new IRadioModel.OnApplyPodcast() {
            @Override
            public void onApplyPodcastSuccess(final ResultBean result) {
                mMvpView.applyPodcastSuccess(result);
            }

            @Override
            public void onApplyPodcastFailed(final Exception e) {
                mMvpView.onFailure("申请播客失败" + e.toString());
            }
        });
    }

    //播客新建专辑
    public void createNewAlbum() {
        // The view method is named createNewAlbum, but the model method and listener use
        // createAlbum, so search for both names when tracing this request.
        mRadioModel.createAlbum(mMvpView.getUserId_2(), mMvpView.getAlbumName(), mMvpView.getAlbumInfo(), mMvpView.getAlbumPicture(), new IRadioModel.OnCreateAlbum() {
            @Override
            public void onCreateAlbumSuccess(final ResultBean result) {
                mMvpView.createNewAlbumSuccess(result);
            }

            @Override
            public void onCreateAlbumFailed(final Exception e) {
                mMvpView.onFailure("申请专辑失败" + e.toString());
            }
        });
    }

    //查看专辑详情
    public void albumInfo() {
        // Album details are paged as well: the view's page size and number travel with the album
        // id, and the view advances pages itself.
        mRadioModel.albumInfo(mMvpView.getAlbumId(), mMvpView.getPageSize(), mMvpView.getPageNo(), new IRadioModel.OnAlbumInfo() {
            @Override
            public void onAlbumInfoSuccess(final AlbumInfoBean result) {
                mMvpView.albumInfoSuccess(result);
            }

            @Override
            public void onAlbumInfoFailed(final Exception e) {
                mMvpView.onFailure("查看专辑详情失败" + e.toString());
            }
        });
    }

    //播客申请专辑列表
    public void albumList() {
        // Lists albums for the user returned by getUserId_2, paged the same way as albumInfo.
        mRadioModel.albumList(mMvpView.getUserId_2(), mMvpView.getPageSize(), mMvpView.getPageNo(), new IRadioModel.OnAlbumList() {
            @Override
            public void onAlbumListSuccess(final AlbumListBean result) {

                mMvpView.albumListSuccess(result);
            }

            @Override
            public void onAlbumListFailed(final Exception e) {
                mMvpView.onFailure("申请我的专辑列表失败" + e.toString());
            }
        });
    }
}
