// Stand-in for SmartRefreshLayout 1.x (library not served): the refresh layout as seen by listeners.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();
}
