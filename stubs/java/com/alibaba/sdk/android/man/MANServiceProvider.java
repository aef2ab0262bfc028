// Stand-in for com.alibaba.sdk.android.man.MANServiceProvider (Aliyun mobile analytics MAN, not served
// here): access to the one MANService. Analytics sends nothing here.
package com.alibaba.sdk.android.man;

public class MANServiceProvider {

    private static final MANService service = new MANService();

    private MANServiceProvider() {
    }

    public static MANService getService() {
        return service;
    }
}
