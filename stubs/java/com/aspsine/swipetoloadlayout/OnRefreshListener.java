// Stand-in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout), written for this project.
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
