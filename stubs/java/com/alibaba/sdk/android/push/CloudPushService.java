// Stand-in for com.alibaba.sdk.android.push.CloudPushService (Aliyun mobile push SDK, not served here): the
// push channel of this device. Got from PushServiceFactory.getCloudPushService(); no push server is
// reached, so every call answers its callback with success at once and the state stays in memory.
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {

    /** Registers the device with the push channel. */
    void register(Context context, CommonCallback callback);

    /** This device's id on the push channel. */
    String getDeviceId();

    /** Ties the device to an account so pushes to it reach this device. */
    void bindAccount(String account, CommonCallback callback);

    /** Unties the device from its account. */
    void unbindAccount(CommonCallback callback);

    /** Adds an alias for this device. */
    void addAlias(String alias, CommonCallback callback);
}
