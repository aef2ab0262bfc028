// Stand-in for com.alibaba.sdk.android.man.MANService (Aliyun mobile analytics MAN, not served here): the
// analytics service, got from MANServiceProvider.getService().
package com.alibaba.sdk.android.man;

public class MANService {

    private final MANAnalytics analytics = new MANAnalytics();

    MANService() {
    }

    public MANAnalytics getMANAnalytics() {
        return analytics;
    }
}
