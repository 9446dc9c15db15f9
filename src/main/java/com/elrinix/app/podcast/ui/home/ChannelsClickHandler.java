/*
 * Routes clicks from the channels screen back to its activity. A single listener instance is
 * shared, so any number of views can use it, and it hands every clicked view to the activity's
 * navigation-item handler.
 */
package com.elrinix.app.podcast.ui.home;

import android.view.View;

public class ChannelsClickHandler {

    private ChannelsActivity activity;

    public ChannelsClickHandler(ChannelsActivity activity) {
        this.activity = activity;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            activity.onNavigationItemSelected(v);
        }
    };

}
