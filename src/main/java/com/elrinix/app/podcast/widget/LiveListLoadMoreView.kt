/*
 * Supplies the load-more footer layout and the ids of its loading, failed and finished views to
 * the adapter library.
 */
package com.elrinix.app.podcast.widget

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.chad.library.adapter.base.loadmore.LoadMoreView
import com.elrinix.app.bscpodcast.R

class LiveListLoadMoreView : LoadMoreView() {
  override fun getLayoutId(): Int = R.layout.item_load_more_layout
  override fun getLoadingViewId(): Int = R.id.load_more_loading_view
  override fun getLoadFailViewId(): Int = R.id.load_more_load_fail_view
  override fun getLoadEndViewId(): Int = R.id.load_more_load_end_view
  fun getLayout(context: Context): LinearLayout {
    // Inflates a new, unattached footer and returns just its loading view; !! throws if that id is
    // absent.
    return LayoutInflater.from(context).inflate(layoutId, null)
        .findViewById<LinearLayout>(R.id.load_more_loading_view)!!
  }

}
