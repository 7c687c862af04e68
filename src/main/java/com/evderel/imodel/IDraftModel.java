/*
 * Contract for draft and program uploads. Each operation takes its listener last and reports
 * either a bean or an Exception through that listener's two methods.
 */
package com.evderel.imodel;

import com.evderel.bean.DraftBean;
import com.evderel.bean.ResultBean;

public interface IDraftModel {
    void draft(String title,String userId,String draftUrl,OnDraft listener);
    interface OnDraft{
        void onDraftSuccess(DraftBean result);
        void onDraftFailed(Exception e);
    }

    /**
     * Takes a draftId alongside the draft URL, while draft itself returns its result as a
     * DraftBean.
     */
    void programUpload(String userId,String draftUrl,String draftId,OnProgramUpload listener);
    interface OnProgramUpload{
        void onProgramUploadSuccess(ResultBean result);
        void onProgramUploadFailed(Exception e);
    }

    /**
     * All seven values, duration included, are Strings, so any number parsing or checking falls to
     * the implementation.
     */
    void programDirectUpload(String albumId, String duration,String programUrl,String userId,String programTitle,String programImg,
                             String programIntroduct,OnProgramDirectUpload listener);
    interface OnProgramDirectUpload{
        void onProgramDirectUploadSuccess(ResultBean resultBean);
        void onProgramDirectUploadFailed(Exception e);
    }
}
