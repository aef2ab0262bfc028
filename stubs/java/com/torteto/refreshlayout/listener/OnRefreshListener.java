// Stand-in for com.torteto.refreshlayout.listener.OnRefreshListener (a SmartRefreshLayout 1.0-style
// library, not in the tree and not served): told when a SmartRefreshLayout starts refreshing.
package com.torteto.refreshlayout.listener;

import com.torteto.refreshlayout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshlayout);
}
