// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), a billing service: the SDK is not served, and no
// Alipay app or payment server is here. It has only the members Utils.PaidByAlipy calls, and it always answers
// unpaid: resultStatus "6001", which Alipay uses for "cancelled by the user". It never answers paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Like the SDK's call this is synchronous and meant for a worker thread. The order string is not sent
     * anywhere; the answer is always the user-cancelled one.
     */
    public synchronized Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}
