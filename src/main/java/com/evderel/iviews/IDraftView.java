/*
 * View contract for drafts: String getters supply the user, album, paging, audio, picture, time,
 * name, draft and file-size values, while three callbacks receive a DraftBean or one of two
 * ResultBean outcomes.
 */
package com.evderel.iviews;

import com.evderel.bean.DraftBean;
import com.evderel.bean.ResultBean;
import com.evderel.core.mvp.MvpView;

public interface IDraftView extends MvpView {

    public void  draftSuccess(DraftBean draftBean);

    public void programUploadSuccess(ResultBean resultBean);

    public void programDirectUploadSuccess(ResultBean resultBean);

    public String getUserId_2();

    public String getAlbumId();

    /**
     * Paging values are passed as strings rather than numbers, like every other getter in this
     * interface.
     */
    public String getPageSize();

    public String getPageNo();

    public String getAudioUrl();

    public String getFmPic();

    public String getTime();

    public String getProgramName();

    public String getDraftId();

    String getFileSize();
}
