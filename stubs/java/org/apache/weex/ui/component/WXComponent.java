// Stand-in for the Weex SDK's org.apache.weex.ui.component.WXComponent (Apache Weex, not served here): a
// native view that a page places by its registered name. Its host view is made on first request by
// initComponentHostView with the instance's context.
package org.apache.weex.ui.component;

import android.content.Context;
import android.view.View;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.ui.action.BasicComponentData;

public abstract class WXComponent<T extends View> {

    private final WXSDKInstance instance;
    private T hostView;

    /** The parent and the node data are not used by the stand-in. */
    public WXComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        this.instance = instance;
    }

    /** Builds the native view of this component. */
    protected abstract T initComponentHostView(Context context);

    /** The native view, built by initComponentHostView on the first call. */
    public T getHostView() {
        if (hostView == null) {
            hostView = initComponentHostView(instance.getContext());
        }
        return hostView;
    }

    public WXSDKInstance getInstance() {
        return instance;
    }
}
