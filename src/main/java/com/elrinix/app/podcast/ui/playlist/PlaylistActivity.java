/*
 * Loads one playlist, selected by the playlist_id intent extra, and keeps its rows current.
 * onCreate binds the views, builds the title bar and adapter, observes the player's playing id and
 * progress, starts a load and registers for EventBus events, in that order. A load that yields
 * episodes fills the adapter and then uploads the playlist on an io thread. Events either update a
 * matching episode in place or set needsRefresh, and onResume reloads when that flag is set.
 */
package com.elrinix.app.podcast.ui.playlist;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;
import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.account.PlaylistRepository;
import com.elrinix.app.podcast.account.PodcastRepository;
import com.elrinix.app.podcast.base.TitleBarActivity;
import com.elrinix.app.podcast.dao.PodcastDao;
import com.elrinix.app.podcast.event.DownloadingEvent;
import com.elrinix.app.podcast.event.EmptyEvent;
import com.elrinix.app.podcast.event.EpisodeChangedEvent;
import com.elrinix.app.podcast.event.EventPlaylistRename;
import com.elrinix.app.podcast.event.KeyValueEvent;
import com.elrinix.app.podcast.event.NullableEpisodeEvent;
import com.elrinix.app.podcast.event.PlayerProgressEvent;
import com.elrinix.app.podcast.event.PlayerStateEvent;
import com.elrinix.app.podcast.event.RefreshEvent;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.model.PlayListObject;
import com.elrinix.app.podcast.model.PlayPosition;
import com.elrinix.app.podcast.model.PlaylistEpisode;
import com.elrinix.app.podcast.model.Podcast;
import com.elrinix.app.podcast.player.PlaybackUtils;
import com.elrinix.app.podcast.player.PlayerManager;
import com.elrinix.app.podcast.ui.customized.EpisodeItemDialog;
import com.elrinix.app.podcast.utils.AndroidUtils;
import com.elrinix.app.podcast.utils.AppUtils;
import com.elrinix.app.podcast.utils.ThreadUtils;
import com.elrinix.app.podcast.widget.TitleBar;

import com.orhanobut.logger.Logger;

import rx.Observable;
import rx.Subscription;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;
import rx.schedulers.Schedulers;

/**
 * Shows one playlist's episodes and pushes the playlist upstream when its content has changed.
 * List state is rebuilt on the main thread, where player, download and edit events then patch it
 * in place.
 */
public class PlaylistActivity extends TitleBarActivity {

    /**
     * Assigned by ButterKnife.bind in onCreate, so it is null before that call.
     */
    @BindView(R.id.rvPlaylist)
    RecyclerView rvPlaylist;

    @BindView(R.id.pbLoading)
    ProgressBar pbLoading;

    /**
     * Episode id to saved position, rebuilt on each load that finds playlist entries and passed to
     * the adapter in updateViews. updatePlayProgress writes into the same map object, and it stays
     * null until then, so earlier progress updates do nothing.
     */
    private Map<String, PlayPosition> playPositions = null;

    private PlaylistRepository playlistDataManager = new PlaylistRepository();
    private LinearLayoutManager layoutManager;
    private PlaylistAdapter adapter;

    private int playlistId;
    private String playlistName;
    private PlayListObject playlist = null;
    /**
     * Removal by the context menu takes the same index out of this list and out of episodes.
     */
    private List<PlaylistEpisode> playlistEpisodes = new ArrayList<>();
    private List<Episode> episodes = new ArrayList<>();
    private List<Podcast> playlistPodcasts = new ArrayList<>();
    private EpisodeItemDialog episodeDialog;

