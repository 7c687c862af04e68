package com.evderel.core.mvp;

/**
 * Holds the attached view for a presenter's callbacks.
 */
public class BasePresenter<V extends MvpView> implements Presenter<V> {

    protected V mMvpView;

    @Override
    public void attachView(V mvpView) {
        mMvpView = mvpView;
    }

    @Override
    public void detachView() {
        mMvpView = null;
    }
}
