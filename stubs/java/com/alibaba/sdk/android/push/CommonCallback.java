// Stand-in for com.alibaba.sdk.android.push.CommonCallback (Aliyun mobile push SDK, not served here): the
// answer of a CloudPushService call. The stand-in service always answers onSuccess.
package com.alibaba.sdk.android.push;

public interface CommonCallback {

    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
