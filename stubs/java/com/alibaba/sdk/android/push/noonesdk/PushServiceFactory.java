// Stand-in for com.alibaba.sdk.android.push.noonesdk.PushServiceFactory (Aliyun mobile push SDK, not served
// here): start-up of push and access to the one CloudPushService, which here answers every call with
// success and keeps the device id, bound account and aliases in memory.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.ams.common.global.AmsGlobalHolder;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class PushServiceFactory {

    private static final CloudPushService service = new MemoryPushService();

    private PushServiceFactory() {
    }

    /** Records the app's package name (AmsGlobalHolder.getPackageName()). */
    public static void init(Context context) {
        AmsGlobalHolder.setPackageName(context.getPackageName());
    }

    public static CloudPushService getCloudPushService() {
        return service;
    }

    private static class MemoryPushService implements CloudPushService {

        /** Made once per process: there is no push server to hand one out. */
        private final String deviceId = UUID.randomUUID().toString().replace("-", "");
        private String account;
        private final Set<String> aliases = new LinkedHashSet<>();

        @Override
        public void register(Context context, CommonCallback callback) {
            callback.onSuccess(deviceId);
        }

        @Override
        public String getDeviceId() {
            return deviceId;
        }

        @Override
        public synchronized void bindAccount(String account, CommonCallback callback) {
            this.account = account;
            callback.onSuccess(account);
        }

        @Override
        public synchronized void unbindAccount(CommonCallback callback) {
            account = null;
            callback.onSuccess("success");
        }

        @Override
        public synchronized void addAlias(String alias, CommonCallback callback) {
            aliases.add(alias);
            callback.onSuccess(alias);
        }
    }
}
