// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), written for this project:
// only what the app calls. The app's one subclass supplies these; no adapter in the app shows it.
package com.chad.library.adapter.base.loadmore;

/** Describes a load-more footer: its layout and the views shown while loading, on failure and at the end. */
public abstract class LoadMoreView {
    /**
     * The library's class also keeps the load status and shows the matching view.
     */
    public abstract int getLayoutId();

    public abstract int getLoadingViewId();

    public abstract int getLoadFailViewId();

    public abstract int getLoadEndViewId();
}
