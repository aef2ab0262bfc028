// Stand-in for the Weex SDK's org.apache.weex.bridge.JSCallback (Apache Weex, not served here): the answer
// channel a page hands to a module method. No JS runs here, so whoever calls the module through
// WXSDKInstance.callModule supplies the implementation.
package org.apache.weex.bridge;

public interface JSCallback {

    /** Answers once; the page forgets the callback afterwards. */
    void invoke(Object data);

    /** Answers and keeps the callback usable for later answers. */
    void invokeAndKeepAlive(Object data);
}
