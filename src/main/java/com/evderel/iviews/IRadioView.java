/*
 * View contract for albums and podcast permissions: String getters supply the paging, user, album,
 * podcast and program inputs, and seven callbacks each receive one bean, from album lists and
 * album info to the create, apply and delete outcomes.
 */
package com.evderel.iviews;

import com.evderel.bean.AlbumInfoBean;
import com.evderel.bean.AlbumListBean;
import com.evderel.bean.PodcastPermissionsBean;
import com.evderel.bean.ResultBean;
import com.evderel.core.mvp.MvpView;

public interface IRadioView extends MvpView {


    public void albumListSuccess(AlbumListBean albumListBean);

    public void createNewAlbumSuccess(ResultBean resultBean);

    public void podcastPermissionsSuccess(PodcastPermissionsBean permissionsBean);

    public void applyPodcastSuccess(ResultBean resultBean);

    public void albumInfoSuccess(AlbumInfoBean albumInfoBean);

    public String getPageNo();

    public String getPageSize();

    public String getUserId_2();

    public String getAlbumInfo();

    public String getAlbumPicture();

    public String getAlbumName();

    /**
     * The podcast picture, name, type and info come from their own getters, apart from the album
     * picture, name and info getters above, so an implementation must answer each set separately.
     */
    public String getPodcastPicture();

    public String getPodcastName();

    public String getPodcastType();

    public String getPodcastInfo();

    public String getAlbumId();

    public void deleteAlbumSuccess(ResultBean resultBean);

    public void deleteProgramSuccess(ResultBean resultBean);

    public String getProgramId();

}
