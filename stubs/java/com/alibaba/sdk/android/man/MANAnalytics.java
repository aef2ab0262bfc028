// Stand-in for the analytics object of Aliyun mobile analytics MAN (not served here), got from
// MANService.getMANAnalytics(). Nothing is reported anywhere: the calls have no visible effect.
package com.alibaba.sdk.android.man;

import android.app.Application;
import android.content.Context;

import com.alibaba.sdk.android.ams.common.global.AmsGlobalHolder;

public class MANAnalytics {

    private final MANTracker defaultTracker = new MANTracker();

    MANAnalytics() {
    }

    /** Records the app's package name (AmsGlobalHolder.getPackageName()); nothing else starts. */
    public void init(Application application, Context context) {
        AmsGlobalHolder.setPackageName(context.getPackageName());
    }

    public void userRegister(String usernick) {
    }

    public void updateUserAccount(String usernick, String userid) {
    }

    public MANTracker getDefaultTracker() {
        return defaultTracker;
    }
}
