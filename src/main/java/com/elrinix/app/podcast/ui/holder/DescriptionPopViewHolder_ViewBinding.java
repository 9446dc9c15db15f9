/*
 * Fills a DescriptionPopViewHolder's fields from a popup view by id, and makes clicks on the close
 * button call the holder's close method. Each lookup throws if its id is missing or the view has
 * another class, so the layout must contain all five views.
 */
package com.elrinix.app.podcast.ui.holder;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrinix.app.bscpodcast.R;

public class DescriptionPopViewHolder_ViewBinding implements Unbinder {
    @UiThread
    public DescriptionPopViewHolder_ViewBinding(final DescriptionPopViewHolder holder, View source) {
        View view = Utils.findRequiredView(source, R.id.ib_close_button, "field 'btnClose' and method 'close'");
        holder.btnClose = Utils.castView(view, R.id.ib_close_button, "field 'btnClose'", ImageButton.class);
        // DebouncingOnClickListener collapses rapid repeated taps into a single close() call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                holder.close();
            }
        });
        holder.tvEpiTitle = Utils.findRequiredViewAsType(source, R.id.tv_episode_title, "field 'tvEpiTitle'", TextView.class);
        holder.tvPubTime = Utils.findRequiredViewAsType(source, R.id.tv_pub_time, "field 'tvPubTime'", TextView.class);
        holder.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_episode_description, "field 'tvDesc'", TextView.class);
        holder.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", ScrollView.class);
    }

    @Override
    public void unbind() {
    }
}
