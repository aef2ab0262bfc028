// Stand-in for com.torteto.refreshlayout.listener.OnLoadmoreListener (a SmartRefreshLayout 1.0-style
// library, not in the tree and not served): told when a SmartRefreshLayout starts loading more.
package com.torteto.refreshlayout.listener;

import com.torteto.refreshlayout.api.RefreshLayout;

public interface OnLoadmoreListener {
    void onLoadmore(RefreshLayout refreshlayout);
}
