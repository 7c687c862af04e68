/*
 * Contract for an attention request between two user ids, which reports a result or an exception
 * through OnAttention.
 */
package com.evderel.imodel;

import com.evderel.bean.ResultBean;

public interface IAttentionModel {
    void attention(String sourceUserId,String targetUserId,String token,OnAttention listener);
    interface OnAttention{
        void onAttentionSuccess(ResultBean result);
        void onAttentionFailed(Exception e);
    }
}
