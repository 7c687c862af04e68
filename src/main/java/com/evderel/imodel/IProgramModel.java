/*
 * Contract for program details, praise and messages. Each method pairs with a nested listener
 * whose success method gets a bean and whose failure method gets the Exception. ProgramInfoBean
 * and ProgramMessageBean carry the detail and message-list data, and the other operations return
 * only a ResultBean.
 */
package com.evderel.imodel;

import com.evderel.bean.ProgramInfoBean;
import com.evderel.bean.ProgramMessageBean;
import com.evderel.bean.ResultBean;

public interface IProgramModel {
    void programInfo(String userId,String programId,OnProgramInfo listener);
    interface OnProgramInfo{
        void onProgramInfoSuccess(ProgramInfoBean result);
        void onProgramInfoFailed(Exception e);
    }

    void programPraise(String userId,String programId,OnProgramPraise listener);
    interface OnProgramPraise{
        void onProgramPraiseSuccess(ResultBean result);
        void onProgramPraiseFailed(Exception e);
    }

    /**
     * page is passed as a String like the other arguments, and apk appears only in this method.
     */
    void programMessageList(String apk,String programId,String page,OnProgramMessageList listener);
    interface OnProgramMessageList{
        void onProgramMessageListSuccess(ProgramMessageBean result);
        void onProgramMessageListFailed(Exception e);
    }

    void programMessage(String userId,String programId,String content,OnProgramMessage listener);
    interface OnProgramMessage{
        void onProgramMessageSuccess(ResultBean result);
        void onProgramMessageFailed(Exception e);
    }

    /**
     * Takes only a messageId, with no user id.
     */
    void programMessageListPraise(String messageId,OnProgramMessageListPraise listener);
    interface OnProgramMessageListPraise{
        void onProgramMessageListPraiseSuccess(ResultBean result);
        void onProgramMessageListPraiseFailed(Exception e);
    }
}
