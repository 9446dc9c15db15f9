/*
 * A draggable adapter that lists playlist episodes with a checkbox, title, logo, publish time,
 * duration and download indicator. Each row's Episode comes from the base adapter's data, while
 * its checked state and order come from the parallel playlistEpisodes list, matched by adapter
 * position after sorting by order_index. For rows to line up, setEpisodes must get episodes in
 * that same order_index order. A negative order_index marks a pinned row, which gets a different
 * background.
 */
package com.elrinix.app.podcast.ui.playlist;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lidroid.xutils.http.HttpHandler;
import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.App;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.model.PlaylistEpisode;
import com.elrinix.app.podcast.utils.AppUtils;
import com.elrinix.app.podcast.utils.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BatchOpPlaylistAdapter extends BaseItemDraggableAdapter<Episode,BaseViewHolder> {

    private List<PlaylistEpisode> playlistEpisodes = new ArrayList<>();

    public BatchOpPlaylistAdapter(int layoutResId) {
        super(layoutResId, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, Episode item) {
        // Sorted on every bind so that position i maps to the i-th lowest order_index. For
        // example, indexes 3, -1 and 0 sort to -1, 0, 3, so row 0 uses the -1 entry.
        Collections.sort(playlistEpisodes, (pe1, pe2) -> Integer.compare(pe1.getOrder_index(), pe2.getOrder_index()));
        // Throws IndexOutOfBoundsException if there are fewer playlist entries than displayed
        // episodes.
        PlaylistEpisode playlistEpisode = playlistEpisodes.get(helper.getAdapterPosition());
        CheckBox cb = helper.getView(R.id.cb);
        cb.setChecked(playlistEpisode.isChecked());
        cb.setEnabled(true);
        helper.setText(R.id.tv_episode_title, item.getTitle());
        ImageView ivEpiIcon = helper.getView(R.id.iv_episode_logo);
        ImageLoader.load(App.appContext, item.getLogo(), ivEpiIcon);

        TextView tvDur = helper.getView(R.id.tv_duration);
        // publish_time and duration are parsed from strings, so a non-numeric value throws
        // NumberFormatException while the row binds.
        helper.setText(R.id.tv_pub_time, AppUtils.formatDate(Long.parseLong(item.getPublish_time())));
        tvDur.setText(AppUtils.formatDuration(Long.parseLong(item.getDuration())));
        ImageView ivDl = helper.getView(R.id.ivDlInd);
        // State NULL shows the duration with no indicator, SUCCESS shows the duration and the
        // indicator, and any other state replaces the duration with "Downloading".
        if (item.getState() == HttpHandler.State.NULL) {
            tvDur.setText(AppUtils.formatDuration(Integer.valueOf(item.getDuration())));
            ivDl.setVisibility(View.GONE);
        } else if (item.getState() == HttpHandler.State.SUCCESS) {
            tvDur.setText(AppUtils.formatDuration(Long.valueOf(item.getDuration())));
            ivDl.setVisibility(View.VISIBLE);
        } else {
            ivDl.setVisibility(View.GONE);
            tvDur.setText("Downloading");
        }
        // Taps on the selection area go to the adapter's child-click listener instead of the row
        // click.
        helper.addOnClickListener(R.id.ll_select_area_container);
        boolean isTopped = playlistEpisode.getOrder_index() < 0;
        helper.setBackgroundRes(R.id.ll_container, isTopped ? R.drawable.topped_following_item_bg : R.drawable.item_press_bg);
    }

    public void setEpisodes(List<Episode> data, List<PlaylistEpisode> ppData) {
        // A null ppData keeps the previous playlist entries while the episode list is still
        // replaced.
        if (ppData != null) {
            playlistEpisodes.clear();
            playlistEpisodes.addAll(ppData);
        }
        super.setNewData(data);
    }
}
