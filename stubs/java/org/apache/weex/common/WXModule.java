// Stand-in for the Weex SDK's org.apache.weex.common.WXModule (Apache Weex, not served here): base of the
// native modules a page calls. WXSDKInstance.callModule creates one per instance and module name and sets
// mWXSDKInstance before the first call.
package org.apache.weex.common;

import org.apache.weex.WXSDKInstance;

public abstract class WXModule {

    /** The instance whose page uses this module. */
    public WXSDKInstance mWXSDKInstance;

    /** Called from WXSDKInstance.onActivityDestroy when the host activity goes away. */
    public void onActivityDestroy() {
    }
}
