/*
 * Base view contract; a view receives failure messages through onFailure.
 */
package com.evderel.core.mvp;

/**
 * MvpView 基类抽象
 */

public interface MvpView {
    void onFailure(String str);
}
