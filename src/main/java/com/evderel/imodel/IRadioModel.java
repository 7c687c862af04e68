/*
 * Contract for podcast and album operations: applying as a podcaster, checking permissions,
 * creating, listing, reading and deleting albums, and deleting programs. Each method reports
 * through its own nested listener, with a bean on success or an Exception on failure.
 */
package com.evderel.imodel;

import com.evderel.bean.AlbumInfoBean;
import com.evderel.bean.AlbumListBean;
import com.evderel.bean.PodcastPermissionsBean;
import com.evderel.bean.ResultBean;

public interface IRadioModel {
    /**
     * All five applicant details are plain Strings, and phone and cardId get no format checks at
     * this level.
     */
    void applyPodcast(String userId,String programmeName ,String programmeIntroduct,String cardId,String phone,OnApplyPodcast listener);
    interface OnApplyPodcast{
        void onApplyPodcastSuccess(ResultBean result);
        void onApplyPodcastFailed(Exception e);
    }

    void podcastPermissions(String userId,OnPodcastPermissions listener);
    interface OnPodcastPermissions{
        void onPodcastPermissionsSuccess(PodcastPermissionsBean result);
        void onPodcastPermissionsFailed(Exception e);
    }

    void createAlbum(String albumTitle, String albumIntroduct, String userId, String imageUrl, OnCreateAlbum listener);
    interface OnCreateAlbum{
        void onCreateAlbumSuccess(ResultBean result);
        void onCreateAlbumFailed(Exception e);
    }

    /**
     * limit and offset are Strings, so paging values pass through unparsed; albumInfo also takes
     * an offset.
     */
    void albumList(String userId,String limit,String offset,OnAlbumList listener);
    interface OnAlbumList{
        void onAlbumListSuccess(AlbumListBean result);
        void onAlbumListFailed(Exception e);
    }

    void albumInfo(String userId,String offset,String albumId,OnAlbumInfo listener);
    interface OnAlbumInfo{
        void onAlbumInfoSuccess(AlbumInfoBean result);
        void onAlbumInfoFailed(Exception e);
    }
    void deleteAlbum(String userId,String albumId,OnDeleteAlubm listener);
    interface OnDeleteAlubm{
        void onDeleteAlbumSuccess(ResultBean result);
        void onDeleteAlbumFailed(Exception e);
    }

    /**
     * Unlike deleteAlbum, the id being deleted comes before userId here, so check the argument
     * order at call sites.
     */
    void deleteProgram(String programId,String userId,OnDeleteProgram listener);
    interface OnDeleteProgram{
        void onDeleteProgramSuccess(ResultBean result);
        void onDeleteProgramFailed(Exception e);
    }
}
