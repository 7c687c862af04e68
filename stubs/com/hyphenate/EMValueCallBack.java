// Stand-in for the Hyphenate IM SDK's EMValueCallBack: result of an action that yields a value.
package com.hyphenate;

public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
