/*
 * Lists every downloaded episode, using the favorites screen layout with download rows. onResume
 * and every delete run loadDownloads, which reads the repository inside an Rx chain and hands the
 * list to showDownloads. A row tap plays the episode by id and id tag. The row's download button
 * removes that download and reloads the list.
 */
package com.elrinix.app.podcast.ui.download;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.account.DownloadRepository;
import com.elrinix.app.podcast.base.BaseActivity;
import com.elrinix.app.podcast.databinding.FavoriteListBinding;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.player.PlayerManager;
import com.elrinix.app.podcast.utils.AppUtils;
import com.elrinix.app.podcast.utils.ImageLoader;
import com.elrinix.app.podcast.utils.RxUtils;
import com.elrinix.app.podcast.widget.TitleBar;

import java.util.List;

import rx.Observable;

/**
 * The downloaded episodes of every podcast (the drawer's downloads row), in the list layout of the
 * favorites: a tap plays one, its button deletes the download.
 */
public class DownloadsActivity extends BaseActivity {

    /**
     * One repository serves both the list reads and the removals.
     */
    private final DownloadRepository repository = new DownloadRepository();
    private FavoriteListBinding binding;
    /**
     * The adapter is built with the activity, so it exists before onCreate wires up its click
     * listeners.
     */
    private final BaseQuickAdapter<Episode, BaseViewHolder> adapter = new BaseQuickAdapter<Episode, BaseViewHolder>(R.layout.downloading_item) {
        @Override
        protected void convert(BaseViewHolder holder, Episode episode) {
            ImageLoader.load(DownloadsActivity.this, episode.getLogo(), holder.getView(R.id.iv_episode_logo));
            holder.setText(R.id.tv_episode_title, episode.getTitle());
            // publish_time and duration are stored as strings and parsed here, so each must hold a
            // whole number or binding the row throws.
            holder.setText(R.id.tv_episode_publishdate, AppUtils.formatDate(Long.parseLong(episode.getPublish_time())));
            holder.setText(R.id.tv_loading_status, AppUtils.formatDuration(Long.parseLong(episode.getDuration())));
            holder.setImageResource(R.id.iv_download_btn, R.mipmap.player_icon_downloaded);
            // The delete label in the row layout is hidden; the button icon alone marks the row as
            // downloaded.
            holder.setGone(R.id.tv_delete_label, true);
            // This registration is what sends button taps to the item-child listener set in
            // onCreate.
            holder.addOnClickListener(R.id.iv_download_btn);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_favorite);
        binding.titleBar.init(R.drawable.icon_left_bg, 0, R.string.menu_downloads);
        binding.titleBar.setDisplay(TitleBar.LEFT);
        binding.titleBar.setListener(TitleBar.simpleListener(this));
        binding.list.setLayoutManager(new LinearLayoutManager(this));
        binding.list.setAdapter(adapter);
        // getItem(position) is read twice for the same position, once for the id and once for the
        // id tag.
        adapter.setOnItemClickListener((a, v, position) -> PlayerManager.INSTANCE.play(this,
                adapter.getItem(position).getId(), adapter.getItem(position).getId_tag()));
        adapter.setOnItemChildClickListener((a, v, position) -> {
            // The removal runs first and the reload after it, so the list is read once the
            // download is gone.
            repository.notifyEpisodeRemoved(adapter.getItem(position).getId(), this);
            loadDownloads();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up downloads that finished or were removed while the
        // screen was hidden.
        loadDownloads();
    }

    private void loadDownloads() {
        binding.loadingBar.setVisibility(View.VISIBLE);
        // The repository read sits inside map on a dummy item, so the schedulers composed after it
        // decide the thread it runs on, not the caller.
        addSubscription(Observable.just("")
                .map(s -> repository.getDownloadedEpisodes())
                .compose(RxUtils.applyIoMainSchedulers())
                .subscribe(this::showDownloads, e -> AppUtils.showToast(e.getMessage(), this)));
    }

    private void showDownloads(List<Episode> episodes) {
        binding.loadingBar.setVisibility(View.GONE);
        // setNewData replaces the whole list with the one just read.
        adapter.setNewData(episodes);
        // The divider slot of the binding is the empty hint of activity_favorite.
        binding.divider.setVisibility(episodes.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
