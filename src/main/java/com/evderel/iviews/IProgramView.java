/*
 * View contract for a program screen: String getters supply the program, message, user and paging
 * inputs, and five callbacks receive the ProgramInfoBean, ProgramMessageBean or ResultBean
 * outcomes.
 */
package com.evderel.iviews;

import com.evderel.bean.ProgramInfoBean;
import com.evderel.bean.ProgramMessageBean;
import com.evderel.bean.ResultBean;
import com.evderel.core.mvp.MvpView;

public interface IProgramView extends MvpView {

    public void programInfoSuccess(ProgramInfoBean infoBean);

    public String getMessageId();

    public void programMessageSuccess(ResultBean resultBean);

    public void programPraiseSuccess(ResultBean resultBean);

    /**
     * Only the list callback takes a ProgramMessageBean; the message, praise and list-praise
     * callbacks all take a plain ResultBean.
     */
    public void programMessageListSuccess(ProgramMessageBean messageBean);

    public void programMessageListPraiseSuccess(ResultBean resultBean);

    public String getProgramId();

    public String getMessage();

    public String getUserId_2();

    public String getPageSize();

    public String getPageNo();
}
