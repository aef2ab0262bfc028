// Stand-in for the Weex SDK's org.apache.weex.common.WXRenderStrategy (Apache Weex, not served here): the
// render mode passed to WXSDKInstance.render. The stand-in renders every page asynchronously.
package org.apache.weex.common;

public enum WXRenderStrategy {
    APPEND_ASYNC
}
