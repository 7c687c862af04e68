package com.evderel.payment.alipay;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay payment call (no payment service here): it always answers unpaid,
 * as if the user cancelled (resultStatus "6001"). No setting makes it pay.
 */
public class Pay {

    /** Posts what == 1 with the result map to handler, as PayUtils expects. */
    public static void alipay(Context context, Handler handler, String vipl, String data, String uid) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消（此版本不接入支付宝）");
        Message msg = Message.obtain(handler, 1, result);
        handler.sendMessage(msg);
    }
}
