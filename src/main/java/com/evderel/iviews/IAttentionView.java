/*
 * View contract for an attention action: three String getters supply its inputs, and
 * onAttentionSuccess receives the resulting ResultBean.
 */
package com.evderel.iviews;

import com.evderel.bean.ResultBean;
import com.evderel.core.mvp.MvpView;

public interface IAttentionView extends MvpView {

    public String getUserId_2();

    public void onAttentionSuccess(ResultBean resultBean);

    String getOtherId();

    String getStatus();
}
