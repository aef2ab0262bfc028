// Stand-in for com.torteto.refreshlayout.api.RefreshLayout (a SmartRefreshLayout 1.0-style library, not in
// the tree and not served): the refresh layout as its listeners see it; SmartRefreshLayout implements it.
package com.torteto.refreshlayout.api;

import com.torteto.refreshlayout.listener.OnLoadmoreListener;
import com.torteto.refreshlayout.listener.OnRefreshListener;

public interface RefreshLayout {

    /** Ends a refresh: the header slides away. */
    RefreshLayout finishRefresh();

    /** Ends a load-more. */
    RefreshLayout finishLoadmore();

    /** Starts a refresh as if pulled; false when refresh is disabled, busy or has no listener. */
    boolean autoRefresh();

    RefreshLayout setEnableRefresh(boolean enable);

    RefreshLayout setEnableLoadmore(boolean enable);

    /** While refreshing, touches do not reach the content. */
    RefreshLayout setDisableContentWhenRefresh(boolean disable);

    /** While loading more, touches do not reach the content. */
    RefreshLayout setDisableContentWhenLoading(boolean disable);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    /** Also enables load-more unless setEnableLoadmore was called. */
    RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener);
}
