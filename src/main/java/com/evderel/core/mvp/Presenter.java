/*
 * Base presenter contract, generic over an MvpView, pairing attachView with detachView.
 */
package com.evderel.core.mvp;

/**
 * Presenter 基类抽象
 */
public interface Presenter<V extends MvpView> {
    void attachView(V mvpView);

    void detachView();
}
