// Stand-in for com.alibaba.sdk.android.ams.common.global.AmsGlobalHolder (Aliyun AMS common library, not
// served here): app-wide values of the Aliyun SDKs. The package name is recorded by PushServiceFactory.init
// or MANAnalytics.init; before either ran, it is the app's process name (the package name by default).
package com.alibaba.sdk.android.ams.common.global;

import android.app.Application;
import android.os.Build;

public class AmsGlobalHolder {

    private static volatile String packageName;

    private AmsGlobalHolder() {
    }

    public static String getPackageName() {
        if (packageName == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        return packageName;
    }

    public static void setPackageName(String name) {
        packageName = name;
    }
}
