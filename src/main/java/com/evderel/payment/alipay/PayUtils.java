/*
 * Starts a payment through Pay.alipay and turns the result, which comes back as a Handler message,
 * into a toast and, for some outcomes, a callback. onPlayAlipay has to be the entry point, because
 * it stores the callback that the handler later invokes. Only success and cancel reach the
 * callback; the pending and any other status show a toast alone.
 */
package com.evderel.payment.alipay;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.Map;

/**
 * 支付封装的工具类
 */

public class PayUtils {

    private AplipayCallback aplipayCallback;

    public interface AplipayCallback {

        void paySuccess();

        void payCancel();
    }

    private Context mContext;

    public PayUtils(Context context) {
        this.mContext = context;
    }

    public void onPlayAlipay(String uid, String data, String vipl, AplipayCallback aplipayCallback) {
        this.aplipayCallback = aplipayCallback;
        // The arguments go on in the order vipl, data, uid, which differs from this method's own
        // parameter order.
        Pay.alipay(mContext, mApliayHandler, vipl, data, uid);
    }

    /**
     * Built with the no-argument Handler constructor as an instance field, so it binds to the
     * Looper of the thread that creates PayUtils; toasts and callbacks run on that thread.
     */
    Handler mApliayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // msg.obj must be a Map<String, String>; any other type fails with
                    // ClassCastException here.
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult(
                            (Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
                        aplipayCallback.paySuccess();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(mContext, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.equals(resultStatus, "6001")) {

                            aplipayCallback.payCancel();
                            // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                            Toast.makeText(mContext, "操作取消", Toast.LENGTH_SHORT).show();
                        } else {
                            // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                            Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        }
    };
}