    /**
     * Set by EmptyEvent, EventPlaylistRename and RefreshEvent and cleared only in updateViews, so
     * a reload that finds no episodes leaves it set and the next onResume tries again.
     */
    private boolean needsRefresh = false;
    /**
     * When true, checkAndUploadPlaylist uploads without comparing hashes.
     */
    private boolean playlistRenamed = false;
    /**
     * Holds the load subscriptions; uploads are registered through addSubscription instead.
     */
    private CompositeSubscription subscriptions2 = new CompositeSubscription();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            // A missing extra gives -1, which loadPlaylist rejects with a toast.
            playlistId = getIntent().getIntExtra("playlist_id", -1);
            playlistName = getIntent().getStringExtra("playlist_name");
            Logger.i("playlistId = %s", playlistId);
            Logger.i("playlistName = %s", playlistName);
        }

        // The layout must be inflated before bind, and both must run before initRecyclerView and
        // loadPlaylist, which use rvPlaylist and pbLoading.
        inflateContent(R.layout.activity_playlist);
        ButterKnife.bind(this);

        initTitleBar();
        initRecyclerView();
        observePlayer();
        loadPlaylist(playlistId);

        // Registered after initRecyclerView, so the handlers that call the adapter find it set.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only when an event marked the data stale while this screen was in the
        // background.
        if (needsRefresh) {
            loadPlaylist(playlistId);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The row view's tag is read as its ViewHolder, and its adapter position becomes the menu
        // item id, which onContextItemSelected reads back as the list index.
        PlaylistAdapter.ViewHolder vh = (PlaylistAdapter.ViewHolder) v.getTag();
        menu.add(0, vh.getAdapterPosition(), 0, R.string.delete);
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int itemIndex = item.getItemId();
        // Example: in a three-row list, item id 2 removes index 2 and id 3 is ignored.
        if (itemIndex < playlistEpisodes.size()) {
            int deleteEpisodeId = playlistEpisodes.get(itemIndex).getId();
            List<Integer> deleteIds = new ArrayList<>();
            deleteIds.add(deleteEpisodeId);
            // The repository deletes by the playlist entry's own id, not by the row index.
            playlistDataManager.deletePlaylistEpisodes(deleteIds, playlistId);
            playlistEpisodes.remove(itemIndex);
            episodes.remove(itemIndex);
            adapter.updateEpisodes(episodes, playlistEpisodes);
            adapter.notifyItemRemoved(itemIndex);
            // This activity also receives the EmptyEvent, which sets needsRefresh so the next
            // onResume reloads from storage.
            EventBus.getDefault().post(new EmptyEvent());
        }
        if (episodes == null || episodes.size() <= 0) {
            // Switches to the empty view once the last row is gone.
            showEmpty();
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadingEvent event) {
        String url = event.getUrl();
        int state = event.getState();
        // The download url is matched against episode ids in updateEpisodeDownload.
        updateEpisodeDownload(url, event.getProgress(), event.getFileLength(), state);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EpisodeChangedEvent event) {
        Logger.i("EpisodeChangedEvent = %s", event);
        // Only events with an episode id are handled; the loop stops at the first matching row.
        if (event.getEpisode() == null || event.getEpisode().getId() == null) {
            return;
        }
        for (int i = 0; episodes != null && i < episodes.size(); i++) {
            if (episodes.get(i).getId().equals(event.getEpisode().getId())) {
                // Duration is stored as a string on Episode, so the event's value is converted.
                episodes.get(i).setDuration(String.valueOf(event.getEpisode().getDuration()));
                episodes.get(i).setPlay_position(event.getEpisode().getPlay_position());
                adapter.refreshItem(i);
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KeyValueEvent event) {
        Logger.i("pdq EpisodeDeletedEvent event = %s", event);
        if (episodes == null || adapter == null) return;
        for (int i = 0; i < episodes.size(); i++) {
            Episode episode = episodes.get(i);
            // The event's value is compared with the episode id; a match clears download progress
            // and state so the row shows as not downloaded.
            if (episode.getId().equals(event.getValue())) {
                // reset download status
                if (i < episodes.size()) {
                    episode.setProgress(0);
                    episode.setState(HttpHandler.State.NULL);
                }
                adapter.refreshItem(i);
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyEvent event) {
        needsRefresh = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventPlaylistRename event) {
        Logger.i("event playlist rename = %s", event);
        // The rename flag is taken from the event; the next successful load then uploads
        // regardless of the hash.
        playlistRenamed = event.isCheckChanged();
        needsRefresh = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshEvent event) {
        needsRefresh = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NullableEpisodeEvent event) {
        Logger.i("==PlayerCompletedEvent==");
        // Copies the played-completed flag to the matching episode and redraws every row.
        if (event.getEpisode() != null && episodes.size() > 0) {
            for (Episode item : episodes) {
                if (event.getEpisode().getId().equals(item.getId())) {
                    item.setPlayedCompleted(event.getEpisode().isPlayedCompleted());
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerPlayedEvent(PlayerStateEvent event) {
        Logger.i("==PlayerPlayedEvent = %s", event);
        if (event.getEpisode() == null || event.getEpisode().getId() == null) return;
        for (int i = 0; episodes != null && i < episodes.size(); i++) {
            if (episodes.get(i).getId().equals(event.getEpisode().getId())) {
                // Duration and position come from the event itself here, while EpisodeChangedEvent
                // reads them from its episode.
                episodes.get(i).setDuration(String.valueOf(event.getDuration()));
                episodes.get(i).setPlay_position(event.getPosition());
                Logger.i("pdq position = %d,episodeList.get() = %s", i, episodes.get(i));
                adapter.refreshItem(i);
                break;
            }
        }
    }

    @Override
    protected void onStop() {
        // The dialog is also set to null, so the next showEpisodeDialog builds a new one.
        dismissEpisodeDialog();
        super.onStop();
    }

    //---------------------------------------------------
    //  Private
    //---------------------------------------------------

    private void updatePlayProgress(PlayerProgressEvent progress) {
        Logger.i("progress event: progress = %s", progress);
        // Positions arrive in milliseconds and are stored in seconds. Only whole-second values
        // divisible by 10 are handled: 20500 ms gives 20 and is stored, while 25000 ms gives 25
        // and is skipped.
        if (progress != null && playPositions != null && progress.getPosition() / 1000 % 10 == 0) {
            PlayPosition playPosition = playPositions.get(progress.getEpisodeId());
            // An episode without a saved position gets a new PlayPosition entry.
            if (playPosition == null) {
                playPosition = new PlayPosition(progress.getEpisodeId(), progress.getPosition() / 1000);
                playPositions.put(progress.getEpisodeId(), playPosition);
            } else {
                playPosition.setPlay_position(progress.getPosition() / 1000);
            }
            for (int i = 0; i < episodes.size(); i++) {
                // Ids are matched ignoring case here, unlike the event handlers.
                if (episodes.get(i).getId().equalsIgnoreCase(progress.getEpisodeId())) {
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    private void showUploadProgress() {
        showLoadingRes(R.string.loading);
    }

    private void showSyncProgress() {
        showLoadingRes(R.string.loading);
    }

    /**
     * Runs on the main thread. The result codes are 0 for loaded episodes, 1 when episode ids
     * exist but no Episode rows load, 2 for an empty playlist, and 3 when an exception is thrown.
     * The lists are replaced only when new data is non-empty, so an empty result leaves the
     * previous contents.
     */
    private Integer loadPlaylistData(int playlistId, Integer x) {
        int result;
        try {
            // playlist is assigned before the entries are read, so it keeps this value even if a
            // later step throws.
            playlist = playlistDataManager.findPlaylistById(playlistId);
            // Preset to 1, which stays when entries exist but no Episode rows load.
            result = 1;
            Logger.i("playlist object = %s", playlist);
            List<PlaylistEpisode> pe = playlistDataManager.getPlaylistEpisodes(playlistId);
            // playlist episodes
            if (pe != null && pe.size() > 0) {
                playlistEpisodes.clear();
                playlistEpisodes.addAll(pe);
                List<Episode> episodeList = playlistDataManager.loadEpisodesInPlaylist(playlistEpisodes);
                // Rebuilt even when episodeList is empty.
                playPositions = PodcastRepository.getPlayPositionMap(episodeList);
                if (!AndroidUtils.isListEmpty(episodeList)) {
                    episodes.clear();
                    episodes.addAll(episodeList);
                    result = 0;
                }
            } else {
                result = 2;
            }

            // podcasts
            List<Podcast> podcastList = playlistDataManager.getPlaylistPodcasts(playlistId);
            // Podcasts feed the hash and the upload in checkAndUploadPlaylist.
            if (podcastList != null && podcastList.size() > 0) {
                playlistPodcasts.clear();
                playlistPodcasts.addAll(podcastList);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception yields 3; lists already replaced before the throw keep their new
            // contents.
            result = 3;
        }
        return result;
    }

    private void onLoadFinished(Integer result) {
        pbLoading.setVisibility(View.GONE);
        // Every non-zero code shows the same message, and the upload runs only after a load that
        // found episodes.
        if (result == 0) {
            updateViews();
            uploadPlaylist();
        } else {
            showEmptyMessage(getString(R.string.no_episode));
        }
    }

    private void loadPlaylist(int playlistId) {
        // A negative id stops here, before the spinner is shown.
        if (playlistId < 0) {
            AppUtils.showToast(R.string.invalid_param, this, 0);
            return;
        }

        // Hidden again in onLoadFinished, whatever the result.
        pbLoading.setVisibility(View.VISIBLE);
        // The load runs on the main thread, where the lists are read, and the result is delivered
        // there too. The subscription is kept in subscriptions2.
        Subscription subscription = Observable.just(playlistId)
                .map(x -> loadPlaylistData(playlistId, x))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLoadFinished);
        subscriptions2.add(subscription);
    }

    private void updateViews() {
        showContent();
        // Replaces the intent's name with the stored playlist name.
        getTitleBar().setTitle(playlist.getName());
        adapter.setPlayPositions(playPositions);
        adapter.updateEpisodes(episodes, playlistEpisodes);
        adapter.notifyDataSetChanged();
        // Cleared only here, after a load that found episodes.
        needsRefresh = false;
    }

    private void showEpisodeDialog(Episode episode) {
        if (episodeDialog == null) {
            episodeDialog = new EpisodeItemDialog(this);
        }
        Podcast podcast = null;
        try {
            // A lookup failure leaves podcast null; the dialog is still shown with it.
            podcast = PodcastDao.getInstance().getPodcast(episode.getPodcast_id());
        } catch (DbException e) {
            e.printStackTrace();
        }
        episodeDialog.setPodcast(podcast);
        episodeDialog.showEpisode(episode);
    }

    private void uploadPlaylist() {
        String str = "";
        // Nothing is uploaded before a load has set playlist.
        if (playlist == null || playlistEpisodes == null) {
            Logger.i("data is empty!");
            return;
        }

        // The string only seeds the chain; checkAndUploadPlaylist runs on an io thread and the
        // callbacks run on the main thread.
        addSubscription(Observable.just(str)
                .map(this::checkAndUploadPlaylist)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUploadSucceeded, this::onUploadFailed));
    }

    private void dismissEpisodeDialog() {
        if (episodeDialog != null) {
            episodeDialog.dismissDialog();
            episodeDialog = null;
        }
    }

    private void updatePlayingId(String id) {
        // The id comes from the player's mapped media id LiveData.
        adapter.setCurrentId(id);
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        adapter = new PlaylistAdapter(this, new PlaylistAdapter.PlaylistItemListener() {
            @Override
            public void onItemClick(int position) {
                // Click positions index directly into episodes, the list the adapter received in
                // updateViews.
                Episode episode = episodes.get(position);
                if (episode != null) {
                    Logger.i("You have selected the playlist id=" + episode.getId());
                    // Passes the ids of every episode in the list along with the chosen one.
                    PlayerManager.INSTANCE.loadAndPlay(PlaylistActivity.this, episode.getId(),
                            episode.getId_tag(), PlaybackUtils.getEpisodeIds(episodes), false);
                } else {
                    Logger.i("You have selected the playlist id= null");
                }
            }

            @Override
            public void onInfoClick(int position) {
                Episode episode = episodes.get(position);
                showEpisodeDialog(episode);
            }
        });

        rvPlaylist.setLayoutManager(layoutManager);
        rvPlaylist.setAdapter(adapter);
    }

    private void initTitleBar() {
        getTitleBar().setDisplay(7);
        getTitleBar().init(R.drawable.back_btn_bg, R.drawable.playlist_sort_episode_bg, R.string.playlists);
        getTitleBar().setListener(new TitleBar.TitleClickListener() {
            @Override
            public void onLeftBtnClick(View v) {
                PlaylistActivity.this.finish();
                playExitAnimation();
            }

            @Override
            public void onRightBtnClick(View v) {
                // The edit screen opens only when the playlist has entries.
                if (playlistEpisodes.size() > 0) {
                    Intent intent = new Intent(PlaylistActivity.this, EditPlaylistActivity.class);
                    intent.putExtra("playlist_id", playlistId);
                    PlaylistActivity.this.startActivity(intent);
                    playEnterAnimation();
                }
            }
        });

        getTitleBar().setRightSecondBtn(R.drawable.rename_playlist_btn_bg, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the create screen in rename mode with the current name and id.
                Intent intent = new Intent(PlaylistActivity.this, CreatePlaylistActivity.class);
                intent.putExtra("rename", true);
                // This reads playlist, which is null until the first load, so a tap before loading
                // does nothing.
                if (playlist == null) {
                    return;
                }
                intent.putExtra("playlist_name", playlist.getName());
                intent.putExtra("playlist_id", playlistId);
                PlaylistActivity.this.startActivity(intent);
                playEnterAnimation();
            }
        });

        if (playlistName != null) {
            // The intent's name is shown until a load sets the stored one.
            getTitleBar().setTitle(playlistName);
        }
    }

    private void observePlayer() {
        PlayerManager playerManager = PlayerManager.INSTANCE;

        // Observed with this activity as lifecycle owner, so the callbacks follow its lifecycle
        // and stop when it is destroyed.
        playerManager.getMappedMediaIdLiveData().observe(this, this::onPlayingIdChanged);
        playerManager.getProgressLiveData().observe(this, this::updatePlayProgress);
    }

    //---------------------------------------------------
    //  Subscriptions
    //---------------------------------------------------

    private Boolean checkAndUploadPlaylist(String x) {
        Logger.i("upload playlist check = %b", playlistRenamed);

        // A rename uploads unconditionally. Otherwise the stored hash is compared with one
        // computed now, and the upload runs only when the stored hash is missing or differs.
        // Progress UI is posted to the main thread because this runs on an io thread.
        if (playlistRenamed) {
            ThreadUtils.runOnUiThread(this::showUploadProgress);
            playlistDataManager.uploadPlaylist2(playlist, episodes, playlistPodcasts);
            return null;
        }

        String md5 = playlistDataManager.getLastPlaylistMd5(playlistId);
        String nowMd5 = playlistDataManager.computePlaylistHash(playlist, episodes, playlistPodcasts);
        Logger.i("last md5 = %s, now md5 = %s", md5, nowMd5);
        // A null computed hash ends the check without uploading.
        if (nowMd5 == null) {
            Logger.i("nothing to send");
            return null;
        }
        if ((md5 == null || !md5.equals(nowMd5))) {
            ThreadUtils.runOnUiThread(this::showSyncProgress);
            playlistDataManager.uploadPlaylist2(playlist, episodes, playlistPodcasts);
        }

        // Every path returns null, so onUploadSucceeded always receives null.
        return null;
    }

    private void onUploadSucceeded(Boolean x) {
        // Dismisses the loading view whether or not a progress view was shown.
        dismissLoading();
    }

    private void onUploadFailed(Throwable t) {
        dismissLoading();
        // A failure is only logged; the next successful load runs the check again.
        Logger.e("upload playlist failed = %s", t);
    }

    private void onPlayingIdChanged(String curId) {
        Logger.i("playing id is changed: %s", curId);
        updatePlayingId(curId);
    }

    public void updateEpisodeDownload(String url, long progress, long length, int httpStatus) {
        if (episodes == null || adapter == null)
            return;
        for (int i = 0; episodes != null && i < episodes.size(); i++) {
            // The url is compared with the episode id. The int status becomes an
            // HttpHandler.State, and the loop stops after the first matching row.
            if (episodes.get(i) != null && episodes.get(i).getId() != null && episodes.get(i).getId().equals(url)) {
                Episode episode = episodes.get(i);
                episode.setProgress(progress);
                episode.setState(HttpHandler.State.valueOf(httpStatus));
                episode.setFileLength(length);
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }
}
