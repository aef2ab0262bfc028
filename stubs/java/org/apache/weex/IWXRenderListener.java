// Stand-in for the Weex SDK's org.apache.weex.IWXRenderListener (Apache Weex, not served here): the
// callbacks a WXSDKInstance sends to its host while it renders a page.
package org.apache.weex;

import android.view.View;

public interface IWXRenderListener {

    /** The page's root view exists; the host adds it to its container. */
    void onViewCreated(WXSDKInstance instance, View view);

    void onRenderSuccess(WXSDKInstance instance, int width, int height);

    void onRefreshSuccess(WXSDKInstance instance, int width, int height);

    void onException(WXSDKInstance instance, String errCode, String msg);
}
