/*
 * Forwards a follow or unfollow request from the attached view to AttentionModelImpl and routes
 * the outcome back to that view. attention() reads the user id, other id and status from the view
 * at call time, so the view must be attached and populated first. Success passes the ResultBean
 * through unchanged, while failure reports a fixed Chinese prefix followed by e.toString().
 */
package com.evderel.presenter;

import android.content.Context;
import android.os.Handler;

import com.evderel.bean.ResultBean;
import com.evderel.core.mvp.BasePresenter;
import com.evderel.imodel.IAttentionModel;
import com.evderel.imodel.Impl.AttentionModelImpl;
import com.evderel.iviews.IAttentionView;

public class AttentionPresenter extends BasePresenter<IAttentionView> {

    private Context context;
    private Handler handler;
    private AttentionModelImpl mAttentionModel = new AttentionModelImpl();


    public AttentionPresenter(Context context) {
        this.context = context;
        handler = new Handler();
    }

    public void attention() {

        mAttentionModel.attention(mMvpView.getUserId_2(), mMvpView.getOtherId(), mMvpView.getStatus(), new IAttentionModel.OnAttention() {

            @Override
            public void onAttentionSuccess(final ResultBean result) {
                mMvpView.onAttentionSuccess(result);
            }

            @Override
            public void onAttentionFailed(final Exception e) {
                mMvpView.onFailure("关注或者取消关注失败" + e.toString());
            }
        });
    }
}
